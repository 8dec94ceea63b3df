/*
 * Builds a BLE read request string. The hex addresses are converted to integers by the base class.
 * The CRC is computed over slave, function, start address and register count. The byte count of
 * that content plus the CRC is placed after the AT prefix.
 */
package com.draradex.localmode.deye_5412_full.bean.command.BLE;

import com.draradex.localmode.deye_5412_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

/**
 * Function Describe : BLE 读命令
 */
public final class BLESendOfReadCommand extends SendInstructions {

    private static final String START = "AT+INVDATA=";
    private static final String END = "\n";
    //从站：默认 01
    private static final String SLAVE = "01";
    //读
    private static final String FUNCTION = "03";

    private String modbusLen;//从站 + 功能 + 数据域 + 校验 的字节数

    public BLESendOfReadCommand(String moduleStartAddress, String moduleEndAddress) {
        super(HexConversionUtils.hexToDec_U16(moduleStartAddress), HexConversionUtils.hexToDec_U16(moduleEndAddress));
        // setCRC16 must run first, because setModbusLen counts the characters of crc16; in the
        // other order it would measure an unset value.
        setCRC16();
        setModbusLen();
    }

    private void setModbusLen() {
        String scopeContent = getScopeContent();
        // There are two hex characters per byte, and a comma follows the count. With
        // four-character address, count and CRC fields, 12 + 4 = 16 characters give "8,".
        modbusLen = (scopeContent + crc16).length()/2 + ",";
    }

    private void setCRC16() {
        String scopeContent = getScopeContent();
        String crc16 = HexConversionUtils.getCRC16(scopeContent);
        String reCRC16 = HexConversionUtils.reverseHex(crc16);
        setCRC16(reCRC16);
    }

    @Override
    public String getScopeContent() {
        return SLAVE + FUNCTION + getStartAddressHEX() + getRegisterSizeHex();
    }

    /**
     * AT+INVDATA=len,01031234000212345678\n
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(START)
                .append(modbusLen)
                .append(getScopeContent())
                .append(crc16)
                .append(END);

        return builder.toString().toUpperCase();
    }

}
