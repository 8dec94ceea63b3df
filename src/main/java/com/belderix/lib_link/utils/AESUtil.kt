/*
 * Wraps the JCE AES/CBC cipher for byte and hex-string payloads, and supplies random hex strings
 * and PBKDF2 key derivation. encryptFog and decryptFog take a string key passed through
 * LinkByteUtil.hexStringToBytes and a constant IV. encrypt and decrypt take raw key bytes, an IV
 * string and a padding name. Both encrypt paths zero-fill input up to a 16-byte multiple, and
 * decrypt removes that fill by cutting at the first zero byte, so a payload's own zero byte also
 * ends the returned text.
 */
package com.belderix.lib_link.utils

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Des: AES加解密工具
 */
object AESUtil {

    private val POOL =
        arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f")

    /**
     * @return String
     */
    fun generateRandomData(): String {
        val sb = StringBuilder()
        val r = SecureRandom()
        // Draws 32 characters, each one of the 16 lowercase hex digits in POOL, so the result is
        // always 32 characters long.
        for (i in 0..31) {
            val next = r.nextInt(POOL.size)
            sb.append(POOL[next])
        }
        return sb.toString()
    }

    /**
     * @param key       String
     * @param dataBytes ByteArray
     * @return ByteArray
     */
    @Throws(
        NoSuchPaddingException::class,
        NoSuchAlgorithmException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    fun encryptFog(key: String, dataBytes: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        val orgLen = dataBytes.size
        val blockSize = 16
        // NoPadding accepts only whole 16-byte blocks, so the length rounds up: 20 bytes gives 20
        // + (16 - 4) = 32, 32 stays 32, and an empty input stays empty.
        val tmpLen = if (orgLen % blockSize != 0) {
            orgLen + (blockSize - orgLen % blockSize)
        } else {
            orgLen
        }
        val cipherText = ByteArray(tmpLen)
        // New Kotlin byte arrays start zeroed, so every byte after the copied input is zero fill.
        System.arraycopy(dataBytes, 0, cipherText, 0, dataBytes.size)
        val keyBytes = LinkByteUtil.hexStringToBytes(key)
        val secretKey = SecretKeySpec(keyBytes, "AES")
        val ivParameterSpec =
            IvParameterSpec(LinkByteUtil.hexStringToBytes("00000000000000000000000000000000"))

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec)
        return cipher.doFinal(cipherText)
    }

    /**
     * @param key       String
     * @param dataBytes ByteArray
     * @return ByteArray
     */
    @Throws(
        NoSuchPaddingException::class,
        NoSuchAlgorithmException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    fun decryptFog(key: String, dataBytes: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        val keyBytes = LinkByteUtil.hexStringToBytes(key)
        val secretKey = SecretKeySpec(keyBytes, "AES")
        val ivParameterSpec =
            IvParameterSpec(LinkByteUtil.hexStringToBytes("00000000000000000000000000000000"))

        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)
        return cipher.doFinal(dataBytes)
    }

    /**
     * @param dataBytes ByteArray
     * @param key       ByteArray
     * @param iv        String
     * @param padding   String
     * @return ByteArray
     */
    fun encrypt(
        dataBytes: ByteArray,
        key: ByteArray,
        iv: String,
        padding: String = "NoPadding"
    ): ByteArray {
        // Zero fill happens whatever padding name is given; with PKCS5Padding a filled 32-byte
        // input therefore gains a further full block.
        val cipher = Cipher.getInstance("AES/CBC/$padding")
        val orgLen = dataBytes.size
        val blockSize = 16
        val tmpLen = if (orgLen % blockSize != 0) {
            orgLen + (blockSize - orgLen % blockSize)
        } else {
            orgLen
        }
        val cipherText = ByteArray(tmpLen)
        System.arraycopy(dataBytes, 0, cipherText, 0, dataBytes.size)
        val secretKey = SecretKeySpec(key, "AES")
        // The IV string is encoded as UTF-8 bytes, and AES/CBC rejects an IV that is not 16 bytes
        // long.
        val ivParameterSpec = IvParameterSpec(iv.toByteArray())

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec)
        return cipher.doFinal(cipherText)
    }

    /**
     * @param data     String
     * @param key      ByteArray
     * @param iv       String
     * @param password String
     * @return String
     */
    fun decrypt(
        data: String,
        key: ByteArray,
        iv: String,
        password: String = "NoPadding"
    ): String {
        val cipherText = LinkByteUtil.hexStringToBytes(data)
        // The password argument is used as the padding part of the transformation name, in the
        // same role as encrypt's padding argument.
        val cipher = Cipher.getInstance("AES/CBC/$password")
        val secretKey = SecretKeySpec(key, "AES")
        val ivParameterSpec = IvParameterSpec(iv.toByteArray())

        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)
        val orgData = cipher.doFinal(cipherText)
        // Counts bytes up to the first zero: a decrypted block holding "abc" followed by 13 zeros
        // gives length 3 and returns "abc". With no zero byte, the whole output is kept.
        var length = 0
        for (item in orgData) {
            if (item == 0.toByte()) {
                break
            }

            length++
        }
        val newData = ByteArray(length)
        System.arraycopy(orgData, 0, newData, 0, length)
        // Kotlin's String(ByteArray) decodes as UTF-8.
        return String(newData)
    }

    /**
     * @param password String
     * @param ssid     String
     * @return String
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun pbkdf2(password: String, ssid: String): String {
        val chars = password.toCharArray()
        val charSSID = ssid.toByteArray()
        // Uses the SSID's UTF-8 bytes as salt, with 4096 iterations and a 256-bit (32-byte)
        // output.
        val spec =
            PBEKeySpec(chars, charSSID, 4096, 256)
        val skf =
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        val bytes = skf.generateSecret(spec).encoded
        // The derived bytes go through LinkByteUtil.bytesToHexString and are then lowercased, so
        // the result's case does not depend on that helper.
        val pbk = LinkByteUtil.bytesToHexString(bytes)
        return pbk.lowercase()
    }
}
