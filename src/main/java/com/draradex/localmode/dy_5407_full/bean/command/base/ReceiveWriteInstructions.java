/*
 * Adds the start address and register count of a write reply to the shared reply fields. Both are
 * stored as hex text and are empty by default, and their getters convert them to int.
 */
package com.draradex.localmode.dy_5407_full.bean.command.base;

import android.text.TextUtils;

import com.draradex.localmode.dy_5407_full.util.HexConversionUtils;

/**
 * 收-跟写相关的指令（写的开始地址、寄存器个数 等）
 */
public class ReceiveWriteInstructions extends ReceiveInstructions {
    // ===========================================================
    // Fields
    // ===========================================================

    /** 写的开始地址 */
    protected String startAddress = "";
    /** 写的寄存器个数 */
    protected String regSize = "";

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    /** 写的开始地址 */
    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    /** 写的寄存器个数 */
    public String getRegSize() {
        return regSize;
    }

    public void setRegSize(String regSize) {
        this.regSize = regSize;
    }

    /** 写的开始地址，10进制 */
    public int getStartAddressDec() {
        // TextUtils.isEmpty is true for null and for an empty string, so an unset address yields 0
        // instead of a conversion of empty text. getRegSizeDec follows the same rule.
        if (TextUtils.isEmpty(startAddress)) {
            return 0;
        }
        return HexConversionUtils.hexToDec_U16(startAddress);
    }

    /** 写的寄存器个数，10进制 */
    public int getRegSizeDec() {
        if (TextUtils.isEmpty(regSize)) {
            return 0;
        }
        return HexConversionUtils.hexToDec_U16(regSize);
    }
}
