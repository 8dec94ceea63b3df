/*
 * Parses a BLE write reply with the same "=" split and byte cutting as the read reply. It keeps
 * the start text, slave, function code, the two-byte start address and register count, and the
 * last two bytes as CRC.
 */
package com.draradex.localmode.deye_5417_full.bean.command.BLE;

import com.draradex.localmode.deye_5417_full.bean.command.base.ReceiveWriteInstructions;

public final class BLEReplyOfWriteCommand extends ReceiveWriteInstructions{

    private static final String TAG0 = "=";

    public BLEReplyOfWriteCommand(String reply) {
        String [] okModbus = reply.split(TAG0);

        setStart(okModbus[0]);

        String [] modBus = getModbuses(okModbus[1]);
        if (modBus == null || modBus.length <=0 ) return;
        setSlave(modBus[0]);
        setFunctionCode(modBus[1]);
        // Address and count are read only when at least eight bytes arrive: two header bytes, four
        // field bytes and two CRC bytes. Shorter replies keep them empty.
        if (modBus.length >= 8) {
            setStartAddress(modBus[2] + modBus[3]);
            setRegSize(modBus[4] + modBus[5]);
        }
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

    @Override
    public String toString() {
        return (start + slave + functionCode + startAddress + regSize + crc16).toUpperCase();
    }
}
