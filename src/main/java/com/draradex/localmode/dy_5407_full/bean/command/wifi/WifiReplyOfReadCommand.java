/*
 * Turns a hex reply string into the fields of a read reply: the constructor splits it with
 * HexConversionUtils.splitString and reads every value by its position in the array. Positions 0
 * to 10 give the start marker, data length, control code, serial and device SN. parseDataField
 * takes 11 to 24, parseScopeContent takes 25 onward plus the CRC, and the last two elements become
 * checksum and end. Values for the inherited part go through the base class setters, while the
 * header and tail stay in this class's fields behind getters.
 */
package com.draradex.localmode.dy_5407_full.bean.command.wifi;

import android.text.TextUtils;

import com.draradex.localmode.dy_5407_full.bean.command.base.ReceiveReadInstructions;
import com.draradex.localmode.dy_5407_full.util.HexConversionUtils;
import com.draradex.localmodelibrary2.util.TextUtil;

/**
 * 读指令回复体
 */
public class WifiReplyOfReadCommand extends ReceiveReadInstructions {
    /**
     * 数据长度
     */
    private String dataLength;
    /**
     * 控制代码
     */
    private String controlCode;
    /**
     * 序列
     */
    private String serial;
    /**
     * 采集器序列号
     */
    private String deviceSN;

    /**
     * 校验和
     */
    private String checkSum;

    /**
     * 结束符
     */
    private String end;

    /**
     * 信息帧类型	    设备状态代码  	  传送时间	        上电时间	        补偿时间
     * +11            +12  	  +13-16	    +17-20 	      +21-24
     */

    /**
     * 信息帧类型
     */
    private String informationFrameType;

    /**
     * 设备状态代码
     */
    private String statusCode;

    /**
     * 传送时间
     */
    private String deliveryTime;

    /**
     * 上电时间
     */
    private String powerOnTime;

    /**
     * 补偿时间
     */
    private String offsetTime;

    public WifiReplyOfReadCommand(String content) {
        super();
        // A null or empty string leaves every field null instead of throwing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Nothing checks the element count, and direct reads go up to index 27, so a split array
        // shorter than 28 elements throws ArrayIndexOutOfBoundsException.
        String[] data = HexConversionUtils.splitString(content);
        setStart(data[0]);
        dataLength = TextUtil.getContent(data, 1, 2);
        controlCode = TextUtil.getContent(data, 3, 4);
        serial = TextUtil.getContent(data, 5, 6);
        deviceSN = TextUtil.getContent(data, 7, 10);
        parseDataField(data);
        parseScopeContent(data);
        checkSum = data[data.length - 2];
        end = data[data.length - 1];
    }

    /**
     * 解析数据域
     *
     * @param data 解析数据
     */
    private void parseDataField(String[] data) {
        informationFrameType = data[11];
        statusCode = data[12];
        deliveryTime = TextUtil.getContent(data, 13, 16);
        powerOnTime = TextUtil.getContent(data, 17, 20);
        offsetTime = TextUtil.getContent(data, 21, 24);
    }

    /**
     * 解析范围域
     *
     * @param data 待解析数据
     */
    private void parseScopeContent(String[] data) {
        setSlave(data[25]);
        setFunctionCode(data[26]);
        setValueLen(data[27]);
        // The value runs from index 28 up to length-5 and stops before the CRC at length-4 and
        // length-3; with 37 elements that is value 28 to 32, CRC 33 to 34, checksum 35 and end 36.
        String value = TextUtil.getContent(data, 28, data.length - 5);
        setValue(value);
        crc16 = TextUtil.getContent(data, data.length - 4, data.length - 3);
    }

    private void setValue(String value) {
        // Cuts the joined value into four-character groups; a 10-character value gives 2 groups
        // and its last 2 characters are dropped.
        int size = value.length() / 4;
        String[] temps = new String[size];
        for (int i = 0; i < size; i++) {
            temps[i] = value.substring(i * 4, i * 4 + 4);
        }
        setValues(temps);
    }

    public String getDataLength() {
        return dataLength;
    }

    public String getControlCode() {
        return controlCode;
    }

    public String getSerial() {
        return serial;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public String getEnd() {
        return end;
    }

    public String getInformationFrameType() {
        return informationFrameType;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getPowerOnTime() {
        return powerOnTime;
    }

    public String getOffsetTime() {
        return offsetTime;
    }
}
