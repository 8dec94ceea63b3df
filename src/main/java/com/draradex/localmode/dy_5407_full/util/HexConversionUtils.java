package com.draradex.localmode.dy_5407_full.util;

import com.draradex.localmodelibraryble.util.HexConversionUtil;

/**
 * Hex and decimal conversions of frames and register values, as named by this package; the
 * Modbus CRC16 is taken of a hex string. The work is done by localmodelibraryble's
 * HexConversionUtil.
 */
public final class HexConversionUtils {

    private HexConversionUtils() {
    }

    public static int hexToDec_U8(String hex) {
        return HexConversionUtil.hexToDec_U8(hex);
    }

    public static int hexToDec_U16(String hex) {
        return HexConversionUtil.hexToDec_U16(hex);
    }

    public static String decToHex_U8(int dec) {
        return HexConversionUtil.decToHex_U8(dec);
    }

    public static String decToHex_U16(int dec) {
        return HexConversionUtil.decToHex_U16(dec);
    }

    public static byte[] hexToBytes(String hex) {
        return HexConversionUtil.hexToBytes(hex);
    }

    public static String bytesToHex(byte[] bytes) {
        return HexConversionUtil.bytesToHex(bytes);
    }

    /**
     * Modbus CRC16 of the bytes the hex string holds, high byte first.
     */
    public static String getCRC16(String hex) {
        return HexConversionUtil.getCRC16(hexToBytes(hex));
    }

    public static String reverseHex(String hex) {
        return HexConversionUtil.reverseHex(hex);
    }

    public static String[] splitString(String hex) {
        return HexConversionUtil.splitString(hex);
    }
}
