/*
 * A checked exception that pairs a ConfigError with an optional message and an optional data
 * payload, so a caller can branch on the error and read any attached value. The shorter
 * constructors pass null for the missing message and data. data stays mutable through setData, and
 * toString prints all three.
 */
package com.draradex.bleconfig;

public class LinkingException extends Exception {
    public ConfigError error;

    public Object data;

    public LinkingException(ConfigError error) {
        this(error, null, null);
    }

    public LinkingException(ConfigError error, String message) {
        this(error, message, null);
    }

    public LinkingException(ConfigError error, String message, Object data) {
        super(message);
        this.error = error;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public ConfigError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "LinkingException{" +
                "error=" + error +
                ", message=" + getMessage() +
                ", data=" + data +
                "} ";
    }
}
