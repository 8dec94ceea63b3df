/*
 * Builds the hex frame for a write request, with the same layout as the read request. The
 * difference is that the scope content also carries a value length and the hex value to write, so
 * both end up inside the CRC, the data length and the checksum. The constructor stores valueLen
 * and value before setCRC16 and computes the length and checksum last, because each of these reads
 * the strings produced by getScopeContent and getDataField. toString assembles the frame and
 * upper-cases it.
 */
package com.draradex.localmode.dy_5407_full.bean.command.wifi;

import com.draradex.commonutil.javautil.StringUtils;
import com.draradex.localmode.dy_5407_full.bean.command.base.SendInstructions;
import com.draradex.localmode.dy_5407_full.util.HexConversionUtils;
import com.draradex.localmodelibrary2.util.HexConversionUtil;

/**
 * 写入信息指令体
 */
public class WifiSendOfWriteCommand extends SendInstructions {

    /**
     * 起始符
     */
    private final static String START = "A5";

    /**
     * 控制代码
     */
    private final static String CtrlCode = "1045";

    /**
     * 序列
     */
    private final static String SERIAL = "0000";

    /**
     * 阻抗标志，sensor类型
     */
    private final static String SENSOR_TYPE = "0000";

    /**
     * 发送时间:(基准秒数)
     * 日志上传固定时间:(基准秒数)
     */
    private final static String DELIVERY_TIME = "00000000";

    /**
     * 上电时间:(基准秒数)
     */
    private final static String POWER_ON_TIME = "00000000";

    /**
     * 补偿时间：Gtime减去Dtime的差值
     */
    private final static String OFFSET_TIME = "00000000";

    /**
     * 功能未知，一般为0x02
     */
    private final static String FRAME_TYPE = "02";

    /**
     * 消息例程：01 增加的
     */
    private static final String SLAVE = "01";

    /**
     * 需要 写入的数据
     */
    private String value;

    /**
     * 需要 写入的数据的长度
     * 16进制
     */
    private String valueLen;

    /**
     * 结束字符
     */
    private final static String END = "15";

    /**
     * 设备SN号
     */
    private String deviceSN = "";

    /**
     * 数据长度
     */
    private String dateLen = "";

    /**
     * 校验和
     */
    private String checkSum = "";

    /**
     * 功能码
     */
    private String functionCode = "03";

    /**
     * 写入信息
     *
     * @param snNumber              设备SN号
     * @param functionCode          功能代码
     * @param hexStartAddressString 寄存器起始地址
     * @param hexRegisterNumString  寄存器数量
     * @param value                 需要写入的数据,16进制
     */
    public WifiSendOfWriteCommand(String snNumber, String functionCode, String hexStartAddressString, String hexRegisterNumString, String value) {
        // A null value throws NullPointerException in setValueLen, which calls length() on it.
        super(HexConversionUtils.hexToDec_U16(hexStartAddressString), HexConversionUtils.hexToDec_U16(hexRegisterNumString));
        setDeviceSN(snNumber);
        this.functionCode = functionCode;
        setValueLen(value);
        this.value = value;
        setCRC16();
        setDataLen();
        setCheckSum();
    }

    /**
     * 写入信息
     *
     * @param snNumber              设备SN号
     * @param hexStartAddressString 寄存器起始地址
     * @param hexRegisterNumString  寄存器数量
     * @param data                  需要写入的数据
     */
    public WifiSendOfWriteCommand(String snNumber, String hexStartAddressString, String hexRegisterNumString, String data) {
        // Convenience form that sends function code 10; the field's default of 03 is always
        // replaced by a constructor.
        this(snNumber, "10", hexStartAddressString, hexRegisterNumString, data);
    }

    private void setDeviceSN(String snNumber) {
        int deviceSN_int = StringUtils.parseUnsignedInt(snNumber);
        String sn = HexConversionUtil.decToHex_U32(deviceSN_int);
        deviceSN = HexConversionUtil.reverseHex(sn);
    }

    private void setCRC16() {
        byte[] data = HexConversionUtil.hexToBytes(getScopeContent());
        String crcStr = HexConversionUtil.getCRC16(data);
        crcStr = HexConversionUtil.reverseHex(crcStr);
        setCRC16(crcStr);
    }

    private void setValueLen(String value) {
        // An odd number of hex characters cannot be split into whole bytes, so the length field is
        // left empty, yet the value itself is still appended to the scope.
        if (value.length() % 2 > 0) {
            valueLen = "";
            return;
        }
        // Byte count of the value: "00120034" has 8 characters, so 4 is written as a U8 hex
        // string.
        valueLen = HexConversionUtils.decToHex_U8(value.length() / 2);
    }

    private void setDataLen() {
        // The data field now includes valueLen and value, so an 8-character value adds 4 bytes to
        // this length, plus half the characters of valueLen.
        int length = getDataField().length() / 2;
        dateLen = HexConversionUtil.decToHex_U16(length);
        dateLen = HexConversionUtil.reverseHex(dateLen);
    }

    private void setCheckSum() {
        // As in the read request, the checksum spans length, control code, serial, SN and data
        // field, and leaves out START and END.
        String sumStr = dateLen + CtrlCode + SERIAL + deviceSN + getDataField();
        checkSum = HexConversionUtil.getChecksum(sumStr);
    }

    /**
     * 获取功能码
     *
     * @return 功能码
     */
    public String getFunctionCode() {
        return functionCode;
    }


    /**
     * 范围
     *
     * @return 范围
     */
    @Override
    public String getScopeContent() {
        return getSlave() + functionCode + getStartAddressHEX() + getRegisterSizeHex() + valueLen + value;
    }

    /**
     * 数据域
     *
     * @return 数据域
     */
    public String getDataField() {
        return FRAME_TYPE + SENSOR_TYPE + DELIVERY_TIME + POWER_ON_TIME + OFFSET_TIME + getScopeContent() + crc16;
    }

    @Override
    public String toString() {
        String send = START + dateLen + CtrlCode + SERIAL + deviceSN + getDataField() +
                checkSum + END;
        return send.toUpperCase();
    }

    /**
     * 获取例程
     *
     * @return 例程
     */
    public String getSlave() {
        return SLAVE;
    }
}
