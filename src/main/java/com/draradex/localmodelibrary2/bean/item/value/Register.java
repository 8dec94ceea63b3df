package com.draradex.localmodelibrary2.bean.item.value;

/**
 * One holding register: its decimal address and the 4 hex digits last read from it (null until read).
 */
public class Register {
    private final int address;
    private String value;

    public Register(int address) {
        this.address = address;
    }

    public int getAddress() {
        return address;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
