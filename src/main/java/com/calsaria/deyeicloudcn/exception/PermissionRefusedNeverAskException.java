/*
 * Unchecked exception with a message, a separate type from the other permission exception.
 */
package com.calsaria.deyeicloudcn.exception;

public class PermissionRefusedNeverAskException extends RuntimeException {
    public PermissionRefusedNeverAskException(String msg) {
        super(msg);
    }
}
