/*
 * Adds to the common reply fields the value byte count, kept as received hex text and empty until
 * set.
 */
package com.draradex.localmode.deye_5417_full.bean.command.base;

public class ReceiveReadInstructions extends ReceiveInstructions {

    protected String valueLen = "";

    public String getValueLen() {
        return valueLen;
    }

    public void setValueLen(String valueLen) {
        this.valueLen = valueLen;
    }
}
