/*
 * Adds the start address and register count that write replies echo. Both are kept as hex strings
 * and converted to integers on request.
 */
package com.draradex.localmode.deye_5412_full.bean.command.base;

import android.text.TextUtils;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

public class ReceiveWriteInstructions extends ReceiveInstructions {

    //开始地址
    protected String startAddress = "";
    //寄存器长度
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
        // An empty field, as left by a reply too short to carry it, gives 0 instead of being
        // passed to hexToDec_U16.
        if(TextUtils.isEmpty(startAddress)){
            return 0;
        }
        return HexConversionUtils.hexToDec_U16(startAddress);
    }

    public int getRegSizeDec(){
        if(TextUtils.isEmpty(regSize)){
            return 0;
        }
        return HexConversionUtils.hexToDec_U16(regSize);
    }
}
