/*
 * Builds a Wi-Fi read request as an uppercase hex frame. The constructor fills the parts in
 * dependency order. First, the decimal device SN becomes 32-bit hex passed through reverseHex.
 * Next, the CRC is computed over slave, function, start address and register count. Then the
 * data-field length is measured from a data field that already contains that CRC. Finally, the
 * checksum covers length, control code, serial, SN and data field. toString concatenates start,
 * these parts, the checksum and end.
 */
package com.draradex.localmode.deye_5412_full.bean.command.wifi;

import com.draradex.commonutil.javautil.StringUtils;
import com.draradex.localmode.deye_5412_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;
import com.draradex.localmodelibrary2.util.HexConversionUtil;

/**
 * Function Describe : 读命令
 * 起始标志（1byte）+数据包长度（2byte）+控制码（2byte）+序列号（2byte）
 * +设备序列号（4byte）+数据域（n byte）+校验码（1byte）+结束标志（1byte）
 */
public class WifiSendOfReadCommand extends SendInstructions {

    private static final String START = "A5";
    private static final String END = "15";
    private static final String CtrlCode = "1045";
    private static final String SERIAL = "0000";
    private static final String FRAME_TYPE = "02";
    private static final String SENSOR_TYPE = "0000";
    private static final String DELIVERY_TIME = "00000000";
    private static final String POWER_ON_TIME = "00000000";
    private static final String OFFSET_TIME = "00000000";

    //从站：默认 01
    private static final String SLAVE = "01";

    private String deviceSN = "";
    private String dateLen = "";
    private String checkSum = "";
    private String functionCode = "03";//默认读功能码

    public WifiSendOfReadCommand(String deviceSN, String moduleStartAddress, String moduleEndAddress) {
        // Uses 03, the read function code; the other constructor lets callers pass a different
        // code.
        this(deviceSN, "03", moduleStartAddress, moduleEndAddress);
    }

    public WifiSendOfReadCommand(String deviceSN, String functionCode, String moduleStartAddress, String moduleEndAddress) {
        super(HexConversionUtils.hexToDec_U16(moduleStartAddress), HexConversionUtils.hexToDec_U16(moduleEndAddress));
        setDeviceSN(deviceSN);
        // functionCode is assigned before setCRC16 because getScopeContent reads it. setCRC16,
        // setDataLen and setCheckSum each depend on the one before.
        this.functionCode = functionCode;
        setCRC16();
        setDataLen();
        setCheckSum();
    }

    /**
     * @param deviceSN 10进制的字符串
     */
    private void setDeviceSN(String deviceSN) {
        String reHex = HexConversionUtil.reverseHex(HexConversionUtil.decToHex_U32(StringUtils.parseUnsignedInt(deviceSN)));
        this.deviceSN = reHex;
    }

    private void setCRC16() {
        String scopeContent = getScopeContent();
        // Here the CRC is computed from bytes decoded by hexToBytes, then passed through
        // reverseHex before it is stored.
        String crc16 = HexConversionUtil.getCRC16(HexConversionUtil.hexToBytes(scopeContent));
        String reCRC16 = HexConversionUtil.reverseHex(crc16);
        setCRC16(reCRC16);
    }

    /**
     * 数据域长度
     */
    private void setDataLen() {
        String dataField = getDataField();
        // There are two hex characters per byte. With four-character address, count and CRC
        // fields, the data field is 2 + 4 + 24 + 12 + 4 = 46 characters, so len is 23.
        int len = dataField.length()/2;
        String hexLen = HexConversionUtil.decToHex_U16(len);
        String reHexLen = HexConversionUtil.reverseHex(hexLen);
        //dataLen
        dateLen = reHexLen;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    /**
     * SLAVE + FUNCTION CODE + START ADDRESS + REG SIZE
     */
    @Override
    public String getScopeContent() {
        return SLAVE + functionCode + getStartAddressHEX() + getRegisterSizeHex();
    }

    /**
     * FRAME TYPE + SENSOR TYPE + 时间字段 + 有效内容 + CRC16
     */
    public String getDataField(){
        StringBuilder builder = new StringBuilder();
        builder.append(FRAME_TYPE).append(SENSOR_TYPE).append(DELIVERY_TIME)
                .append(POWER_ON_TIME).append(OFFSET_TIME).append(getScopeContent()).append(crc16);
        return builder.toString();
    }

    /**
     * 校验码
     */
    private void setCheckSum() {
        StringBuilder builder = new StringBuilder();
        builder.append(dateLen)
                .append(CtrlCode)
                .append(SERIAL)
                .append(deviceSN)
                .append(getDataField());
        // START, checkSum and END are not part of the summed text.
        String checkSumStr = HexConversionUtil.getChecksum(builder.toString());
        //check
        checkSum = checkSumStr;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(START)
                .append(dateLen)
                .append(CtrlCode)
                .append(SERIAL)
                .append(deviceSN)
                .append(getDataField())
                .append(checkSum)
                .append(END);

        // Uppercases the whole frame, including the hex from the SN and the checksum.
        return builder.toString().toUpperCase();
    }

    public String getSlave() {
        return SLAVE;
    }

}
