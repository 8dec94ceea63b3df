/*
 * Builds a BLE "AT+INVDATA=" write request. Its Modbus part is slave 01, the function code (10 by
 * default), start address, register count, value byte count and the raw value hex, followed by its
 * CRC. toString prefixes the byte count and ends with CRLF.
 */
package com.draradex.localmode.deye_5417_full.bean.command.BLE;

import com.draradex.localmode.deye_5417_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

public final class BLESendOfWriteCommand extends SendInstructions{

    private static final String START = "AT+INVDATA=";
    private static final String SLAVE = "01";
    private static final String END = "\r\n";
    private String modbusLen;
    private String valueLen;
    private String value;
    private String function = "10";

    public BLESendOfWriteCommand(String startAddress, String endAddress, String value) {
        super(HexConversionUtils.hexToDec_U16(startAddress), HexConversionUtils.hexToDec_U16(endAddress));
        // Value and its length must be set before the CRC, because getScopeContent includes both.
        // The byte count comes last since it covers the CRC.
        setValueLen(value);
        setValue(value);
        setCRC16();
        setModbusLen();
    }

    public String getFunction() {
        return function;
    }

    /**
     * Setting the function later recomputes the CRC and length.
     */
    public void setFunction(String function) {
        this.function = function;
        setCRC16();
        setModbusLen();
    }

    private void setModbusLen(){
        int len = (getScopeContent() + crc16).length() / 2;
        modbusLen = len+ ",";
    }

    private void setValueLen(String value){
        // An odd number of hex digits leaves the byte count empty, so the frame carries no count
        // field.
        if (value.length() % 2 >0){
            valueLen = "";
        } else {
            // For value "00010002", eight digits give four bytes, so decToHex_U8(4) is called.
            int len = value.length() / 2;
            valueLen = HexConversionUtils.decToHex_U8(len);
        }
    }

    public String getValue() {
        return value;
    }

    private void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getCRC16() {
        return crc16;
    }

    private void setCRC16(){
        // The CRC is computed over the scope content, then passed through reverseHex before it is
        // stored.
        String CRC16 = HexConversionUtils.reverseHex(HexConversionUtils.getCRC16(getScopeContent()));
        setCRC16(CRC16);
    }

    @Override
    public String getScopeContent() {
        return SLAVE + function +  getStartAddressHEX() + getRegisterSizeHex() + valueLen + this.value;
    }

    @Override
    public String toString() {
        return (START + modbusLen + getScopeContent() + crc16 + END).toUpperCase();
    }
}
