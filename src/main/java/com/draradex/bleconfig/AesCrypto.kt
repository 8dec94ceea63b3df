/*
 * Supplies AES helpers for configuration data: fixed-key ECB for the binary config frames (the
 * Crypto implementation), CBC keyed by device serial, and plain ECB and CBC primitives with
 * default keys. The serial-based methods pass data through unchanged unless encrypt is true; in
 * that case, deriveDeviceKey turns the serial into a string that serves as both CBC key and IV.
 * The ECB helpers let cipher exceptions reach the caller, while the CBC helpers log failures to
 * DebugLogCache and return null.
 */
package com.draradex.bleconfig

import android.text.TextUtils
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object AesCrypto : Crypto {
    private const val ECB_ALGORITHM = "AES"
    private const val ENCRYPTION_KEY = "1111111111111111" // ECB key
    private const val DEFAULT_CONFIG_KEY = "1111111111111111" // CBC key

    /**
     * Builds a 128-bit key from a SecureRandom seeded with the bytes of key; it returns null only
     * when an algorithm is unavailable.
     */
    fun generateAesKey(key: String): SecretKeySpec? {
        try {
            val keyGenerator = KeyGenerator.getInstance(ECB_ALGORITHM)
            val secureRandom = SecureRandom.getInstance("SHA1PRNG")
            secureRandom.setSeed(key.toByteArray())
            keyGenerator.init(128, secureRandom)
            val secretKey = keyGenerator.generateKey()
            val enKey = secretKey.encoded
            return SecretKeySpec(enKey, ECB_ALGORITHM)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The [Crypto] of the binary config frames: AES/ECB with the ECB key.
     */
    override fun encrypt(content: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(ENCRYPTION_KEY.toByteArray(StandardCharsets.US_ASCII), "AES"))
        return cipher.doFinal(content)
    }

    /**
     * Empty input makes decryptAesEcb return null, which becomes an empty array, but cipher errors
     * such as bad padding still throw.
     */
    override fun decrypt(content: ByteArray): ByteArray = decryptAesEcb(content) ?: ByteArray(0)

    /**
     * With encrypt false, the data is only converted to UTF-8 bytes and null stays null;
     * encrypting and decrypting must use the same serial and flag.
     */
    fun encryptWithDeviceSn(data: String?, deviceSn: String?, encrypt: Boolean = false): ByteArray? {
        return if (encrypt) {
            val deviceKey = deriveDeviceKey(deviceSn)
            encryptAesCbc(data, deviceKey, deviceKey)
        } else {
            data?.toByteArray()
        }
    }

    fun decryptWithDeviceSn(data: ByteArray?, deviceSn: String?, encrypt: Boolean = false): ByteArray? {
        return if (encrypt) {
            val deviceKey = deriveDeviceKey(deviceSn)
            decryptAesCbc(data, deviceKey, deviceKey)
        } else {
            data
        }
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * The key text is encoded as US-ASCII, so the default 16-character key gives a 128-bit key;
     * null or empty data returns null before any cipher is made.
     */
    fun decryptAesEcb(data: ByteArray?, key: String = ENCRYPTION_KEY): ByteArray? {
        if (data == null || data.isEmpty()) return null
        val secretKey = SecretKeySpec(key.toByteArray(StandardCharsets.US_ASCII), "AES")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING")
        cipher.init(Cipher.DECRYPT_MODE, secretKey)
        return cipher.doFinal(data)
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Null or empty text returns null; otherwise the US-ASCII bytes are PKCS5-padded to a multiple
     * of 16, so 20 bytes become 32.
     */
    fun encryptAesEcb(text: String?, key: String = ENCRYPTION_KEY): ByteArray? {
        if (TextUtils.isEmpty(text)) return null
        val secretKey = SecretKeySpec(key.toByteArray(StandardCharsets.US_ASCII), "AES")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        return cipher.doFinal(text!!.toByteArray(StandardCharsets.US_ASCII))
    }

    fun encryptAesCbc(text: String?, key: String = DEFAULT_CONFIG_KEY, iv: String = DEFAULT_CONFIG_KEY): ByteArray? {
        if (TextUtils.isEmpty(text)) return null
        // Only 16-character keys pass, so a deriveDeviceKey fallback of any other length gives
        // null here.
        if (key.length != 16) return null
        return try {
            val aesKey = SecretKeySpec(key.toByteArray(), "AES")
            val aesIv = IvParameterSpec(iv.toByteArray())
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            //对密钥进行初始化，加密模式
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, aesIv)
            cipher.doFinal(text!!.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLogCache.getInstance().addLog("encrypt error", 0)
            null
        }
    }

    @Suppress("DEPRECATION")
    fun decryptAesCbc(data: ByteArray?, key: String = DEFAULT_CONFIG_KEY, iv: String = DEFAULT_CONFIG_KEY): ByteArray? {
        // Applies the same guards as encryptAesCbc: null or empty data, or a key that is not 16
        // characters long, returns null.
        return if (data == null || data.isEmpty()) null else if (key.length != 16) null else try {
            val aesKey = SecretKeySpec(key.toByteArray(), "AES")
            val aesIv = IvParameterSpec(iv.toByteArray())
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.DECRYPT_MODE, aesKey, aesIv)
            cipher.doFinal(data)
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLogCache.getInstance().addLog("decrypt error", 0)
            null
        }
    }

    fun deriveDeviceKey(deviceSn: String?): String {
        // A null or empty serial falls back to the 16-character default key, which the CBC methods
        // accept.
        if (TextUtils.isEmpty(deviceSn)) return DEFAULT_CONFIG_KEY
        // A fixed digit prefix is added, and the text is converted with HexUtils.textToHex and
        // then split into two-character pairs.
        val rawString = "214028$deviceSn"
        val rawHex = HexUtils.textToHex(rawString)
        // returned as it is when no key can be derived from it
        val evenHex = if (rawHex.length % 2 != 0) "0$rawHex" else rawHex
        var bytes = HexUtils.hexToPairs(evenHex)
        if (bytes != null && bytes.isNotEmpty()) {
            for (i in bytes.indices) {
                try {
                    // Each pair is subtracted from 0xff, so "32" becomes "cd"; a pair that fails
                    // to parse is left unchanged.
                    val bnum = 0xff - Integer.valueOf(bytes[i], 16)
                    bytes[i] = HexUtils.padLeft(Integer.toHexString(bnum), 2)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }
        // The inverted pairs are reversed before being parsed into the bytes that are hashed, and
        // an unparsable pair leaves its byte at 0.
        bytes = HexUtils.reverseArray(bytes)
        if (bytes != null && bytes.isNotEmpty()) {
            val hexBytes = ByteArray(bytes.size)
            for (i in bytes.indices) {
                try {
                    hexBytes[i] = Integer.parseInt(bytes[i], 16).toByte()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            val digest = StringHelper.digest(hexBytes, "MD5")
            if (digest?.isNotEmpty() == true) {
                val digestHex = Array(digest.size) { "" }
                for (i in digest.indices) {
                    try {
                        // %02X renders the signed digest byte as two hex digits, which are
                        // inverted the same way, so 0x0f becomes f0.
                        val bnum = 0xff - String.format("%02X", digest[i]).toInt(16)
                        digestHex[i] = HexUtils.padLeft(Integer.toHexString(bnum % 256), 2)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
                val nArr = digestHex

                val bytesLength = nArr.size
                val rows = 4
                val matrix = bytesLength / rows
                // Only a 16-entry digest, the size of MD5, is folded; any other result falls
                // through to returning evenHex.
                if (bytesLength != 0 && bytesLength == 16) {
                    // The 16 entries fill a 4x4 grid row by row, so entry j + 4i lands at row i,
                    // column j.
                    var twoArr = Array(rows) { arrayOfNulls<String>(matrix) }
                    for (i in 0 until rows) {
                        for (j in 0 until matrix) {
                            twoArr[i][j] = nArr[j + i * matrix]
                        }
                    }
                    val temp = StringBuilder()
                    for (k in 0 until rows) {
                        val array = IntArray(rows)
                        for (h in 0 until rows) {
                            try {
                                array[h] = Integer.valueOf(twoArr[h][k], 16)
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                        }
                        // Each column XORs entries k, k+4, k+8 and k+12; for example, 0x0f, 0xf0,
                        // 0x00 and 0x00 give 0xff, so the four columns produce eight hex
                        // characters.
                        val xor = array[0] xor array[1] xor array[2] xor array[3]
                        temp.append(HexUtils.padLeft(Integer.toHexString(xor % 256), 2))
                    }
                    var res = temp.toString().lowercase()
                    // The lowercase result goes through HexUtils.textToHex, then is padded with
                    // '0' or trimmed from the end to exactly 16 characters, the length the CBC
                    // methods require.
                    res = HexUtils.textToHex(res)
                    while (res.length < 16) {
                        res += "0"
                    }
                    while (res.length > 16) {
                        res = res.substring(0, res.length - 1)
                    }
                    return res
                }
            }
        }
        return evenHex
    }
}
