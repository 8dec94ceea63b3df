/*
 * Holds the status code and message that fastjson fills from each cloud reply; subclasses add that
 * reply's own data fields beside them.
 */
package com.calsaria.deyeicloudcn.okhttp.retBean;

import java.io.Serializable;

/**
 * Status fields every cloud response carries.
 */
public class BaseRetBean implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
