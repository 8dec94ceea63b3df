/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte.
 */
package com.belderix.lib_link.utils

/**
 * Des: 字节与十六进制字符串转换
 */
object LinkByteUtil {

    private const val HEX = "0123456789ABCDEF"

    /**
     * @param hex 十六进制字符串（大小写均可）
     * @return ByteArray
     */
    fun hexStringToBytes(hex: String): ByteArray {
        // Halving truncates, so a trailing odd character is ignored. "0aFF" gives bytes 10 and -1.
        // A non-hex pair throws NumberFormatException.
        val bytes = ByteArray(hex.length / 2)
        for (i in bytes.indices) {
            bytes[i] = hex.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        return bytes
    }

    /**
     * @param bytes ByteArray
     * @return 大写十六进制字符串
     */
    fun bytesToHexString(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            val v = unsignedByteToInt(b)
            // High nibble first. The byte -1 becomes 255, which gives 'F' then 'F'.
            sb.append(HEX[v shr 4]).append(HEX[v and 0x0F])
        }
        return sb.toString()
    }

    fun unsignedByteToInt(b: Byte): Int {
        return b.toInt() and 0xFF
    }
}
