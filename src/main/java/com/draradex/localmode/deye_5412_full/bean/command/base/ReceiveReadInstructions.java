/*
 * Adds the value-length field of read replies to the common reply fields; it stays empty until
 * set.
 */
package com.draradex.localmode.deye_5412_full.bean.command.base;

public class ReceiveReadInstructions extends ReceiveInstructions {

    //值长度不在写指令回复中出现
    protected String valueLen = "";

    public String getValueLen() {
        return valueLen;
    }

    public void setValueLen(String valueLen) {
        this.valueLen = valueLen;
    }
}
