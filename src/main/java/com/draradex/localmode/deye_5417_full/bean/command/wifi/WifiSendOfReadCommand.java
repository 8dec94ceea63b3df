/*
 * Builds a hex Wi-Fi read request: A5, the data-field length, a fixed control code and serial, the
 * collector serial, the data field and a checksum, ending in 15. The data field holds frame type,
 * sensor type and three zero time values. It also holds the Modbus read (slave 01, function code,
 * start address, register count) and its CRC. The constructor computes the CRC, then the length,
 * then the checksum, because each is part of what the next one covers.
 */
package com.draradex.localmode.deye_5417_full.bean.command.wifi;

import com.draradex.commonutil.javautil.StringUtils;
import com.draradex.localmode.deye_5417_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;
import com.draradex.localmodelibrary2.util.HexConversionUtil;

public class WifiSendOfReadCommand extends SendInstructions {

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

    public WifiSendOfReadCommand(String deviceSN, String startAddress, String endAddress) {
        // The three-argument form uses function code 03.
        this(deviceSN, "03",startAddress ,endAddress );
    }

    public WifiSendOfReadCommand(String deviceSN, String functionCode, String startAddress, String endAddress) {
        super(HexConversionUtils.hexToDec_U16(startAddress), HexConversionUtils.hexToDec_U16(endAddress));

        setDeviceSN(deviceSN);
        this.functionCode = functionCode;
        setCRC16();
        setDataLen();
        setCheckSum();
    }

    private void setDeviceSN(String deviceSN) {
        // The serial string is parsed with StringUtils.parseUnsignedInt, rendered by decToHex_U32
        // and passed through reverseHex to form the collector serial field.
        this.deviceSN = HexConversionUtil.reverseHex(HexConversionUtil.decToHex_U32(StringUtils.parseUnsignedInt(deviceSN)));
    }

    private void setCRC16() {
        String crc16 = HexConversionUtil.getCRC16(HexConversionUtil.hexToBytes(getScopeContent()));
        crc16 = HexConversionUtil.reverseHex(crc16);
        setCRC16(crc16);
    }

    private void setDataLen() {
        // The length counts data-field bytes. With four-digit fields, 15 fixed bytes, six Modbus
        // bytes and two CRC bytes give 23.
        String datalen = HexConversionUtil.decToHex_U16(getDataField().length() / 2);
        dateLen = HexConversionUtil.reverseHex(datalen);
    }

    private void setCheckSum() {
        // The checksum covers everything between the A5 start byte and itself, so dateLen must
        // already be set.
        String content = dateLen + CtrlCode + SERIAL + deviceSN + getDataField();
        checkSum = HexConversionUtil.getChecksum(content);
    }

    public String getFunctionCode() {
        return functionCode;
    }

    @Override
    public String getScopeContent() {
        return SLAVE + functionCode + getStartAddressHEX() + getRegisterSizeHex();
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
