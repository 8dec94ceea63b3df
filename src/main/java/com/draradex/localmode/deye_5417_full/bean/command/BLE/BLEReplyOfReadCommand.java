/*
 * Parses a BLE read reply of the form prefix=hex into its parts. The text before "=" becomes the
 * start, and the hex after it is cut into two-digit bytes. Those bytes give slave, function code,
 * byte count, register values and CRC.
 */
package com.draradex.localmode.deye_5417_full.bean.command.BLE;

import com.draradex.localmode.deye_5417_full.bean.command.base.ReceiveReadInstructions;

public final class BLEReplyOfReadCommand extends ReceiveReadInstructions {

    private static final String TAG0 = "=";
    private static final String DEFAULT = "";

    private String crc16 = DEFAULT;

    public BLEReplyOfReadCommand(String reply) {
        // A reply with no "=" leaves okModbus with one element, so okModbus[1] throws
        // ArrayIndexOutOfBoundsException.
        String [] okModbus = reply.split(TAG0);

        setStart(okModbus[0]);
        String [] modBus = getModbuses(okModbus[1]);
        // An odd number of hex digits yields null, so only the start is set and crc16 keeps its
        // empty default.
        if (modBus == null || modBus.length <=0 ) return;
        setSlave(modBus[0]);
        setFunctionCode(modBus[1]);
        setValueLen(modBus[2]);
        setValue(modBus);
        crc16 = modBus[modBus.length - 2] + modBus[modBus.length -1];
    }

    private String[] getModbuses(String contend) {
        int len = contend.length();
        if (len % 2 >0) return null;
        int count = len / 2;

        String [] strings = new String[count];
        for (int i = 0; i < count; i++) {
            int strt = i * 2;
            strings[i] = contend.substring(strt, strt + 2);
        }
        return strings;
    }

    private void setValue(String []modbus){
        StringBuilder content = new StringBuilder();

        // skip slave, function code and length bytes, and the trailing two CRC bytes
        for (int i = 3; i < modbus.length - 2; i++) {
            content.append(modbus[i]);
        }

        // For bytes 01 03 04 00 01 00 0A plus two CRC bytes, content is "0001000A" and values
        // become "0001" and "000A". A leftover of fewer than four digits is dropped by the integer
        // division.
        int count = content.length() / 4;
        String [] strings = new String[count];
        for (int i = 0; i < count; i++) {
            int strt = i * 4;
            strings[i] = content.substring(strt, strt + 4);
        }
        setValues(strings);
    }

    @Override
    public String toString() {
        return (start + slave + functionCode + valueLen + values + crc16).toUpperCase();
    }
}
