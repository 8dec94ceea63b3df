/*
 * Base for outgoing commands that stores a register range as decimal start and end addresses. It
 * renders those addresses, and the register count, as 16-bit hex. Subclasses supply
 * getScopeContent, the bytes their CRC covers, and store that CRC through setCRC16.
 */
package com.draradex.localmode.deye_5417_full.bean.command.base;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

public abstract  class SendInstructions {

    protected int startAddress;
    protected int endAddress;

    protected int registerSize;
    protected String crc16;

    public SendInstructions(int startAddress, int endAddress) {
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        // The range is inclusive, so start 0x10 and end 0x12 give a count of 3.
        this.registerSize = endAddress - startAddress + 1;
    }


    public int getStartAddress() {
        return startAddress;
    }

    public int getEndAddress() {
        return endAddress;
    }

    public int getRegisterSize() {
        // Recomputed from the addresses on every call, as getRegisterSizeHex is.
        return endAddress - startAddress + 1;
    }

    //开始地址
    public String getStartAddressHEX(){
         return HexConversionUtils.decToHex_U16(this.startAddress);
    }

    public String getEndAddressHEX(){
        return HexConversionUtils.decToHex_U16(this.endAddress);
    }

    public String getRegisterSizeHex(){
        return HexConversionUtils.decToHex_U16(this.endAddress - this.startAddress + 1);
    }


    //CRC16校验码
    public String getCRC16(){
        return crc16;
    }

    public void setCRC16(String CRC16){
        this.crc16 = CRC16;
    }

    public abstract String getScopeContent();//获取读数据范围内容
}
