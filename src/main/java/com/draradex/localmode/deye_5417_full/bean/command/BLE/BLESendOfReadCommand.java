/*
 * Builds a BLE "AT+INVDATA=" read request from slave 01, function 03, the start address and
 * register count as hex, and the CRC. The request is prefixed with the byte count and a comma and
 * ends in a newline.
 */
package com.draradex.localmode.deye_5417_full.bean.command.BLE;

import com.draradex.localmode.deye_5417_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

public final class BLESendOfReadCommand extends SendInstructions{

    private static final String START = "AT+INVDATA=";
    private static final String SLAVE = "01";
    private static final String FUNCTION = "03";
    private static final String END = "\n";
    private String modbusLen;

    public BLESendOfReadCommand(String startAddress, String endAddress) {
        super(HexConversionUtils.hexToDec_U16(startAddress), HexConversionUtils.hexToDec_U16(endAddress));
        // The CRC must be set first because the byte count includes crc16; otherwise the text
        // "null" would be counted.
        setCRC16();
        setModbusLen();
    }

    private void setModbusLen(){
        // With a four-digit address, count and CRC, the hex is 16 digits long, so modbusLen is
        // "8,".
        int len = (getScopeContent() + crc16).length() / 2;
        modbusLen = len+ ",";
    }

    @Override
    public String getScopeContent() {
        return SLAVE + FUNCTION +  getStartAddressHEX() + getRegisterSizeHex();
    }

    @Override
    public String toString() {
        return (START + modbusLen + getScopeContent() + crc16 + END).toUpperCase();
    }

    private void setCRC16(){
        String crc16 = HexConversionUtils.getCRC16(getScopeContent());
        crc16 = HexConversionUtils.reverseHex(crc16);
        setCRC16(crc16);
    }
}
