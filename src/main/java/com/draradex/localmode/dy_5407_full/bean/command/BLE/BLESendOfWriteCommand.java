/*
 * Builds a write command text in the same layout as the read command, but with function 10 by
 * default and with the byte count and data appended after the register count. The constructor
 * stores the byte count and data first, then computes the CRC and the length prefix from them.
 * toString upper-cases the joined result.
 */
package com.draradex.localmode.dy_5407_full.bean.command.BLE;

import com.draradex.localmode.dy_5407_full.bean.command.base.SendInstructions;
import com.draradex.localmode.dy_5407_full.util.HexConversionUtils;

/**
 * 蓝牙指令，发送之--写
 */
public final class BLESendOfWriteCommand extends SendInstructions {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final String START = "AT+INVDATA=", SLAVE = "01", END = "\r\n";

    // ===========================================================
    // Fields
    // ===========================================================
    private String function = "10", modbusLen, valueLen, value;

    // ===========================================================
    // Init
    // ===========================================================
    public BLESendOfWriteCommand(String startAddressHex0, String endAddressHex0, String valueInHex) {
        super(HexConversionUtils.hexToDec_U16(startAddressHex0), HexConversionUtils.hexToDec_U16(endAddressHex0));
        // valueLen and value must be set before the CRC, because getScopeContent concatenates them
        // and would otherwise include the text null.
        setValueLen(valueInHex);
        setValue(valueInHex);

        // The CRC and modbusLen are computed here; a later setFunction recomputes
        // them.
        setCRC16();
        setModbusLen();
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
        setCRC16();
        setModbusLen();
    }

    // ===========================================================
    // Methods
    // ===========================================================
    private void setModbusLen() {
        this.modbusLen = (getScopeContent() + crc16).length() / 2 + ",";
    }

    /** 写入值的字节数（16进制）；长度为奇数时为空 */
    private void setValueLen(String s) {
        if (s.length() % 2 > 0) {
            valueLen = "";
            return;
        }
        // The byte count is half the number of hex digits; for example, 00010002 has 8 characters,
        // so 4 is passed to decToHex_U8.
        valueLen = HexConversionUtils.decToHex_U8(s.length() / 2);
    }

    /**
     * 校验码
     */
    @Override
    public String getCRC16() {
        // Returns the stored field, the same value the inherited getter gives.
        return this.crc16;
    }

    private void setCRC16() {
        this.setCRC16(HexConversionUtils.reverseHex(HexConversionUtils.getCRC16(getScopeContent())));
    }

    public String getValue() {
        return value;
    }

    private void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getScopeContent() {
        // The order matches the frame sent after the length prefix: slave, function, start
        // address, register count, byte count, then data. The CRC is computed over exactly this
        // string.
        return SLAVE + function + getStartAddressHEX() + getRegisterSizeHex() + valueLen + value;
    }

    /**
     * 完整指令：START + modbusLen + 从机地址到CRC校验部分 + END
     */
    @Override
    public String toString() {
        return (START + modbusLen + getScopeContent() + crc16 + END).toUpperCase();
    }
}
