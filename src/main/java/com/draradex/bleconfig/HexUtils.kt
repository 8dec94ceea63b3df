/*
 * Converts between hex strings, binary strings, byte arrays and 8, 16, 32 and 64-bit integers, and
 * also computes additive checksums and CRC-16, reverses byte order, splits hex into chunks and
 * turns text into hex and back. Bit widths come from the BITS_* constants, and hexLength turns
 * them into digit counts. padLeft zero-fills both inputs and outputs to those counts; it never
 * trims a longer string. Parsers pad first and then narrow through Byte, Short, Int or Long
 * conversions, so the sign of a result comes from that narrowing. The object keeps no state, and
 * inputs that the StringHelper emptiness checks reject give 0, "", an empty array or null instead
 * of throwing.
 */
package com.draradex.bleconfig

import android.text.TextUtils
import java.math.BigInteger
import java.util.Locale

/**
 * 进制转换工具类
 */
internal object HexUtils {

    // ==================== 字符串/字节转换 ====================

    /**
     * 十六进制字符串转字节数组。
     * 如果长度为奇数，会在前面补0。留意数据是否有符号。
     */
    fun hexToBytes(hex: String?) : ByteArray {
        // Rejected input gives a zero-length array, not null.
        if (StringHelper.isNullOrEmpty(hex)) return ByteArray(0)

        var hexStr = hex!!
        val bytes: ByteArray
        val len = hexStr.length

        // For odd lengths len keeps the unpadded count while hexStr gains a leading zero, so the
        // loop still reads every pair: "ABC" becomes "0ABC", i=0 reads "0A" and i=2 reads "BC",
        // giving two bytes.
        if (len % 2 == 1) {  // 奇数补0
            bytes = ByteArray((len + 1) / 2)
            hexStr = "0$hexStr"
        } else {
            bytes = ByteArray(len / 2)
        }

        var pos = 0
        var i = 0
        while (i < len) {
            bytes[pos++] = hexToByte(hexStr.substring(i, i + 2))
            i += 2
        }
        return bytes
    }

    /**
     * 字节数组转大写十六进制字符串
     */
    fun bytesToHex(bytes: ByteArray) : String {
        if (StringHelper.isEmptyBytes(bytes)) return ""
        val strBuf = StringBuilder()
        for (b in bytes) {
            // Masking with 0xff makes negative bytes map to two digits: -1 gives "ff", not
            // "ffffffff".
            var element = Integer.toHexString(0x00ff and b.toInt())
            // Single digits are zero-filled, so 0x0A gives "0a" before the whole string is
            // uppercased.
            element = if (element.length < 2) "0$element" else element
            strBuf.append(element)
        }
        return strBuf.toString().uppercase(Locale.getDefault())
    }

    /**
     * 二进制字符串转十六进制字符串
     */
    fun binaryToHex(binary: String?): String {
        var result = EMPTY
        if (StringHelper.isNullOrEmpty(binary)) return result
        val len = binary!!.length
        // The length picks the width: up to 8 digits gives 2 hex digits, up to 16 gives 4, up to
        // 32 gives 8 ("101" gives "05"), and longer input falls through and returns EMPTY.
        if (len <= BITS_BYTE) {
            result = byteToHex(binary.toShort(RADIX_BINARY).toInt())
        } else if (len <= BITS_SHORT) {
            result = intToHex16(binary.toInt(RADIX_BINARY))
        } else if (len <= BITS_INT) {
            result = longToHex32(binary.toLong(RADIX_BINARY))
        }
        return result
    }

    // ==================== 单字节转换 ====================

    /**
     * 一个字节转十六进制
     */
    fun byteToHex(dec: Int): String =
        padLeft(Integer.toHexString(dec), hexLength(BITS_BYTE)).uppercase(Locale.getDefault())

    /**
     * 一个字节转无符号十六进制
     */
    fun unsignedByteToHex(dec: Int): String =
        padLeft(Integer.toHexString(0xFF and dec), hexLength(BITS_BYTE)).uppercase(Locale.getDefault())

    /**
     * 十六进制转字节
     */
    fun hexToByte(hex: String?): Byte =
        if (StringHelper.isNullOrEmpty(hex)) 0.toByte()
        else hex!!.toInt(RADIX_HEX).toByte()

    /**
     * 十六进制转有符号字节值
     */
    fun hexToByteValue(hex: String?): Int {
        if (StringHelper.isNullOrEmpty(hex)) return 0
        val hexStr = padLeft(hex, hexLength(BITS_BYTE))
        // BigInteger.toByte keeps the low 8 bits, so "80" gives -128 and "7F" gives 127.
        return BigInteger(hexStr, RADIX_HEX).toByte().toInt()
    }

    /**
     * 十六进制转无符号字节
     */
    fun hexToUnsignedByte(hex: String?): Int {
        if (StringHelper.isNullOrEmpty(hex)) return 0
        // There is no narrowing here, so "FF" gives 255.
        return padLeft(hex, hexLength(BITS_BYTE)).toInt(RADIX_HEX)
    }

    // ==================== 双字节转换 ====================

    /**
     * 双字节10进制转十六进制字符串（取低16位）
     */
    fun shortToHex(dec: Int): String =
        padLeft(Integer.toHexString(0xFFFF and dec), hexLength(BITS_SHORT)).uppercase(Locale.getDefault())

    /**
     * 双字节10进制转无符号16进制。
     * 有符号用 shortToHex
     */
    fun intToHex16(dec: Int): String =
        padLeft(Integer.toHexString(dec), hexLength(BITS_SHORT)).uppercase(Locale.getDefault())

    /**
     * 双字节的十六进制字符串转10进制无符号数
     */
    fun hexToUnsignedShort(hex: String?): Int {
        if (StringHelper.isNullOrEmpty(hex)) return 0
        // "FFFF" gives 65535, while hexToShort below gives -1 for the same input.
        return padLeft(hex, hexLength(BITS_SHORT)).toInt(RADIX_HEX)
    }

    /**
     * 双字节的十六进制字符串转10进制Int(Short)有符号数
     */
    fun hexToShort(hex: String?): Int {
        if (StringHelper.isNullOrEmpty(hex)) return 0
        val hexStr = padLeft(hex, hexLength(BITS_SHORT))
        // The toShort step supplies the sign: "8000" gives 32768 and then -32768.
        return hexStr.toInt(RADIX_HEX).toShort().toInt()
    }

    // ==================== 四字节转换 ====================

    /**
     * 十进制转十六进制无符号字符串(pad left)
     */
    fun intToHex(dec: Int): String =
        padLeft(Integer.toHexString(dec), hexLength(BITS_INT)).uppercase(Locale.getDefault())

    /**
     * 长整型转16进制(pad left)
     */
    fun longToHex32(dec: Long): String =
        padLeft(java.lang.Long.toHexString(dec), hexLength(BITS_INT)).uppercase(Locale.getDefault())

    /**
     * 四字节的十六进制字符串转10进制数(pad left)
     */
    fun hexToInt(hex: String?): Int {
        if (StringHelper.isNullOrEmpty(hex)) return 0
        val hexStr = padLeft(hex, hexLength(BITS_INT))
        // toInt keeps the low 32 bits, so "FFFFFFFF" gives -1, while hexToLong32 gives 4294967295.
        return BigInteger(hexStr, RADIX_HEX).toInt()
    }

    /**
     * 四字节的十六进制字符串转10进制数(pad left)
     */
    fun hexToLong32(hex: String?): Long {
        if (StringHelper.isNullOrEmpty(hex)) return 0
        val hexStr = padLeft(hex, hexLength(BITS_INT))
        return BigInteger(hexStr, RADIX_HEX).toLong()
    }

    // ==================== 八字节转换 ====================

    /**
     * 十六进制转10进制数(pad left)
     */
    fun hexToLong(hex: String?): Long {
        if (StringHelper.isNullOrEmpty(hex)) return 0L
        val hexStr = padLeft(hex, hexLength(BITS_LONG))
        // An input padded to 16 digits with its top bit set comes out negative: "FFFFFFFFFFFFFFFF"
        // gives -1.
        return BigInteger(hexStr, RADIX_HEX).toLong()
    }

    /**
     * 十六进制转无符号整数(8字节)(pad left)
     */
    fun hexToUnsignedLong(hex: String?): Long {
        if (StringHelper.isNullOrEmpty(hex)) return 0
        val hexStr = padLeft(hex, hexLength(BITS_LONG))
        // The body matches hexToLong, so the result is the same signed Long, with 16 F digits
        // giving -1.
        return BigInteger(hexStr, RADIX_HEX).toLong()
    }

    /**
     * 长整型转16进制(pad left)
     */
    fun longToHexPadded(dec: Long): String =
        padLeft(java.lang.Long.toHexString(dec), hexLength(BITS_LONG)).uppercase(Locale.getDefault())

    /**
     * 长整型转16进制(pad left)
     */
    fun longToHex(dec: Long): String =
        padLeft(java.lang.Long.toHexString(dec), hexLength(BITS_LONG)).uppercase(Locale.getDefault())

    // ==================== 二进制转十六进制 ====================

    /**
     * 二进制转十六进制字符串(4字节)
     */
    fun binaryToHexInt(binary: String?, signed: Boolean): String {
        if (StringHelper.isNullOrEmpty(binary)) return EMPTY
        // Both branches print the same low 32 bits, so 32 ones give "FFFFFFFF" either way; toLong
        // lets inputs with bit 31 set parse without overflow.
        val hex = if (signed) intToHex(binary!!.toLong(RADIX_BINARY).toInt())
        else longToHex32(binary!!.toLong(RADIX_BINARY))
        return padLeft(hex, hexLength(BITS_INT))
    }

    /**
     * 二进制字符串转1字节十六进制字符串
     */
    fun binaryToHexByte(binary: String?, signed: Boolean): String {
        if (StringHelper.isNullOrEmpty(binary)) return EMPTY
        // toShort accepts at most 15 significant bits, so longer binary input throws
        // NumberFormatException.
        val dec = binary!!.toShort(RADIX_BINARY).toInt()
        // When signed is true the value is masked to 8 bits; when it is false it is printed
        // unmasked, so "11111111" gives "FF" both ways.
        val hex = if (signed) unsignedByteToHex(dec) else byteToHex(dec)
        return padLeft(hex, hexLength(BITS_BYTE)).uppercase(Locale.getDefault())
    }

    /**
     * 二进制转十六进制字符串(2字节)
     */
    fun binaryToHexSigned(binary: String?, signed: Boolean): String {
        if (StringHelper.isNullOrEmpty(binary)) return EMPTY
        val dec = binary!!.toInt(RADIX_BINARY)
        // signed masks to 16 bits through shortToHex, while intToHex16 prints the int as it is.
        val str = if (signed) shortToHex(dec) else intToHex16(dec)
        return padLeft(str, hexLength(BITS_SHORT)).uppercase(Locale.getDefault())
    }

    /**
     * 二进制字符串转16进制大写字符串
     */
    fun binaryToHexLong(binary: String?, signed: Boolean): String {
        if (StringHelper.isNullOrEmpty(binary)) return EMPTY
        // BigInteger.toLong keeps the low 64 bits, and both branches already return 16 digits, so
        // padding to 8 never changes the result.
        val dec = BigInteger(binary, RADIX_BINARY).toLong()
        val hex = if (signed) longToHex(dec) else longToHexPadded(dec)
        return padLeft(hex, hexLength(BITS_INT)).uppercase(Locale.getDefault())
    }

    // ==================== 十六进制转二进制 ====================

    /**
     * 十六进制转二进制
     */
    fun hexToBinary(hex: String?): String {
        if (StringHelper.isNullOrEmpty(hex)) return EMPTY
        val result: String
        val len: Int
        // Inputs longer than 4 digits are read as 32-bit values through hexToLong32, and shorter
        // ones as unsigned 16-bit values.
        if (hex!!.length > 4) {
            result = java.lang.Long.toBinaryString(hexToLong32(hex))
            len = hex.length
        } else {
            result = Integer.toBinaryString(hexToUnsignedShort(hex))
            len = hex.length
        }
        // The output width is 8 bits per byte, with odd lengths rounded up: "A" gives "1010"
        // padded to 8 bits, "00001010", and 5 digits give 24 bits.
        return padLeft(result, (if (len % 2 > 0) len + 1 else len) / 2 * BITS_BYTE)
    }

    /**
     * 十六进制字符串转二进制字符串(4字节)
     */
    fun hexToBinary32(hex: String?, signed: Boolean): String {
        if (StringHelper.isNullOrEmpty(hex)) return EMPTY
        val hexStr = padLeft(hex, hexLength(BITS_INT))
        // For inputs of up to 8 digits both branches give the same bits, because toBinaryString of
        // a negative int already prints all 32 bits.
        val binary = if (signed) Integer.toBinaryString(hexToInt(hexStr))
        else java.lang.Long.toBinaryString(hexToLong32(hexStr))
        return padLeft(binary, BITS_INT)
    }

    /**
     * 十六进制字符串转二进制字符串(2字节)
     */
    fun hexToBinary16(hex: String?, signed: Boolean): String {
        if (StringHelper.isNullOrEmpty(hex)) return EMPTY
        val hexStr = padLeft(hex, hexLength(BITS_SHORT))
        // Masking with 0xFFFF cancels the sign extension, so both branches give the same bits:
        // "FFFF" gives sixteen ones.
        val dec = if (signed) hexToShort(hexStr) and 0xFFFF else hexToUnsignedShort(hexStr)
        return padLeft(Integer.toBinaryString(dec), BITS_SHORT)
    }

    /**
     * 十六进制字符串转二进制字符串(1字节)
     */
    fun hexToBinary8(hex: String?, signed: Boolean): String {
        if (StringHelper.isNullOrEmpty(hex)) return EMPTY
        val hexStr = padLeft(hex, hexLength(BITS_BYTE))
        // The 0xFF mask makes the signed path match the unsigned one: "80" gives -128, then 128,
        // then "10000000".
        val dec = if (signed) hexToByteValue(hexStr) and 0xFF else hexToUnsignedByte(hexStr)
        return padLeft(Integer.toBinaryString(dec), BITS_BYTE)
    }

    /**
     * 十六进制字符串转二进制字符串(8字节)
     */
    fun hexToBinary64(hex: String?, signed: Boolean): String {
        if (StringHelper.isNullOrEmpty(hex)) return EMPTY
        val hexStr = padLeft(hex, hexLength(BITS_LONG))
        val dec = if (signed) hexToLong(hexStr) else hexToUnsignedLong(hexStr)
        // Long.toBinaryString prints negative values as all 64 bits, so padding only affects
        // positive values.
        return padLeft(java.lang.Long.toBinaryString(dec), BITS_LONG)
    }

    // ==================== 工具方法 ====================

    /**
     * 左边补零方法
     */
    fun padLeft(str: String?, len: Int): String {
        // Empty input gives EMPTY instead of being padded, so padLeft("", 4) gives "" and not
        // "0000".
        if (StringHelper.isNullOrEmpty(str) || len == 0) return EMPTY
        val strLen = str!!.length
        // Strings already at or beyond len are returned untouched, never cut to length.
        if (strLen >= len) return str
        val sb = StringBuilder(str)
        val count = len - strLen
        for (i in 0 until count) {
            sb.insert(0, "0")
        }
        return sb.toString()
    }

    /**
     * 获取二进制对应的十六进制长度。比如16位的会等于4位
     */
    fun hexLength(binaryLen: Int): Int = binaryLen / 8 * 2

    /**
     * 和校验
     */
    fun sumCheck(command: String?): String {
        if (StringHelper.isNullOrEmpty(command)) return EMPTY
        var sum = 0
        var i = 0
        val len = command!!.length
        // The input must hold an even number of digits; with an odd count the last substring goes
        // past the end and throws.
        while (i < len) {
            sum += command.substring(i, i + 2).toInt(RADIX_HEX)
            i = i + 2
        }
        // Only the low byte of the sum is kept, formatted as two uppercase digits: "0102FF" sums
        // to 258 and gives "02".
        return byteToHex(sum % 256)
    }

    /**
     * 和校验2
     */
    fun checksumHex(data: String?): String {
        if (StringHelper.isNullOrEmpty(data)) return EMPTY
        val len = data!!.length
        var sum = 0
        var i = 0
        while (i < len) {
            sum += data.substring(i, i + 2).toInt(RADIX_HEX)
            i = i + 2
        }
        // This is the same sum as sumCheck, but the result stays lowercase: a sum of 255 gives
        // "ff", and "FF01" gives "00".
        val checksumHex = Integer.toHexString(sum % 256)
        return if (checksumHex.length < 2) "0${checksumHex}" else checksumHex
    }

    /**
     * CRC校验
     */
    fun crc16(bytes: ByteArray?): String {
        if (StringHelper.isEmptyBytes(bytes)) return EMPTY
        // This is the well-known CRC-16/MODBUS: start value 0xFFFF and reflected polynomial
        // 0xA001, with the low bit shifted out each round. The ASCII bytes of "123456789" give
        // "4B37".
        var crc = 0xffff
        var i = 0
        while (i < bytes!!.size) {
            crc = crc xor (0xff and bytes[i].toInt())
            for (j in 0 until 8) {
                val flag = crc and 0x0001
                crc = crc shr 1
                if (flag != 0) crc = crc xor 0xa001
            }
            i++
        }
        // crc never goes above 0xFFFF, so intToHex16 always returns four digits, high byte first.
        return intToHex16(crc)
    }

    /**
     * 反转十六进制字节顺序
     */
    fun reverseHexBytes(hex: String?): String {
        if (StringHelper.isNullOrEmpty(hex)) return EMPTY
        // 奇数或字节数不足2，补齐
        var value = hex!!
        var len = value.length
        // Short input is padded to 4 digits and odd input gets a leading zero, so every piece is a
        // full byte: "123" becomes "0123".
        if (len < 4) {
            value = padLeft(value, 4)
        } else if (len % 2 > 0) {
            value = padLeft(value, len + 1)
            len++
        }
        val bytes = StringHelper.splitByWidth(value, 2)
        if (StringHelper.isEmptyArray(bytes)) return EMPTY
        var s: String
        var i = 0
        var j = bytes!!.size - 1
        // The outer elements are swapped inward until the indices meet, which reverses the piece
        // order in place.
        while (i < j) {
            s = bytes[j]
            bytes[j] = bytes[i]
            bytes[i] = s
            i++
            j--
        }
        val sb = StringBuilder()
        for (item in bytes) {
            sb.append(item)
        }
        return sb.toString().uppercase(Locale.getDefault())
    }

    /**
     * 反转十六进制字节顺序（数组方式）
     */
    fun reverseArray(command: Array<String>?): Array<String>? {
        // The array is reversed in place and returned, so the caller's array is changed; empty
        // input gives null, not an empty array.
        if (StringHelper.isEmptyArray(command)) return null
        var s: String
        var j = command!!.size - 1
        var i = 0
        while (i <= j) {
            s = command[j]
            command[j] = command[i]
            command[i] = s
            i++
            j--
        }
        return command
    }

    /**
     * 十六进制字符串切割为指定长度的块
     */
    fun splitChunks(data: String, chartSize: Int): Array<String> {
        // 补零(数据)
        val dataStr = if (data.length % 2 != 0) "0$data" else data
        // 块数 (the last block may be shorter)
        val cmdLen = (dataStr.length + chartSize - 1) / chartSize

        // The block count is rounded up (ceiling division), and chartSize must be positive or this
        // throws ArithmeticException: "12345" with size 4 becomes "012345", giving "0123" and
        // "45".
        val result = Array(cmdLen) { "" }
        for (i in 0 until cmdLen) {
            result[i] = dataStr.substring(i * chartSize, minOf(i * chartSize + chartSize, dataStr.length))
        }

        return result
    }

    /**
     * 十六进制字符串拆分为字节对数组
     */
    fun hexToPairs(data: String?): Array<String>? {
        // Unlike splitChunks, null or empty input gives null.
        if (data == null || data.isEmpty()) return null
        // 奇数补0
        val dataStr = if (data.length % 2 != 0) "0$data" else data
        // "ABC" becomes "0ABC", which gives ["0A", "BC"].
        val len = dataStr.length / 2
        val result = Array(len) { "" }
        for (i in 0 until len) {
            val start = i * 2
            result[i] = dataStr.substring(start, start + 2)
        }
        return result
    }

    // ==================== 文本转换 ====================

    /**
     * 十六进制转文本
     */
    fun hexToText(hex: String?): String {
        val bytes = hexToBytes(hex)
        // Invalid UTF-8 sequences decode to replacement characters; the String constructor does
        // not throw on them.
        return if (StringHelper.isEmptyBytes(bytes)) EMPTY else String(bytes, Charsets.UTF_8)
    }

    /**
     * 文本转十六进制
     */
    fun textToHex(text: String?): String {
        // Android TextUtils.isEmpty covers both null and length 0.
        if (TextUtils.isEmpty(text)) return EMPTY
        val digitals = "0123456789ABCDEF".toCharArray()
        val buf = StringBuilder("")
        val btArr = text!!.toByteArray(Charsets.UTF_8)
        for (i in btArr.indices) {
            val bt = btArr[i].toInt()
            // Infix calls bind left to right, so this is (bt and 0xf0) shr 4, which stays in 0..15
            // even for negative bytes: "é" encodes as C3 A9 and gives "C3A9".
            buf.append(digitals[bt and 0xf0 shr 4])
            buf.append(digitals[bt and 0x0f])
        }
        var hex = buf.toString()

        // 去除空字符（U+0000-U+0020）
        var start = 0
        var end = hex.length - 1
        var padLeft = true
        while (start <= end) {
            val o = if (padLeft) hex[start] else hex[end]
            if (o > '\u0020') {
                if (padLeft) padLeft = false
                else break
            } else {
                if (padLeft) start++ else end--
            }
        }
        if (start > 0 || end < hex.length - 1) {
            hex = hex.subSequence(start, end + 1).toString()
        }
        return hex
    }

    // ==================== 常量 ====================

    const val EMPTY = ""
    /**
     * 进制
     */
    const val RADIX_HEX = 16
    /**
     * Together with hexLength, the BITS_* widths below give digit counts of 2, 4, 8 and 16.
     */
    const val RADIX_BINARY = 2
    /**
     * 字节所占的位数
     */
    const val BITS_BYTE = 8
    const val BITS_SHORT = 16
    const val BITS_INT = 32
    const val BITS_LONG = 64
}
