/*
 * Builds a hex Wi-Fi write request in the same outer frame as the read request. Its Modbus part
 * adds a value byte count and the raw value hex. The constructor sets the serial, function code,
 * value length and value first. It then computes the CRC, then the data length, then the checksum,
 * since each is part of what the next one covers.
 */
package com.draradex.localmode.deye_5417_full.bean.command.wifi;

import com.draradex.commonutil.javautil.StringUtils;
import com.draradex.localmode.deye_5417_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;
import com.draradex.localmodelibrary2.util.HexConversionUtil;

public class WifiSendOfWriteCommand extends SendInstructions {

    private static final String START = "A5";
    private static final String CtrlCode = "1045";
    private static final String SERIAL = "0000";
    private static final String SLAVE = "01";
    private static final String FRAME_TYPE = "02";
    private static final String SENSOR_TYPE = "0000";
    private static final String POWER_ON_TIME = "00000000";
    private static final String OFFSET_TIME = "00000000";
    private static final String DELIVERY_TIME = "00000000";
    private static final String END = "15";

    private String deviceSN = "";
    private String dateLen = "";
    private String checkSum = "";
    private String functionCode = "03";
    private String valueLen;
    private String value;

    public WifiSendOfWriteCommand(String deviceSN,String startAddress, String endAddress, String value) {
        // The four-argument form uses function code 10, replacing the 03 default of functionCode.
        this(deviceSN,"10",startAddress,endAddress,value);
    }

    public WifiSendOfWriteCommand(String deviceSN, String functionCode, String startAddress, String endAddress, String value) {
        super(HexConversionUtils.hexToDec_U16(startAddress), HexConversionUtils.hexToDec_U16(endAddress));

        setDeviceSN(deviceSN);
        this.functionCode = functionCode;
        setValueLen(value);
        this.value = value;
        setCRC16();
        setDataLen();
        setCheckSum();
    }

    private void setDeviceSN(String deviceSN) {
        this.deviceSN = HexConversionUtil.reverseHex(HexConversionUtil.decToHex_U32(StringUtils.parseUnsignedInt(deviceSN)));
    }

    private void setCRC16() {
        String crc16 = HexConversionUtil.getCRC16(HexConversionUtil.hexToBytes(getScopeContent()));
        crc16 = HexConversionUtil.reverseHex(crc16);
        setCRC16(crc16);
    }

    private void setValueLen(String value){
        // Odd-length value text leaves the byte count empty, so no count field is sent; "00010002"
        // gives decToHex_U8(4).
        if (value.length() % 2 >0){
            valueLen = "";
        } else {
            int len = value.length() / 2;
            valueLen = HexConversionUtils.decToHex_U8(len);
        }
    }

    private void setDataLen() {
        // With four-digit address and count fields, the length adds up 15 fixed bytes, 7 Modbus
        // header bytes, the value bytes and 2 CRC bytes. A four-byte value gives 28.
        String datalen = HexConversionUtil.decToHex_U16(getDataField().length() / 2);
        dateLen = HexConversionUtil.reverseHex(datalen);
    }

    private void setCheckSum() {
        String content = dateLen + CtrlCode + SERIAL + deviceSN + getDataField();
        // Covers the same span as in the read request: length, control code, serial, collector
        // serial and data field.
        checkSum = HexConversionUtil.getChecksum(content);
    }

    public String getFunctionCode() {
        return functionCode;
    }

    @Override
    public String getScopeContent() {
        return SLAVE + functionCode + getStartAddressHEX() + getRegisterSizeHex() + valueLen + value;
    }

    public String getDataField(){
        return FRAME_TYPE + SENSOR_TYPE + POWER_ON_TIME + OFFSET_TIME + DELIVERY_TIME+ getScopeContent() + crc16;
    }

    @Override
    public String toString() {
        return  (START + dateLen + CtrlCode + SERIAL + deviceSN + getDataField() + checkSum + END).toUpperCase();
    }

    public String getSlave() {
        return SLAVE;
    }
}
