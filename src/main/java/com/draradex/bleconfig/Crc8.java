/*
 * Computes a reflected CRC-8 with polynomial 0x8C (the Maxim form) and initial value 0, bit by
 * bit, then logs input and result at debug level. Empty input returns 0.
 */
package com.draradex.bleconfig;

public class Crc8 {
    public static final String TAG = "CRC";

    public static byte checksum(byte[] data) {
        byte crc = 0x00;          // initial value
        int polynomial = 0x8C;
        for (int k = 0; k < data.length; k++) {
            crc = (byte) ((byte) crc ^ data[k]);
            for (int i = 0; i < 8; i++) {
                // Mask to 0-255 before shifting; a byte such as 0x80 is negative, so shifting it
                // unmasked would drag sign bits into the result.
                int b = (crc) & 0xFF;
                int j = b >>> 1;
                int a = b & 0x01;
                if (a == 1) {
                    crc = (byte) (((byte) (j) ^ polynomial));
                } else {
                    crc = (byte) (j);
                }
            }
        }
        Logger2.debug(TAG, String.format("crc8Maxim: data-%s crc-%s", StringHelper.INSTANCE.bytesToHex(data, true), StringHelper.INSTANCE.bytesToHex(new byte[]{crc}, true)));
        return crc;
    }
}
