/*
 * Checked exception that holds only the error message given to its constructor.
 */
package com.calsaria.deyeicloudcn.exception;

public class ApiException extends Exception {

    public ApiException(String err){
        super(err);
    }
}
