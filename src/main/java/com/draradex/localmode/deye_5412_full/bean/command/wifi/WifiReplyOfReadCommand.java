/*
 * Parses a Wi-Fi read reply held as a hex string. The message is split into byte pieces, and each
 * field is read at a fixed position. The order is start, length, control code, serial, device SN,
 * frame type, status and three time fields, then slave, function, value length, values, CRC,
 * checksum and end. The value bytes are handed to setValues in four-character groups.
 */
package com.draradex.localmode.deye_5412_full.bean.command.wifi;

import android.text.TextUtils;

import com.draradex.localmode.deye_5412_full.bean.command.base.ReceiveReadInstructions;
import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;
import com.draradex.localmodelibrary2.util.TextUtil;

public class WifiReplyOfReadCommand extends ReceiveReadInstructions {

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

    public WifiReplyOfReadCommand(String message) {
        // A null or empty message returns early, leaving every field null or at its inherited
        // default.
        if(TextUtils.isEmpty(message))
            return;
        // The indexes below assume one byte per piece. With fewer than 28 pieces, data[27] throws.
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
        //值长度
        setValueLen(data[27]);
        // The values run from piece 28 up to the piece just before the two CRC pieces. The last
        // four pieces are the CRC (two pieces), the checksum and the end.
        setValue(TextUtil.getContent(data, 28, data.length - 5));
        //CRC16
        crc16 = TextUtil.getContent(data, data.length - 4, data.length - 3);
    }

    private void setValue(String content) {
        // Cuts the joined hex into four-character groups, so "00640032" gives 0064 and 0032.
        // Leftover characters short of four are dropped.
        int len = content.length()/4;
        String[] arr = new String[len];
        for(int i = 0; i < len; i++){
            int start = i * 4;
            arr[i] = content.substring(start, start + 4);
        }
        setValues(arr);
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
