/*
 * Builds the hex frame for a read request to a device identified by its serial number. The
 * constructor fixes the start address and register count in the SendInstructions base and encodes
 * the SN. It then derives three values in order: the CRC over getScopeContent, the data length
 * over getDataField (which already holds that CRC), and the checksum over the header and data
 * field. toString joins start marker, length, control code, serial, SN, data field, checksum and
 * end marker, then upper-cases the result. getDataField and getScopeContent rebuild their strings
 * on every call from the constants and stored fields.
 */
package com.draradex.localmode.dy_5407_full.bean.command.wifi;

import com.draradex.commonutil.javautil.StringUtils;
import com.draradex.localmode.dy_5407_full.bean.command.base.SendInstructions;
import com.draradex.localmode.dy_5407_full.util.HexConversionUtils;
import com.draradex.localmodelibrary2.util.HexConversionUtil;

/**
 * 读取信息指令体
 */
public class WifiSendOfReadCommand extends SendInstructions {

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
     * 功能码 默认读
     */
    private String functionCode = "03";

    /**
     * 读信息
     *
     * @param snNumber              设备SN号
     * @param functionCode          功能代码
     * @param hexStartAddressString 寄存器起始地址
     * @param hexRegisterNumString  寄存器数量
     */
    public WifiSendOfReadCommand(String snNumber, String functionCode, String hexStartAddressString, String hexRegisterNumString) {
        // The order below matters: the CRC needs functionCode, the length includes crc16, and the
        // checksum includes dateLen. Moving any of these steps earlier would bake an unset or
        // stale value into the frame.
        super(HexConversionUtils.hexToDec_U16(hexStartAddressString), HexConversionUtils.hexToDec_U16(hexRegisterNumString));
        setDeviceSN(snNumber);
        this.functionCode = functionCode;
        setCRC16();
        setDataLen();
        setCheckSum();
    }

    /**
     * 读信息
     *
     * @param snNumber              设备SN号
     * @param hexStartAddressString 寄存器起始地址
     * @param hexRegisterNumString  寄存器数量
     */
    public WifiSendOfReadCommand(String snNumber, String hexStartAddressString, String hexRegisterNumString) {
        // Convenience form that sends function code 03.
        this(snNumber, "03", hexStartAddressString, hexRegisterNumString);
    }

    private void setDeviceSN(String snNumber) {
        // The SN is parsed as an unsigned decimal number, written as a U32 hex string and
        // reordered by reverseHex, the same step the CRC and the length go through.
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

    private void setDataLen() {
        // Counts bytes as hex characters divided by two; the fixed prefix alone is 30 characters,
        // or 15 bytes, before the scope and CRC are added.
        int length = getDataField().length() / 2;
        dateLen = HexConversionUtil.decToHex_U16(length);
        dateLen = HexConversionUtil.reverseHex(dateLen);
    }

    private void setCheckSum() {
        // The checksum covers everything between the start marker and the checksum itself; START
        // and END are left out.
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
        return getSlave() + functionCode + getStartAddressHEX() + getRegisterSizeHex();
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
        // Only the joined output is upper-cased; the CRC and checksum were computed from the
        // strings as they were given.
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
