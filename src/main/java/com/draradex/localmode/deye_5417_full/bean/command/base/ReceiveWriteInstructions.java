/*
 * Adds the start address and register count of a write reply, stored as hex text and empty by
 * default. Helpers convert them to numbers.
 */
package com.draradex.localmode.deye_5417_full.bean.command.base;

import android.text.TextUtils;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

public class ReceiveWriteInstructions extends ReceiveInstructions {
    protected String startAddress = "";
    protected String regSize = "";

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getRegSize() {
        return regSize;
    }

    public void setRegSize(String regSize) {
        this.regSize = regSize;
    }

    public int getStartAddressDec(){
        // Empty text yields 0 without parsing; otherwise "0010" converts to 16.
        if (TextUtils.isEmpty(startAddress)) return 0;
        return HexConversionUtils.hexToDec_U16(startAddress);
    }

    public int getRegSizeDec(){
        // The register count follows the same rule.
        if (TextUtils.isEmpty(regSize)) return 0;
        return HexConversionUtils.hexToDec_U16(regSize);
    }
}
