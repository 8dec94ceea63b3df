/*
 * Parses a write reply text of the form prefix=hexdigits. The part before the equals sign becomes
 * start, and the part after it is split into two-character bytes. Slave, function code, start
 * address, register count and CRC are then taken from fixed byte positions. crc16 is the inherited
 * field, filled from the last two bytes.
 */
package com.draradex.localmode.dy_5407_full.bean.command.BLE;

import com.draradex.localmode.dy_5407_full.bean.command.base.ReceiveWriteInstructions;

/**
 * 蓝牙指令，回复之--写
 */
public final class BLEReplyOfWriteCommand extends ReceiveWriteInstructions {
    // ===========================================================
    // Constants
    // ===========================================================
    /**
     * 分隔
     * {@linkplain String#split(String)}
     */
    private static final String
            TAG0 = "=";

    // ===========================================================
    // Constructors
    // ===========================================================

    public BLEReplyOfWriteCommand(String content) {
        String arr0[] = content.split(TAG0);
        setStart(arr0[0]);//start
        String[] modbuses = getModbuses(arr0[1]);
        if (modbuses != null && modbuses.length > 0) {
            setSlave(modbuses[0]);//slave
            setFunctionCode(modbuses[1]);// functionCode
            // Start address and register count need bytes 2 to 5, so they are read only when at
            // least six bytes are present, and shorter replies keep the empty defaults. An
            // eight-byte reply gives the start address from bytes 2 and 3, the count from bytes 4
            // and 5 and the CRC from bytes 6 and 7.
            if (modbuses.length > 5) {
                setStartAddress(modbuses[2] + modbuses[3]);// startAddress
                setRegSize(modbuses[4] + modbuses[5]);//shouldRegSize
            }
            crc16 = modbuses[modbuses.length - 2] + modbuses[modbuses.length - 1];//crc16
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * 字符串 转 modbus数组
     * <p>ABCD --> [AB,CD]</p>
     */
    private String[] getModbuses(String s) {
        int len = s.length();
        if (len % 2 > 0) return null;
        int modbusesNum = len / 2;
        String s0[] = new String[modbusesNum];
        for (int i = 0; i < modbusesNum; i++) {
            s0[i] = s.substring(i * 2, i * 2 + 2);
        }
        return s0;
    }

    // ===========================================================
    // Override
    // ===========================================================

    @Override
    public String toString() {
        return (start + slave + functionCode + startAddress + regSize + crc16)
                .toUpperCase();
    }

}
