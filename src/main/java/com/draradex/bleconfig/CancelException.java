/*
 * Exception for a cancelled operation, always tagged ConfigError.CANCEL, with or without a
 * message.
 */
package com.draradex.bleconfig;

public class CancelException extends LinkingException {

    public CancelException() {
        super(ConfigError.CANCEL);
    }

    public CancelException(String message) {
        super(ConfigError.CANCEL, message);
    }
}
