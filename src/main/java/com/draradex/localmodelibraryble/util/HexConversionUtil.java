/*
 * Converts values among hex strings, signed and unsigned integers of 8 to 64 bits, binary strings,
 * byte arrays and text, and computes a Modbus CRC16 and a byte-sum checksum. Most conversions pass
 * through highFillZero, which left-pads with zeros to a width that getHexStrLen derives from a bit
 * count. Fixed-width methods pad their input first and their output again. Empty input gives 0 for
 * numeric results and the placeholder "--" for most string results; hexToBytes instead gives an
 * empty array and splitString gives null. Binary strings hold '0' and '1', and bit 0 is the
 * rightmost character.
 */
package com.draradex.localmodelibraryble.util;

import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.List;

public class HexConversionUtil {
    private static int RADIX_2 = 2;
    private static int RADIX_16 = 16;

    private static final int BINARY_LENGTH_8 = 8;
    private static final int BINARY_LENGTH_16 = 16;
    private static final int BINARY_LENGTH_32 = 32;
    private static final int BINARY_LENGTH_64 = 64;

    /**
     * Placeholder returned in place of a value when the input is empty or no width is given to pad
     * to.
     */
    private static String NONE = "--";

    /**
     * Reads the hex as an unsigned number and keeps its low 8 bits as a signed byte, so "FF" gives
     * -1 and "80" gives -128. Padding to two digits only affects shorter inputs.
     */
    public static int hexToDec_I8(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return 0;
        }

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_8));
        return new BigInteger(hex, RADIX_16).byteValue();
    }

    /**
     * Masking with 0xff yields the two's-complement byte, so -1 gives "FF" and 200 gives "C8". The
     * final toUpperCase is needed because highFillZero uppercases only when it actually pads.
     */
    public static String decToHex_I8(int dec) {
        String hex = Integer.toHexString(dec & 0xff);

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_8));

        return hex.toUpperCase();
    }

    /**
     * No narrowing is done here, so "FF" gives 255.
     */
    public static int hexToDec_U8(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return 0;
        }

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_8));
        return Integer.valueOf(hex, RADIX_16);
    }

    /**
     * The value is not masked, so 300 gives "12C", which is longer than two digits.
     */
    public static String decToHex_U8(int dec) {
        String hex = Integer.toHexString(dec);

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_8));

        return hex.toUpperCase();
    }

    /**
     * shortValue reinterprets the low 16 bits as signed: "FFFF" is 65535 and becomes -1.
     */
    public static int hexToDec_I16(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return 0;
        }

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_16));
        return Integer.valueOf(hex, RADIX_16).shortValue();
    }

    /**
     * -2 & 0xffff is 0xFFFE, which gives "FFFE".
     */
    public static String decToHex_I16(int dec) {
        String hex = Integer.toHexString(dec & 0xffff);

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_16));

        return hex.toUpperCase();
    }

    public static int hexToDec_U16(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return 0;
        }

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_16));
        return Integer.valueOf(hex, RADIX_16);
    }

    public static String decToHex_U16(int dec) {
        String hex = Integer.toHexString(dec);

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_16));

        return hex.toUpperCase();
    }

    /**
     * BigInteger is used because Integer.valueOf rejects hex above 7FFFFFFF. intValue then keeps
     * the low 32 bits, so "FFFFFFFF" gives -1.
     */
    public static int hexToDec_I32(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return 0;
        }
        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_32));
        return new BigInteger(hex, RADIX_16).intValue();
    }

    /**
     * Integer.toHexString prints negatives in two's complement, so -1 gives "FFFFFFFF".
     */
    public static String decToHex_I32(int dec) {
        String hex = Integer.toHexString(dec);

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_32));

        return hex.toUpperCase();
    }

    /**
     * Returned as a long so the full unsigned 32-bit range fits: "FFFFFFFF" gives 4294967295.
     */
    public static long hexToDec_U32(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return 0;
        }

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_32));
        return new BigInteger(hex, RADIX_16).longValue();
    }

    public static String decToHex_U32(long dec) {
        String hex = Long.toHexString(dec);

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_32));

        return hex.toUpperCase();
    }

    /**
     * longValue keeps the low 64 bits, so sixteen F digits give -1.
     */
    public static long hexToDec_I64(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return 0;
        }
        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_64));
        return new BigInteger(hex, RADIX_16).longValue();
    }

    public static String decToHex_I64(long dec) {
        String hex = Long.toHexString(dec);

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_64));

        return hex.toUpperCase();
    }

    public static long hexToDec_U64(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return 0;
        }

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_64));
        return new BigInteger(hex, RADIX_16).longValue();
    }

    public static String decToHex_U64(long dec) {
        String hex = Long.toHexString(dec);

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_64));

        return hex.toUpperCase();
    }

    /**
     * Number of hex digits for a bit width, at two per byte: 16 bits give 4.
     */
    private static int getHexStrLen(int binaryLength) {
        return binaryLength / 8 * 2;
    }

    /**
     * Inputs of more than four digits are parsed as 32-bit values and shorter ones as 16-bit
     * values. The binary result is then padded to eight bits per byte of input, with an odd digit
     * count rounded up.
     */
    public static String hexToBinary(String hex) {
        if (TextUtil.isEmpty(hex)) {
            return NONE;
        }

        String bin;
        if (hex.length() > 4) {//超过4位16进制字符的按无符号32位转换
            bin = Long.toBinaryString(hexToDec_U32(hex));
        } else {//不超过4位16进制字符的按无符号16位转换
            bin = Integer.toBinaryString(hexToDec_U16(hex));
        }

        // Example: "1A3" is 419, which is binary "110100011". Three digits round up to four, so
        // the result is padded to 16 bits, giving "0000000110100011".
        int strLen = hex.length();
        if (strLen % 2 > 0) {
            strLen += 1;
        }

        bin = highFillZero(bin, strLen / 2 * 8);

        return bin;
    }

    /**
     * The output width follows the bit count: up to 8 bits gives two hex digits, up to 16 gives
     * four, up to 32 gives eight, and longer strings give "--". For example, "101" gives "05".
     */
    public static String binaryToHex(String bin) {
        if (TextUtil.isEmpty(bin)) {
            return NONE;
        }

        int strLen = bin.length();

        if (strLen <= 8) {
            return decToHex_U8(Short.valueOf(bin, RADIX_2));
        }
        if (strLen > 8 && strLen <= 16) {
            return decToHex_U16(Integer.valueOf(bin, RADIX_2));
        }

        if (strLen > 16 && strLen <= 32) {
            return decToHex_U32(Long.valueOf(bin, RADIX_2));
        }

        return NONE;
    }

    /**
     * The signed path masks the byte back to 0..255, so both paths give the same eight bits. "F"
     * is padded to "0F" and yields "00001111".
     */
    public static String hexToBinary_8(String hex, boolean isSigned) {
        if (TextUtils.isEmpty(hex)) {
            return NONE;
        }

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_8));

        String bin = isSigned ? Integer.toBinaryString(hexToDec_I8(hex) & 0xff) : Integer.toBinaryString(hexToDec_U8(hex));

        bin = highFillZero(bin, BINARY_LENGTH_8);

        return bin;
    }

    public static String hexToBinary_16(String hex, boolean isSigned) {
        if (TextUtils.isEmpty(hex)) {
            return NONE;
        }

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_16));

        String bin = isSigned ? Integer.toBinaryString(hexToDec_I16(hex) & 0xffff) : Integer.toBinaryString(hexToDec_U16(hex));

        bin = highFillZero(bin, BINARY_LENGTH_16);

        return bin;
    }

    /**
     * For a negative signed value, Integer.toBinaryString already prints all 32 bits in two's
     * complement, so the padding only matters for positive values.
     */
    public static String hexToBinary_32(String hex, boolean isSigned) {
        if (TextUtils.isEmpty(hex)) {
            return NONE;
        }

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_32));

        String bin = isSigned ? Integer.toBinaryString(hexToDec_I32(hex)) :
                Long.toBinaryString(hexToDec_U32(hex));

        bin = highFillZero(bin, BINARY_LENGTH_32);
        return bin;
    }

    public static String hexToBinary_64(String hex, boolean isSigned) {
        if (TextUtils.isEmpty(hex)) {
            return NONE;
        }

        hex = highFillZero(hex, getHexStrLen(BINARY_LENGTH_64));

        String bin = isSigned ? Long.toBinaryString(hexToDec_I64(hex)) :
                Long.toBinaryString(hexToDec_U64(hex));

        bin = highFillZero(bin, BINARY_LENGTH_64);

        return bin;
    }

    /**
     * The bits are parsed as a short so that a full 8-bit pattern such as "11111111" (255) fits
     * before it is formatted as signed or unsigned hex.
     */
    public static String binaryToHex_8(String bin, boolean isSigned) {
        if (TextUtils.isEmpty(bin)) {
            return NONE;
        }

        String hex;
        short dec = Short.valueOf(bin, RADIX_2);
        hex = isSigned ? decToHex_I8(dec) : decToHex_U8(dec);

        return highFillZero(hex, getHexStrLen(BINARY_LENGTH_8)).toUpperCase();
    }

    public static String binaryToHex_16(String bin, boolean isSigned) {
        if (TextUtils.isEmpty(bin)) {
            return NONE;
        }

        String hex;
        int dec = Integer.valueOf(bin, RADIX_2);
        hex = isSigned ? decToHex_I16(dec) : decToHex_U16(dec);

        return highFillZero(hex, getHexStrLen(BINARY_LENGTH_16)).toUpperCase();
    }

    /**
     * The bits are parsed as a long so that a 32-bit pattern with the top bit set still parses.
     * The signed path then narrows the value to an int with intValue.
     */
    public static String binaryToHex_32(String bin, boolean isSigned) {
        if (TextUtils.isEmpty(bin)) {
            return NONE;
        }
        return isSigned ? highFillZero(decToHex_I32(Long.valueOf(bin, RADIX_2).intValue()), getHexStrLen(BINARY_LENGTH_32)).toUpperCase()
                : highFillZero(decToHex_U32(Long.valueOf(bin, RADIX_2)), getHexStrLen(BINARY_LENGTH_32)).toUpperCase();
    }

    public static String binaryToHex_64(String bin, boolean isSigned) {
        if (TextUtils.isEmpty(bin)) {
            return NONE;
        }

        String hex;
        // BigInteger accepts all 64 bits, including a leading 1, which Long.valueOf would reject.
        // longValue then keeps the two's-complement bits.
        long dec = new BigInteger(bin, RADIX_2).longValue();
        hex = isSigned ? decToHex_I64(dec) : decToHex_U64(dec);

        return highFillZero(hex, getHexStrLen(BINARY_LENGTH_32)).toUpperCase();
    }

    /**
     * 获取bit值，bit序号从右侧(低位)开始计数
     * */
    public static int getBitValue(String bin, int bit) {
        // Empty input and out-of-range positions give 0. The position is mirrored to a string
        // index, so in "0100" bit 2 sits at index 1 and gives 1.
        if (TextUtil.isEmpty(bin) || bit < 0 || bit > bin.length() - 1) {
            return 0;
        }

        bit = bin.length() - 1 - bit;

        return Integer.parseInt(bin.substring(bit, bit + 1));
    }

    /**
     * 判断bit是否是1，bit序号从右侧(低位)开始计数
     * */
    public static boolean getBitValue2(String bin, int bit) {
        // True only when that character is '1'. Empty input or an out-of-range position gives
        // false.
        if (TextUtils.isEmpty(bin) || bit < 0 || bit > bin.length() - 1) {
            return false;
        }

        bit = bin.length() - 1 - bit;

        return "1".equals(bin.substring(bit, bit + 1));
    }

    /**
     * 设置bit值，bit序号从右侧(低位)开始计数
     * */
    public static String setBitValue(String bin, int bit, boolean isTrue) {
        // A position outside the string leaves it unchanged. As an example, "0000" with bit 0 set
        // to true becomes "0001".
        if (TextUtil.isEmpty(bin)) {
            return NONE;
        }

        if (bit >= 0 && bit <= bin.length() - 1) {
            StringBuilder sb = new StringBuilder(bin);
            bit = bin.length() - 1 - bit;
            sb.replace(bit, bit + 1, isTrue ? "1" : "0");
            bin = sb.toString();
        }

        return bin;
    }

    /**
     * 批量设置bit值，bit序号从右侧(低位)开始计数
     * */
    public static String setBitValue(String bin, List<Integer> bitList, List<Boolean> booleanList) {
        if (TextUtil.isEmpty(bin)) {
            return NONE;
        }

        /*bit数量不同时，不处理*/
        if (bitList.size() != booleanList.size()) {
            return bin;
        }

        int bitCount = bitList.size();

        /*bit越界不处理*/
        for (int bit = 0; bit < bitCount; bit++) {
            // A single position beyond the top bit rejects the whole batch and returns the string
            // unchanged, so a partial update never happens.
            if (bitList.get(bit) > bin.length() - 1) {
                return bin;
            }
        }

        StringBuilder sb = new StringBuilder(bin);
        // Positions are applied in list order, so a repeated position ends with the value of its
        // last entry.
        for (int count = 0; count < bitCount; count++) {
            int bit = bitList.get(count);
            bit = bin.length() - 1 - bit;
            sb.replace(bit, bit + 1, booleanList.get(count) ? "1" : "0");
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        if (TextUtil.isEmpty(hex)) {
            return new byte[0];
        }

        int strLen = hex.length();

        /*如果16进制字符串的长度是奇数，在高位补0，在低位补0会解析错误*/
        byte[] bytes;
        if (strLen % 2 == 1) {
            strLen++;
            bytes = new byte[strLen / 2];
            hex = "0" + hex;
        } else {
            bytes = new byte[strLen / 2];
        }

        // Each two-digit pair becomes one byte: "ABC" becomes "0ABC", which gives bytes 0x0A and
        // 0xBC (-68 as a signed byte).
        for (int pos = 0, index = 0; pos < strLen; pos += 2, index += 1) {
            String section = hex.substring(pos, pos + 2);
            bytes[index] = hexToByte(section);
        }
        return bytes;
    }

    /**
     * parseInt gives 0..255 for two digits, and the cast keeps the low 8 bits, so "BC" (188)
     * becomes -68.
     */
    private static byte hexToByte(String hex) {
        return TextUtils.isEmpty(hex) ? (byte) 0x00 : (byte) Integer.parseInt(hex, 16);
    }

    public static String bytesToHex(byte[] bytes) {

        if (TextUtil.isEmpty(bytes)) {
            return NONE;
        }

        StringBuilder sb = new StringBuilder();

        for (byte singleByte : bytes) {
            // Masking stops sign extension, so byte -1 prints "ff" rather than "ffffffff". Single
            // digits get a leading zero.
            String temp = Integer.toHexString(singleByte & 0xff);
            sb.append(temp.length() < 2 ? "0" + temp : temp);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 16进制字符串转换为UTF-8文本
     *
     * @param hex：16进制字符串
     */
    public static String hexToText(String hex) {
        // The bytes are decoded as UTF-8, so "414243" gives "ABC". hexToBytes pads odd-length hex
        // first.
        byte[] data = hexToBytes(hex);
        if (TextUtil.isEmpty(data)) {
            return NONE;
        }

        return new String(data, Charset.forName("UTF-8"));
    }

    /**
     * Each char is written as its UTF-16 code in hex, without padding or uppercasing. So "A" gives
     * "41", but a newline gives just "a".
     */
    public static String textToHex(String text) {
        if (TextUtils.isEmpty(text)) {
            return NONE;
        }
        char[] data = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char single :
                data) {
            sb.append(Integer.toHexString(single));
        }
        return sb.toString();
    }

    /**
     * 计算字节数组的CRC16(Modbus)
     *
     * @param bytes 需要计算CRC的字节数组
     */
    public static String getCRC16(byte[] bytes) {
        if (TextUtil.isEmpty(bytes))
            return NONE;

        // Modbus CRC16 starts at 0xFFFF and, for each bit of each byte, shifts right and XORs with
        // the reflected polynomial 0xA001 when the low bit is set. For bytes 01 03 00 00 00 01 the
        // value is 0x0A84, returned as "0A84" with the high byte first.
        int crc = 0xFFFF;
        int i, j;
        for (i = 0; i < bytes.length; i++) {
            crc = crc ^ (bytes[i] & 255);
            for (j = 0; j < 8; j++)
                if ((crc & 1) != 0)
                    crc = (crc >> 1) ^ 0xA001;
                else
                    crc = crc >> 1;
        }
        return decToHex_U16(crc);
    }

    /**
     * Reads the data as two-digit hex pairs, so it expects an even length, then sums the pairs and
     * keeps the sum modulo 256. For example, "0102FF" sums to 258 and gives "02". The result is
     * lowercase because it comes from Integer.toHexString.
     */
    public static String getChecksum(String data) {
        if (TextUtil.isEmpty(data)) {
            return NONE;
        }

        int sum = 0;
        int dataLen = data.length();
        for (int i = 0; i < dataLen; i += 2) {
            String section = data.substring(i, i + 2);
            sum += Integer.parseInt(section, RADIX_16);
        }
        String sumHexStr = Integer.toHexString(sum % 256);
        return sumHexStr.length() < 2 ? "0" + sumHexStr : sumHexStr;
    }

    /**
     * Pads on the left only. Content already at or beyond the width is returned untouched and
     * never truncated. Only padded results are uppercased, so ("f", 2) gives "0F" but ("ff", 2)
     * stays "ff".
     */
    public static String highFillZero(String content, int desireLen) {
        if (TextUtil.isEmpty(content) || desireLen == 0) {
            return NONE;
        }

        int dataLen = content.length();

        if (dataLen >= desireLen) {
            return content;
        }
        int zeroCount = desireLen - dataLen;

        StringBuilder sb = new StringBuilder(content);
        for (int count = 0; count < zeroCount; count++) {
            sb.insert(0, "0");
        }

        return sb.toString().toUpperCase();
    }

    public static String reverseHex(String original) {
        if (TextUtil.isEmpty(original)) {
            return NONE;
        }

        int dataLen = original.length();

        /*长度不足4时高位补零到4位，长度为奇数时高位补一个零*/
        if (dataLen < 4) {
            original = highFillZero(original, 4);
        } else if (dataLen % 2 > 0) {
            original = highFillZero(original, ++dataLen);
        }

        String[] unitArray;

        // After the padding the length is even, so the split into pairs succeeds, and swapping
        // pairs from both ends reverses the byte order. For example, "1234" gives "3412", "ABC"
        // becomes "0ABC" and then "BC0A", and "12345" becomes "012345" and then "452301".
        unitArray = TextUtil.split(original, 2);
        if (TextUtil.isEmpty(unitArray))
            return NONE;
        String temp;
        int last = unitArray.length - 1;
        for (int first = 0; first < last; first++, last--) {
            temp = unitArray[last];
            unitArray[last] = unitArray[first];
            unitArray[first] = temp;
        }
        StringBuilder sb = new StringBuilder();
        for (String singe :
                unitArray) {
            sb.append(singe);
        }
        return sb.toString().toUpperCase();
    }



    /**
     * Splits the string into two-character pairs, adding a leading zero first for odd lengths, so
     * "ABC" gives ["0A", "BC"]. No case change is made, and empty input gives null.
     */
    public static String[] splitString(String line) {
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        if (line.length() % 2 != 0) {
            line = "0" + line;
        }
        String[] result = new String[line.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int start = 2 * i; //截取字符串的开始位置
            int end = 2 * i + 2;//截取字符串的结束位置
            String s = line.substring(start, end); //每次截取两位字符
            result[i] = s;
        }
        return result;
    }
}
