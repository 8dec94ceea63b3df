/*
 * Base for outgoing commands. It stores the start and end register addresses as decimal ints,
 * derives the register count as end minus start plus one, and offers these values as hex text
 * through HexConversionUtils. Subclasses supply getScopeContent, the part that the CRC covers, and
 * store the computed CRC through setCRC16.
 */
package com.draradex.localmode.dy_5407_full.bean.command.base;

import com.draradex.localmode.dy_5407_full.util.HexConversionUtils;

/**
 * 通过蓝牙发送的指令
 */
public abstract class SendInstructions {

    // ===========================================================
    // Fields
    // ===========================================================
    /** 开始地址，10进制 */
    protected int startAddress;
    /** 结束地址，10进制 */
    protected int endAddress;
    /** 发送寄存器的数量 */
    protected int registerSize;
    /** 校验码 */
    protected String crc16;
    
    // ===========================================================
    // Init
    // ===========================================================

    public SendInstructions(int startAddress, int endAddress) {
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        // The range is inclusive: start 3000 and end 3007 give 8 registers, and start equal to end
        // gives 1. end must not be below start for the count to be positive.
        this.registerSize = endAddress - startAddress + 1;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    /** 起始地址（10进制） */
    public int getStartAddress() {
        return startAddress;
    }

    /** 结束地址（10进制） */
    public int getEndAddress() {
        return endAddress;
    }

    /** 寄存器的数量（10进制） */
    public int getRegisterSize() {
        // Computed again from the addresses instead of returning registerSize. The two match as
        // long as neither address is changed after construction.
        return endAddress - startAddress + 1;
    }

    /** 起始地址（16进制） */
    public String getStartAddressHEX() {
        return HexConversionUtils.decToHex_U16(startAddress);
    }

    /** 结束地址（16进制） */
    public String getEndAddressHEX() {
        return HexConversionUtils.decToHex_U16(endAddress);
    }

    /** 寄存器的数量（16进制） */
    public String getRegisterSizeHex() {
        return HexConversionUtils.decToHex_U16(endAddress - startAddress + 1);
    }

    /**
     * 校验码
     */
    public String getCRC16() {
        return this.crc16;
    }

    public void setCRC16(String crc16) {
        this.crc16 = crc16;
    }

    // ===========================================================
    // Methods
    // ===========================================================
    
    /**
     * 用于计算校验码的内容。<br>
     * 例如：01 03 00 16 00 06 + "校验码"
     */
    public abstract String getScopeContent();

}
