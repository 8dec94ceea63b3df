/*
 * Parses a hex Wi-Fi read reply frame at fixed byte positions. A header holds data length, control
 * code, serial and collector serial, followed by a data field with frame type, status and three
 * time values. Then comes the embedded Modbus reply, whose value bytes are split into four-digit
 * registers. The value range runs up to the fifth-last cell, leaving the last four cells for two
 * CRC bytes, the checksum and the end byte.
 */
package com.draradex.localmode.deye_5417_full.bean.command.wifi;

import android.text.TextUtils;

import com.draradex.localmode.deye_5417_full.bean.command.base.ReceiveReadInstructions;
import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;
import com.draradex.localmodelibrary2.util.TextUtil;

public class WifiReplyOfReadCommand extends ReceiveReadInstructions {

    private String dataLength;//数据长度
    private String controlCode;//控制编码
    private String serial;//序列号
    private String deviceSN;//采集器序列号
    private String informationFrameType;
    private String statusCode;

    private String deliveryTime;//交货时间
    private String powerOnTime;//开机时间
    private String offsetTime;//偏移时间

    private String checkSum;//校验

    private String end;

    public WifiReplyOfReadCommand(String reply) {
        // A null or empty reply leaves every field set here null; a reply too short for index 28
        // throws on the fixed indexes.
        if (TextUtils.isEmpty(reply)) return;
        String[] cells = HexConversionUtils.splitString(reply);// 以字节为单位
        setStart(cells[0]);

        dataLength = TextUtil.getContent(cells, 1, 2);
        controlCode = TextUtil.getContent(cells, 3, 4);
        serial = TextUtil.getContent(cells, 5, 6);
        deviceSN = TextUtil.getContent(cells, 7, 10);
        parseDataField(cells);
        parseScopeContent(cells);
        checkSum = cells[cells.length - 2];
        end = cells [cells.length - 1];
    }

    private void parseDataField(String [] cells){
        // Cells 11 to 24 form the data field: one cell each for frame type and status, then three
        // four-cell time values.
        informationFrameType = cells[ 11];
        statusCode = cells [12];
        deliveryTime = TextUtil.getContent(cells, 13, 16);
        powerOnTime = TextUtil.getContent(cells, 17, 20);
        offsetTime = TextUtil.getContent(cells, 21, 24);
    }

    private void parseScopeContent(String [] cells){
        // The Modbus reply starts at cell 25 with slave, function code and value byte count, then
        // values from cell 28 to cells.length - 5.
        setSlave(cells[25]);
        setFunctionCode(cells[26]);
        setValueLen(cells[27]);

        setValue(TextUtil.getContent(cells,28, cells.length - 5));
        crc16 = TextUtil.getContent(cells, cells.length - 4, cells.length - 3);
    }

    private void setValue(String contend) {
        // Integer division drops a trailing group of fewer than four digits; "0001000A" becomes
        // "0001" and "000A".
        int count = contend.length() / 4;
        String [] strings = new String[count];
        for (int i = 0; i < count; i++) {
            int strt = i * 4;
            strings[i] = contend.substring(strt, strt + 4);
        }
        setValues(strings);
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
