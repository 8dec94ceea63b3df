/*
 * Holds one register's address and hex value as strings; both getters turn an unset field into an
 * empty string, so callers never receive null.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import java.io.Serializable;

/**
 * 寄存器配置对象
 */
public final class RegisterEntity implements Serializable {
    // 寄存器地址
    private String address;

    // 寄存器16进制值
    private String value;

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
