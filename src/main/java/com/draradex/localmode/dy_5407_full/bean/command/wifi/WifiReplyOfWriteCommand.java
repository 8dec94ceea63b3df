/*
 * Turns a hex reply to a write request into fields, using the same fixed positions as the read
 * reply: header at 0 to 10, data field at 11 to 24, scope from 25, CRC at length-4 to length-3,
 * then checksum and end as the last two elements. Only the scope differs: instead of a value, it
 * holds the start address and register count, stored through the ReceiveWriteInstructions setters.
 * The constructor reads everything in one pass, and the getters return what it stored.
 */
package com.draradex.localmode.dy_5407_full.bean.command.wifi;

import android.text.TextUtils;

import com.draradex.localmode.dy_5407_full.bean.command.base.ReceiveWriteInstructions;
import com.draradex.localmode.dy_5407_full.util.HexConversionUtils;
import com.draradex.localmodelibrary2.util.TextUtil;

/**
 * 写指令回复体
 */
public class WifiReplyOfWriteCommand extends ReceiveWriteInstructions {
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

    public WifiReplyOfWriteCommand(String content) {
        super();
        // Null or empty content returns before any parsing, so all fields stay null.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Direct reads reach index 26, so fewer than 27 elements throws
        // ArrayIndexOutOfBoundsException; nothing checks the count first.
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
        // Start address and register count take two elements each, 27-28 and 29-30; any elements
        // after 30 and before the CRC at length-4 are not read.
        String startAddress = TextUtil.getContent(data, 27, 28);
        setStartAddress(startAddress);
        String registerSize = TextUtil.getContent(data, 29, 30);
        setRegSize(registerSize);
        // The CRC position is counted back from the end of the array, not forward from index 31,
        // so it does not depend on how long the scope is.
        crc16 = TextUtil.getContent(data, data.length - 4, data.length - 3);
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
