/*
 * Parses a hex Wi-Fi write reply using the same header, data-field and tail positions as the read
 * reply. Its embedded Modbus part holds the echoed start address and register count instead of
 * values.
 */
package com.draradex.localmode.deye_5417_full.bean.command.wifi;

import android.text.TextUtils;

import com.draradex.localmode.deye_5417_full.bean.command.base.ReceiveWriteInstructions;
import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;
import com.draradex.localmodelibrary2.util.TextUtil;

public class WifiReplyOfWriteCommand extends ReceiveWriteInstructions {

    private String dataLength;
    private String controlCode;
    private String serial;
    private String deviceSN;
    private String informationFrameType;
    private String statusCode;

    private String deliveryTime;
    private String powerOnTime;
    private String offsetTime;

    private String checkSum;

    private String end;

    public WifiReplyOfWriteCommand(String reply) {
        // A null or empty reply returns at once, so fields set here stay null and the inherited
        // address and count stay empty.
        if (TextUtils.isEmpty(reply)) return;
        String[] cells = HexConversionUtils.splitString(reply);// 以字节为单位
        setStart(cells[0]);

        dataLength = TextUtil.getContent(cells, 1, 2);
        controlCode = TextUtil.getContent(cells, 3, 4);
        serial = TextUtil.getContent(cells, 5, 6);
        deviceSN = TextUtil.getContent(cells, 7, 10);
        parseDataField(cells);
        parseScopeContent(cells);
        // The last two cells are the checksum and end byte; the CRC is the two cells before them.
        checkSum = cells[cells.length - 2];
        end = cells [cells.length - 1];
    }

    private void parseDataField(String [] cells){
        // The data field is cells 11 to 24: frame type, status code, then delivery, power-on and
        // offset times of four cells each.
        informationFrameType = cells[ 11];
        statusCode = cells [12];
        deliveryTime = TextUtil.getContent(cells, 13, 16);
        powerOnTime = TextUtil.getContent(cells, 17, 20);
        offsetTime = TextUtil.getContent(cells, 21, 24);
    }

    private void parseScopeContent(String [] cells){
       // Cells 25 and 26 are slave and function code. Cells 27–28 hold the start address and 29–30
       // the register count, which getStartAddressDec and getRegSizeDec turn into numbers.
       setSlave(cells[25]);
       setFunctionCode(cells[26]);
       setStartAddress(TextUtil.getContent(cells, 27,28 ));
       setRegSize(TextUtil.getContent(cells, 29,30));
       crc16 =TextUtil.getContent(cells, cells.length - 4, cells.length - 3);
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
