/*
 * IOException subclass with a message, so handlers written for IOException also catch it.
 */
package com.calsaria.deyeicloudcn.exception;

import java.io.IOException;

public class RetryableApiException extends IOException {

    public RetryableApiException(String err) {
        super(err);
    }
}
