/*
 * Pairs a register address with its value, both as strings. Both getters return an empty string
 * instead of null, so callers can concatenate or compare without null checks.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import java.io.Serializable;

/**
 * 寄存器地址及值
 */
public final class RegisterEntity implements Serializable {
    private String address;

    private String value;

    public String getAddress() {
        if (address == null) {
            return "";
        }
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getValue() {
        if (value == null) {
            return "";
        }
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
