/*
 * Builds a Wi-Fi write request as an uppercase hex frame, using the same envelope as the read
 * request. In order, it holds start, the data-field length passed through reverseHex, control
 * code, serial, the reversed device SN, the data field, the checksum and end. The scope content
 * adds a value-length byte and the hex value after slave, function, start address and register
 * count. As a result, the CRC, the data-field length and the checksum all cover the value too. The
 * constructor computes each of these once, in the order each one needs.
 */
package com.draradex.localmode.deye_5412_full.bean.command.wifi;

import com.draradex.commonutil.javautil.StringUtils;
import com.draradex.localmode.deye_5412_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;
import com.draradex.localmodelibrary2.util.HexConversionUtil;

/**
 * Function Describe : 写命令
 * 起始标志（1byte）+数据包长度（2byte）+控制码（2byte）+序列号（2byte）
 * +设备序列号（4byte）+数据域（n byte）+校验码（1byte）+结束标志（1byte）
 */
public class WifiSendOfWriteCommand extends SendInstructions {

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

    private String valueLen;//值长度
    private String value;//值
    private String deviceSN = "";
    private String dateLen = "";
    private String checkSum = "";
    /**
     * Both constructors assign functionCode, so this initial 03 is always replaced; the
     * four-argument form passes 10.
     */
    private String functionCode = "03";//默认读功能码

    public WifiSendOfWriteCommand(String deviceSN, String moduleStartAddress, String moduleEndAddress, String value) {
        this(deviceSN, "10", moduleStartAddress, moduleEndAddress, value);
    }

    /**
     * @param moduleStartAddress 指定的开始地址格式16进制字符串：如 03E8
     * @param moduleEndAddress 指定的结束地址格式16进制字符串：如 03E8
     */
    public WifiSendOfWriteCommand(String deviceSN, String functionCode, String moduleStartAddress, String moduleEndAddress, String value) {
        super(HexConversionUtils.hexToDec_U16(moduleStartAddress), HexConversionUtils.hexToDec_U16(moduleEndAddress));
        setDeviceSN(deviceSN);
        this.functionCode = functionCode;
        // valueLen and value must be set before setCRC16, because getScopeContent concatenates
        // both. After that, setDataLen needs crc16, and setCheckSum needs dateLen.
        setValueLen(value);
        this.value = value;
        setCRC16();
        setDataLen();
        setCheckSum();
    }

    /**
     *
     * @param deviceSN 10进制的字符串
     */
    private void setDeviceSN(String deviceSN) {
        String reHex = HexConversionUtil.reverseHex(HexConversionUtil.decToHex_U32(StringUtils.parseUnsignedInt(deviceSN)));
        this.deviceSN = reHex;
    }

    private void setCRC16() {
        String scopeContent = getScopeContent();
        String crc16 = HexConversionUtil.getCRC16(HexConversionUtil.hexToBytes(scopeContent));
        String reCRC16 = HexConversionUtil.reverseHex(crc16);
        setCRC16(reCRC16);
    }

    private void setValueLen(String value){
        int len = value.length();
        // Odd-length hex has no whole byte count, so the length byte is left empty and omitted
        // from the frame. For example, "0001" gives 2 bytes.
        if (len % 2 > 0){
            valueLen = "";
        }else {
            valueLen = HexConversionUtils.decToHex_U8(len/2);
        }
    }

    /**
     * 数据域长度
     */
    private void setDataLen() {
        String dataField = getDataField();
        // With four-character address, count and CRC fields, a two-byte value and a two-character
        // length byte, the data field is 30 + 18 + 4 = 52 characters, so len is 26.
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
     * SLAVE + FUNCTION CODE + START ADDRESS + REG SIZE + VALUE LEN + VALUE
     */
    @Override
    public String getScopeContent() {
        return SLAVE + functionCode + getStartAddressHEX() + getRegisterSizeHex() + valueLen + this.value;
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
        // The sum skips START and END and covers everything between them except the checksum
        // itself.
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

        return builder.toString().toUpperCase();
    }

    public String getSlave() {
        return SLAVE;
    }
}
