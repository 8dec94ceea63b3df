package com.draradex.localmode.dy_5407_full.util;

import android.text.TextUtils;

import com.draradex.localmode.dy_5407_full.bean.command.base.ReceiveInstructions;
import com.draradex.localmode.dy_5407_full.bean.command.base.SendInstructions;
import com.draradex.localmode.dy_5407_full.bean.command.wifi.WifiReplyOfReadCommand;
import com.draradex.localmode.dy_5407_full.bean.command.wifi.WifiReplyOfWriteCommand;
import com.draradex.localmode.dy_5407_full.bean.command.wifi.WifiSendOfReadCommand;
import com.draradex.localmode.dy_5407_full.bean.command.wifi.WifiSendOfWriteCommand;

/**
 * Checks of the device's replies before their values are used.
 */
public final class CommandUtils {
    private static final String BLE_REPLY_TAG = "=";
    private static final String WIFI_START = "A5";
    private static final String WIFI_END = "15";

    private CommandUtils() {
    }

    /**
     * A BLE reply is "&lt;prefix&gt;=&lt;Modbus RTU frame in hex&gt;": valid when the frame is whole bytes, is
     * no Modbus exception (function code with its high bit set) and its CRC16 (low byte first) matches.
     */
    public static boolean isBLEReplyCommandValid(String reply) {
        if (TextUtils.isEmpty(reply) || !reply.contains(BLE_REPLY_TAG)) {
            return false;
        }
        String frame = reply.substring(reply.indexOf(BLE_REPLY_TAG) + 1);
        if (frame.length() < 10 || frame.length() % 2 != 0 || !frame.matches("[0-9A-Fa-f]+")) {
            return false;
        }
        if ((HexConversionUtils.hexToDec_U8(frame.substring(2, 4)) & 0x80) != 0) {
            return false;
        }
        return isCrcValid(frame.substring(0, frame.length() - 4), frame.substring(frame.length() - 4));
    }

    /**
     * A logger's read reply is valid when its frame marks, checksum and Modbus CRC are right and it answers
     * the sent command: same slave and function, one value for each register asked for.
     */
    public static boolean isWifiReadReplyCommandValid(WifiSendOfReadCommand send, WifiReplyOfReadCommand reply) {
        if (send == null || reply == null || reply.getValues() == null) {
            return false;
        }
        String modbus = reply.getSlave() + reply.getFunctionCode() + reply.getValueLen() + join(reply.getValues());
        return isWifiFrameValid(reply, reply.getDataLength(), reply.getControlCode(), reply.getSerial(),
                reply.getDeviceSN(), reply.getInformationFrameType() + reply.getStatusCode() + reply.getDeliveryTime()
                        + reply.getPowerOnTime() + reply.getOffsetTime(), modbus, reply.getCheckSum(), reply.getEnd())
                && isAnswerTo(send.getSlave(), send.getFunctionCode(), reply)
                && HexConversionUtils.hexToDec_U8(reply.getValueLen()) == send.getRegisterSize() * 2
                && reply.getValues().length == send.getRegisterSize();
    }

    /**
     * A logger's write reply is valid when its frame marks, checksum and Modbus CRC are right and it echoes
     * the written start address and register count.
     */
    public static boolean isWifiWriteReplyCommandValid(WifiSendOfWriteCommand send, WifiReplyOfWriteCommand reply) {
        if (send == null || reply == null) {
            return false;
        }
        String modbus = reply.getSlave() + reply.getFunctionCode() + reply.getStartAddress() + reply.getRegSize();
        return isWifiFrameValid(reply, reply.getDataLength(), reply.getControlCode(), reply.getSerial(),
                reply.getDeviceSN(), reply.getInformationFrameType() + reply.getStatusCode() + reply.getDeliveryTime()
                        + reply.getPowerOnTime() + reply.getOffsetTime(), modbus, reply.getCheckSum(), reply.getEnd())
                && isAnswerTo(send.getSlave(), send.getFunctionCode(), reply)
                && reply.getStartAddressDec() == send.getStartAddress()
                && reply.getRegSizeDec() == send.getRegisterSize();
    }

    private static boolean isWifiFrameValid(ReceiveInstructions reply, String dataLength, String controlCode, String serial,
                                            String deviceSN, String header, String modbus, String checkSum, String end) {
        if (!WIFI_START.equalsIgnoreCase(reply.getStart()) || !WIFI_END.equalsIgnoreCase(end)
                || !isCrcValid(modbus, reply.getCrc16())) {
            return false;
        }
        String dataField = header + modbus + reply.getCrc16();
        if (HexConversionUtils.hexToDec_U16(HexConversionUtils.reverseHex(dataLength)) != dataField.length() / 2) {
            return false;
        }
        int sum = 0;
        for (byte b : HexConversionUtils.hexToBytes(dataLength + controlCode + serial + deviceSN + dataField)) {
            sum += b & 0xFF;
        }
        return HexConversionUtils.hexToDec_U8(checkSum) == sum % 256;
    }

    private static boolean isAnswerTo(String slave, String functionCode, ReceiveInstructions reply) {
        return slave.equalsIgnoreCase(reply.getSlave()) && functionCode.equalsIgnoreCase(reply.getFunctionCode());
    }

    private static boolean isCrcValid(String frame, String crc) {
        return !TextUtils.isEmpty(crc)
                && HexConversionUtils.reverseHex(HexConversionUtils.getCRC16(frame)).equalsIgnoreCase(crc);
    }

    private static String join(String[] values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            builder.append(value);
        }
        return builder.toString();
    }
}
