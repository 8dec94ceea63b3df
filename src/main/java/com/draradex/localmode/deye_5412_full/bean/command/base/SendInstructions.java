/*
 * Base for outgoing commands. It keeps an inclusive register range as integers and renders the
 * start address and register count as hex through decToHex_U16. Subclasses define getScopeContent
 * and store the CRC they compute over it.
 */
package com.draradex.localmode.deye_5412_full.bean.command.base;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

public abstract class SendInstructions {

    //起始地址
    protected int startAddress;
    //结束地址
    protected int endAddress;
    //寄存器大小
    protected int registerSize;
    //校验码
    protected String crc16;

    public SendInstructions(int startAddress, int endAddress) {
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        // Both ends of the range count, so 1000 to 1001 gives 2 registers. An end below the start
        // gives a count of zero or less.
        this.registerSize = (endAddress - startAddress) + 1;
    }

    public int getStartAddress() {
        return startAddress;
    }

    public int getEndAddress() {
        return endAddress;
    }

    public int getRegisterSize() {
        return (endAddress - startAddress) + 1;
    }

    public String getStartAddressHEX() {
        return HexConversionUtils.decToHex_U16(startAddress);
    }

    public String getEndAddressHEX() {
        return HexConversionUtils.decToHex_U16(endAddress);
    }

    public String getRegisterSizeHex() {
        // The count is recomputed from the addresses rather than read from registerSize, the same
        // way getRegisterSize does it.
        return HexConversionUtils.decToHex_U16(endAddress - startAddress + 1);
    }

    public abstract String getScopeContent();

    public String getCRC16() {
        return crc16;
    }

    public void setCRC16(String crc16) {
        this.crc16 = crc16;
    }

}
