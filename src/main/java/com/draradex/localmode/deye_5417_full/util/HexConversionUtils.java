/*
 * Register-value conversions for local mode 5417, each a stateless one-line static delegate to the
 * library's HexConversionUtil, so calls can come in any order. The signed S* methods call the
 * library's I* methods, and getCRC16 first turns its hex into bytes through this class's own
 * hexToBytes. dy_5407_full reuses the whole set: its HexConversionUtils subclasses this class. Its
 * CommandUtils compares reverseHex(getCRC16(...)) with a reply's CRC field and reads a
 * byte-reversed data length with hexToDec_U16.
 */
package com.draradex.localmode.deye_5417_full.util;

import com.draradex.localmodelibraryble.util.HexConversionUtil;

/**
 * Hex, binary and decimal conversions of register values, as named by this package: signed values are S*,
 * a bit is read as boolean, and the Modbus CRC16 is taken of a hex string. The work is done by
 * localmodelibraryble's HexConversionUtil.
 */
public class HexConversionUtils {

    /**
     * Protected rather than private so that dy_5407_full's HexConversionUtils can extend this
     * class and expose the same statics under its own package name.
     */
    protected HexConversionUtils() {
    }

    public static int hexToDec_U8(String hex) {
        return HexConversionUtil.hexToDec_U8(hex);
    }

    public static int hexToDec_U16(String hex) {
        return HexConversionUtil.hexToDec_U16(hex);
    }

    public static long hexToDec_U32(String hex) {
        return HexConversionUtil.hexToDec_U32(hex);
    }

    public static long hexToDec_U64(String hex) {
        return HexConversionUtil.hexToDec_U64(hex);
    }

    /**
     * S8, S16 and S32 return int and S64 returns long, matching the widths of the I* methods they
     * call.
     */
    public static int hexToDec_S8(String hex) {
        return HexConversionUtil.hexToDec_I8(hex);
    }

    public static int hexToDec_S16(String hex) {
        return HexConversionUtil.hexToDec_I16(hex);
    }

    public static int hexToDec_S32(String hex) {
        return HexConversionUtil.hexToDec_I32(hex);
    }

    public static long hexToDec_S64(String hex) {
        return HexConversionUtil.hexToDec_I64(hex);
    }

    public static String decToHex_U8(int dec) {
        return HexConversionUtil.decToHex_U8(dec);
    }

    public static String decToHex_U16(int dec) {
        return HexConversionUtil.decToHex_U16(dec);
    }

    public static String decToHex_U32(long dec) {
        return HexConversionUtil.decToHex_U32(dec);
    }

    public static String decToHex_U64(long dec) {
        return HexConversionUtil.decToHex_U64(dec);
    }

    public static String decToHex_S8(int dec) {
        return HexConversionUtil.decToHex_I8(dec);
    }

    public static String decToHex_S16(int dec) {
        return HexConversionUtil.decToHex_I16(dec);
    }

    public static String decToHex_S32(int dec) {
        return HexConversionUtil.decToHex_I32(dec);
    }

    public static String decToHex_S64(long dec) {
        return HexConversionUtil.decToHex_I64(dec);
    }

    public static String hexToBinary_16(String hex, boolean isSigned) {
        return HexConversionUtil.hexToBinary_16(hex, isSigned);
    }

    public static String binaryToHex_8(String bin, boolean isSigned) {
        return HexConversionUtil.binaryToHex_8(bin, isSigned);
    }

    public static String binaryToHex_16(String bin, boolean isSigned) {
        return HexConversionUtil.binaryToHex_16(bin, isSigned);
    }

    /**
     * Whether the bit is 1, counted from the right (low) end.
     */
    public static boolean getBitValue(String bin, int bit) {
        // The library method called is getBitValue2, not one named getBitValue; keep this call if
        // the bit numbering described above must hold.
        return HexConversionUtil.getBitValue2(bin, bit);
    }

    public static String setBitValue(String bin, int bit, boolean isTrue) {
        return HexConversionUtil.setBitValue(bin, bit, isTrue);
    }

    public static byte[] hexToBytes(String hex) {
        return HexConversionUtil.hexToBytes(hex);
    }

    public static String bytesToHex(byte[] bytes) {
        return HexConversionUtil.bytesToHex(bytes);
    }

    public static String hexToText(String hex) {
        return HexConversionUtil.hexToText(hex);
    }

    /**
     * Modbus CRC16 of the bytes the hex string holds, high byte first.
     */
    public static String getCRC16(String hex) {
        // hexToBytes runs first, so the CRC is taken over raw bytes, not over the hex characters.
        return HexConversionUtil.getCRC16(hexToBytes(hex));
    }

    /**
     * CommandUtils in dy_5407_full uses this on CRC results and on a frame's data-length field
     * before comparing or decoding them.
     */
    public static String reverseHex(String hex) {
        return HexConversionUtil.reverseHex(hex);
    }

    public static String[] splitString(String hex) {
        return HexConversionUtil.splitString(hex);
    }
}
