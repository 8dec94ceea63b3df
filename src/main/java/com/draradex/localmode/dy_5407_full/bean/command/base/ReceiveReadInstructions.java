/*
 * Adds a value-length field to the shared reply fields of its base class. It is kept as the hex
 * text taken from the reply and is empty by default.
 */
package com.draradex.localmode.dy_5407_full.bean.command.base;

/**
 * 收-跟读相关的指令（值长度 等）
 */
public class ReceiveReadInstructions extends ReceiveInstructions {
    // ===========================================================
    // Fields
    // ===========================================================

    /** 值长度 */
    protected String valueLen = "";

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    /** 值长度 */
    public String getValueLen() {
        return valueLen;
    }

    public void setValueLen(String valueLen) {
        this.valueLen = valueLen;
    }

}
