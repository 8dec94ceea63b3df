/*
 * Unchecked exception with a message, so callers need not declare it.
 */
package com.calsaria.deyeicloudcn.exception;

public class PermissionRefuseException extends RuntimeException {
    public PermissionRefuseException(String msg) {
        super(msg);
    }
}
