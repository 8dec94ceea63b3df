/*
 * Stateless helpers for lenient number parsing with fallback defaults, byte-to-hex formatting,
 * joining and splitting string arrays, character escaping and message digests. Several helpers
 * build on one another: the hex and join functions start with the empty checks, md5 goes through
 * digest, and splitByWidth uses isNullOrEmpty. None of them keeps state between calls.
 */
package com.draradex.bleconfig

import android.text.TextUtils
import java.math.BigDecimal
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Description: 普通的字符串辅助类
 */
object StringHelper {

    /**
     * 将字符串转换成 double ，转换失败时返回 0.0（或如果提供了 [defaultValue]，则返回 [defaultValue]）
     *
     * @param str 要转换的字符串
     * @param defaultValue 转换失败时返回的默认值
     * @return 转换后的 double 值，失败时返回 0.0 或 [defaultValue]
     */
    fun optDouble(str: String?, defaultValue: Double = 0.0): Double {
        return if (str == null || str.isEmpty()) {
            defaultValue
        } else {
            try {
                str.toDouble()
            } catch (e: NumberFormatException) {
                defaultValue // 在异常捕获块中，没有特殊的处理，直接返回默认值
            }
        }
    }




    /**
     * 将字符串转换成 float ，转换失败时返回 0.0（或如果提供了 [defaultValue]，则返回 [defaultValue]）
     *
     * @param str 要转换的字符串
     * @param defaultValue 转换失败时返回的默认值
     * @return 转换后的 float 值，失败时返回 0.0F 或 [defaultValue]
     */
    fun optFloat(str: String?, defaultValue: Float = 0.0f): Float {
        // Comparing with "" has the same effect as the isEmpty check in the other parsers.
        return if (str == null || str == "") {
            defaultValue
        } else {
            try {
                str.toFloat()
            } catch (e: NumberFormatException) {
                defaultValue // 在异常捕获块中，没有特殊的处理，直接返回默认值
            }
        }
    }

    /**
     * 将字符串转换成 int ，转换失败时返回 0（或如果提供了 [defaultValue]，则返回 [defaultValue]）
     *
     * @param str 要转换的字符串
     * @param defaultValue 转换失败时返回的默认值
     * @return 转换后的 int 值，失败时返回 0 或 [defaultValue]
     */
    fun optInt(str: String?, defaultValue: Int = 0): Int {
        return if (str == null || str.isEmpty()) {
            defaultValue
        } else {
            try {
                // The text is parsed as a double and then truncated toward zero, so "3.9" gives 3
                // and "-3.9" gives -3. Out-of-range values clamp to the Int limits, and "NaN"
                // gives 0 instead of the default.
                str!!.toDouble().toInt()
            } catch (e: NumberFormatException) {
                defaultValue // 在异常捕获块中，没有特殊的处理，直接返回默认值
            }
        }
    }

    /**
     * 将字符串转换成 long ，转换失败时返回 defaultValue
     *
     * @param str          要转换的字符串
     * @param defaultValue 转换异常时返回的值
     * @return 返回转换后的 long 值，转换失败时返回 defaultValue
     */
    fun optLong(str: String?, defaultValue: Long = 0L): Long {
        return if (str == null || str.isEmpty()) {
            defaultValue
        } else {
            try {
                // The same double route as optInt, so "1e3" gives 1000 and "2.7" gives 2.
                str!!.toDouble().toLong()
            } catch (e: NumberFormatException) {
                defaultValue // 在异常捕获块中，没有特殊的处理，直接返回默认值
            }
        }
    }

    fun escapeSpecialChars(value: String?): String? {
        var value: String? = value ?: return null
        if (!TextUtils.isEmpty(value)) {
            // Each literal yields two backslashes before the hex code, so "k=v?" becomes
            // k\\3Dv\\3F. An empty string is returned unchanged.
            value = value!!.replace(",", "\\\\2C")
            value = value.replace("=", "\\\\3D")
            value = value.replace("?", "\\\\3F")
        }
        return value
    }



    fun bytesToHex(bytes: ByteArray?, isSpace: Boolean = true): String {
        if (isEmptyBytes(bytes)) {
            return ""
        }
        val len = bytes!!.size
        val sb = StringBuilder()
        var i = 0
        while (i < len) {
            // Masking with 0xFF keeps a negative byte to two hex digits. With padding, [0x0A, -1]
            // formats as "0a ff".
            val hex = Integer.toHexString(0xFF and bytes[i].toInt())
            // 对于单字节的十六进制数，左侧补齐，确保总是两位长
            sb.append(HexUtils.padLeft(hex, 2))
            // The separator goes only between bytes, never after the last one.
            if (isSpace && i < len - 1) {
                sb.append(" ")
            }
            i++
        }
        return sb.toString()
    }

    /**
     * endIndex is inclusive, so ["a","b","c"] with 0 and 1 gives "ab". Equal indices give a single
     * element.
     */
    fun joinRange(data: Array<String>, startIndex: Int, endIndex: Int): String? {
        if (isEmptyArray(data) || startIndex > endIndex) {
            return null
        }

        val sb = StringBuilder()
        for (i in startIndex..endIndex) {
            sb.append(data[i])
        }

        return sb.toString()
    }

    fun joinStrings(array: Array<String>?, isSpace: Boolean = true): String {
        if (isEmptyArray(array)) {
            return ""
        }
        val len = array!!.size
        val sb = StringBuilder()
        var i = 0
        while (i < len) {
            sb.append(array[i])
            if (isSpace && i < len - 1) {
                sb.append(" ")
            }
            i++
        }
        return sb.toString()
    }


    /**
     * Returns true when none of the listed substrings occur. Null entries are skipped, and a null
     * or empty list always gives true. For example, "a=b" gives false with the default list.
     */
    fun containsNone(value: String, invalidChars: Array<String?>? = arrayOf(",", "=", "'", "\"")): Boolean {
        if (invalidChars != null && invalidChars.isNotEmpty()) {
            for (invalidChar in invalidChars) {
                if (invalidChar != null && value.contains(invalidChar)) {
                    return false
                }
            }
        }
        return true
    }

    fun isEmptyArray(array: Array<String>?): Boolean {
        return array == null || array.isEmpty()
    }


    fun md5(data: ByteArray?): ByteArray? {
        return digest(data, "MD5")
    }

    /**
     * Returns null when the requested range runs past the end, e.g. size 10, start 8, length 3.
     */
    fun subBytes(scanRecord: ByteArray?, start: Int, length: Int): ByteArray? {
        // 检查scanRecord是否为null或者数组长度是否小于start + len
        if (scanRecord == null || scanRecord.size < start + length) {
            return null
        }

        val subBytes = ByteArray(length)
        System.arraycopy(scanRecord, start, subBytes, 0, length)
        return subBytes
    }


    fun digest(data: ByteArray?, algorithm: String): ByteArray? {
        // Null or empty input returns null instead of the digest of empty data.
        if (data == null || data.isEmpty()) {
            return null
        }

        var digest: MessageDigest
        try {
            // 根据给定的算法获取MessageDigest实例
            digest = MessageDigest.getInstance(algorithm)
            // 更新digest对象的输入数据
            digest.update(data)
            // 计算最终的哈希值
            return digest.digest()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // Also reached when the algorithm name is not supported.
        return null
    }


    fun joinWithSpaces(array: Array<String>?): String {
        return joinStrings(array, true)
    }

    fun isNullOrEmpty(str: String?): Boolean {
        return str == null || str.isEmpty()
    }


    fun splitByWidth(str: String, width: Int): Array<String>? {
        if (isNullOrEmpty(str) || width == 0) {
            return null
        }

        // The length must be an exact multiple of width, so "abcde" with width 2 gives null.
        if (str.length % width > 0) {
            return null// 宽度不正确
        }

        val strWithSplit = StringBuilder(str)
        val splitCount = str.length / width - 1
        for (i in 0..<splitCount) {
            // Each earlier comma shifts later positions by one, hence the added i. For "aabbcc"
            // with width 2, commas go at 2 and then 5, giving "aa,bb,cc" and so [aa, bb, cc].
            val offset = (i + 1) * width + i
            strWithSplit.insert(offset, ",")
        }

        // 按逗号拆分，并移除末尾的空字符串
        return strWithSplit.toString().split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    fun isEmptyBytes(bytes: ByteArray?): Boolean {
        return bytes == null || bytes.isEmpty()
    }


    fun bytesToHexWithSpaces(array: ByteArray?): String {
        return bytesToHex(array, true)
    }

    /**
     * Accepts anything BigDecimal parses, such as "1e5" or "-0.5". Text with padding or grouping,
     * such as " 1" or "1,000", returns false.
     */
    fun isNumeric(str: String?): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        try {
            val big = BigDecimal(str)
            big.toString()
        } catch (e: Exception) {
            return false
        }
        return true
    }

    fun isValidNumberInput(newNumberInput: String?): Boolean {
        // Rejects only these four partial inputs. Any other text, including non-digits, returns
        // true.
        return newNumberInput != null && newNumberInput != "" && newNumberInput != "-" && newNumberInput != "--"
    }


}
