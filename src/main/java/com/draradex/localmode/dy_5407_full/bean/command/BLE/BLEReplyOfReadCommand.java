/*
 * Parses a read reply text of the form prefix=hexdigits into its parts. The constructor splits on
 * the equals sign and cuts the part after it into two-character bytes with getModbuses. Bytes 0 to
 * 2 give slave, function code and value length. The bytes between byte 3 and the two trailing CRC
 * bytes are grouped into four-character values by setValue, and the last two bytes are joined into
 * crc16.
 */
package com.draradex.localmode.dy_5407_full.bean.command.BLE;

import com.draradex.localmode.dy_5407_full.bean.command.base.ReceiveReadInstructions;

public final class BLEReplyOfReadCommand extends ReceiveReadInstructions {
    // ===========================================================
    // Constants
    // ===========================================================
    /** 默认值 */
    private static final String DEFAULT = "";

    /**
     * 分隔
     * {@linkplain String#split(String)}
     */
    private static final String
            TAG0 = "=";

    // ===========================================================
    // Fields
    // ===========================================================

    /** CRC16 */
    private String crc16 = DEFAULT;

    // ===========================================================
    // Constructors
    // ===========================================================

    public BLEReplyOfReadCommand(String content) {
        String arr0[] = content.split(TAG0);
        setStart(arr0[0]);//start
        String[] modbuses = getModbuses(arr0[1]);
        // An odd number of hex digits makes getModbuses return null, and an empty part gives a
        // zero-length array. In both cases only start is set, and the other fields keep their
        // defaults.
        if (modbuses != null && modbuses.length > 0) {
            setSlave(modbuses[0]);//slave
            setFunctionCode(modbuses[1]);// functionCode
            setValueLen(modbuses[2]);//valueLen
            setValue(modbuses);//values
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
        // An odd length returns null instead of a partial array, so a trailing half byte is never
        // silently dropped.
        if (len % 2 > 0) return null;
        int modbusesNum = len / 2;
        String s0[] = new String[modbusesNum];
        for (int i = 0; i < modbusesNum; i++) {
            s0[i] = s.substring(i * 2, i * 2 + 2);
        }
        return s0;
    }

    /**
     * 设置values（每4个字符一组）
     */
    private void setValue(String[] s) {
        StringBuilder dataSb = new StringBuilder();
        for (int i = 3; i < s.length - 2/* crc16 == 2 */; i++) {
            dataSb.append(s[i]);
        }
        // Integer division drops a tail shorter than four characters. For example, a 9-byte reply
        // has bytes 3 to 6 as data, which is 8 characters and gives two values.
        int arrsNum = dataSb.length() / 4;
        String arrs[] = new String[arrsNum];
        for (int i = 0; i < arrsNum; i++) {
            arrs[i] = dataSb.substring(i * 4, i * 4 + 4);
        }
        setValues(arrs);
    }

    // ===========================================================
    // Override
    // ===========================================================

    @Override
    public String toString() {
        return (start + slave + functionCode + valueLen + values + crc16)
                .toUpperCase();
    }

}
