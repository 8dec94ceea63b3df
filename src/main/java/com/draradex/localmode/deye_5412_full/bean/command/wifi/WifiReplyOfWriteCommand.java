/*
 * Parses a Wi-Fi write reply hex string the same way as the read reply: it splits the message into
 * byte pieces and takes header, data-field and scope fields from fixed positions. The difference
 * is that after slave and function code, this reply carries a two-byte start address and a
 * two-byte register count instead of values.
 */
package com.draradex.localmode.deye_5412_full.bean.command.wifi;

import android.text.TextUtils;

import com.draradex.localmode.deye_5412_full.bean.command.base.ReceiveWriteInstructions;
import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;
import com.draradex.localmodelibrary2.util.TextUtil;

public class WifiReplyOfWriteCommand extends ReceiveWriteInstructions {

    private String dataLength;//数据包长度
    private String controlCode;//控制码
    private String serial;//序列号
    private String deviceSN;//SN号
    //信息帧类型(1byte)
    private String informationFrameType;
    //状态(1byte)
    private String statusCode;
    //发送时间(4byte)
    private String deliveryTime;
    //开机时间(4byte)
    private String powerOnTime;
    //时间误差(4byte)
    private String offsetTime;
    private String checkSum;//校验码
    private String end;//结束符

    public WifiReplyOfWriteCommand(String message) {
        // A null or empty message returns early, with all fields left null or at their defaults.
        if(TextUtils.isEmpty(message))
            return;
        // The fixed indexes are: 0 start, 1–2 length, 3–4 control code, 5–6 serial, 7–10 device
        // SN, 11 frame type, 12 status, 13–24 three four-byte times, 25 slave and 26 function.
        String[] data = HexConversionUtils.splitString(message);
        //起始
        setStart(data[0]);
        //数据包长度
        dataLength = TextUtil.getContent(data, 1, 2);
        //控制码
        controlCode = TextUtil.getContent(data, 3, 4);
        //序列号
        serial = TextUtil.getContent(data, 5, 6);
        //设备序列号
        deviceSN = TextUtil.getContent(data, 7, 10);
        //数据域
        parseDataField(data);
        //有效内容
        parseScopeContent(data);
        //校验码
        checkSum = data[data.length - 2];
        //结束符
        end = data[data.length - 1];
    }

    private void parseDataField(String[] data) {
        informationFrameType = data[11];
        statusCode = data[12];
        deliveryTime = TextUtil.getContent(data, 13, 16);
        powerOnTime = TextUtil.getContent(data, 17, 20);
        offsetTime = TextUtil.getContent(data, 21, 24);
    }

    private void parseScopeContent(String[] data) {
        //SLAVE
        setSlave(data[25]);
        //FUNCTION CODE
        setFunctionCode(data[26]);
        //start
        setStartAddress(TextUtil.getContent(data, 27, 28));
        //regSize
        setRegSize(TextUtil.getContent(data, 29, 30));
        //CRC16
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
