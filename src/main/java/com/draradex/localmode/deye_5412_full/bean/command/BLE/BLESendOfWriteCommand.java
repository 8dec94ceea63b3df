/*
 * Builds a BLE write request. The scope content adds a value-length byte and the hex value after
 * slave, function, start address and register count. The reversed CRC of that content is appended,
 * and the total byte count goes after the AT prefix. The frame ends with a carriage return and a
 * newline.
 */
package com.draradex.localmode.deye_5412_full.bean.command.BLE;

import com.draradex.localmode.deye_5412_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

/**
 * Function Describe : BLE 写命令实体
 */
public final class BLESendOfWriteCommand extends SendInstructions {

    private static final String START = "AT+INVDATA=";
    private static final String END = "\r\n";
    //从站：默认 01
    private static final String SLAVE = "01";
    //写
    private String function= "10";

    private String modbusLen;//从站 + 功能 + 数据域 + 校验 的字节数
    private String valueLen;//值长度
    private String value;//值

    public BLESendOfWriteCommand(String moduleStartAddress, String moduleEndAddress, String value) {
        super(HexConversionUtils.hexToDec_U16(moduleStartAddress), HexConversionUtils.hexToDec_U16(moduleEndAddress));
        // Order matters here. valueLen and value must exist before setCRC16 reads getScopeContent,
        // and the CRC must exist before setModbusLen counts its characters.
        setValueLen(value);
        setValue(value);
        setCRC16();
        setModbusLen();
    }

    public String getFunction() {
        return function;
    }

    /**
     * Changing the function after construction recomputes crc16 and modbusLen.
     */
    public void setFunction(String function) {
        this.function = function;
        setCRC16();
        setModbusLen();
    }

    private void setModbusLen() {
        String scopeContent = getScopeContent();
        modbusLen = (scopeContent + crc16).length()/2 + ",";
    }

    //VALUE 长度
    private void setValueLen(String value){
        // Bytes are counted as pairs of hex characters, so "00010002" is 4 bytes. An odd-length
        // value gets an empty length field, and the length byte is then left out of the frame.
        int len = value.length();
        if (len % 2 > 0){
            valueLen = "";
        }else {
            valueLen = HexConversionUtils.decToHex_U8(len/2);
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

    private void setCRC16() {
        String scopeContent = getScopeContent();
        String crc16 = HexConversionUtils.getCRC16(scopeContent);
        String reCRC16 = HexConversionUtils.reverseHex(crc16);
        setCRC16(reCRC16);
    }

    @Override
    public String getScopeContent() {
        return SLAVE + function + getStartAddressHEX() + getRegisterSizeHex() + valueLen + value;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(START)
                .append(modbusLen)
                .append(getScopeContent())
                .append(crc16)
                .append(END);

        // Uppercasing also turns any lowercase hex digits in value or the CRC into capitals.
        return builder.toString().toUpperCase();
    }

}
