/*
 * Builds a read command text. The start and end addresses are converted to decimal for the base
 * class, which also derives the register count. The constructor then computes, once, the CRC of
 * the slave-to-count part and the byte-length prefix. toString joins the fixed prefix, that
 * length, the covered part, the CRC and a line ending, upper-cased.
 */
package com.draradex.localmode.dy_5407_full.bean.command.BLE;

import com.draradex.localmode.dy_5407_full.bean.command.base.SendInstructions;
import com.draradex.localmode.dy_5407_full.util.HexConversionUtils;

/**
 * 蓝牙指令，发送之--读
 */
public final class BLESendOfReadCommand extends SendInstructions {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final String START = "AT+INVDATA=", SLAVE = "01", FUNCTION = "03", END = "\r\n";

    // ===========================================================
    // Fields
    // ===========================================================
    /** 字符串个数（含字符串本身） + 逗号 */
    private String modbusLen;

    // ===========================================================
    // Init
    // ===========================================================

    /**
     * @param startAddressHex 读取的开始地址，格式：2个字节，例如：0BB8
     * @param endAddressHex 读取到的结束地址，格式：2个字节，例如：0BBF
     */
    public BLESendOfReadCommand(String startAddressHex, String endAddressHex) {
        super(HexConversionUtils.hexToDec_U16(startAddressHex), HexConversionUtils.hexToDec_U16(endAddressHex));
        // The CRC must be set before setModbusLen, because the length counts the characters of
        // crc16.
        setCRC16();
        setModbusLen();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void setModbusLen() {
        // Counts bytes as characters divided by two, then appends a comma. For example, a covered
        // part of 010300260004 (12 characters) plus a 4-character CRC gives 16 / 2 = 8, so the
        // prefix is 8, as in the sample command.
        this.modbusLen = (getScopeContent() + crc16).length() / 2 + ",";
    }

    private void setCRC16() {
        this.setCRC16(HexConversionUtils.reverseHex(HexConversionUtils.getCRC16(getScopeContent())));
    }

    // ===========================================================
    // Implements Methods
    // ===========================================================

    /**
     * 指令从 从机地址、功能码，到CRC校验之前的部分
     */
    @Override
    public String getScopeContent() {
        return SLAVE + FUNCTION + getStartAddressHEX() + getRegisterSizeHex();
    }

    /**
     * 完整指令：START + modbusLen + 从机地址到CRC校验部分 + END
     */
    @Override
    public String toString() {
        return (START + modbusLen + getScopeContent() + crc16 + END).toUpperCase();// 示例：AT+INVDATA=8,010300260004E426\r\n
    }

}
