/*
 * Provisions Wi-Fi onto a device over Bluetooth LE: startPair connects through BleManager, and
 * each notify or indication frame is dispatched by parseRawData on its type byte. Device frames
 * drive the steps in order: a random (0x11), an encrypted device name (0x15) that two getAliCipher
 * calls turn into the session key, a challenge (0x13) answered with "OK" and the encrypted Wi-Fi
 * credentials, then success (0x01) or failure (0x0F). The fields random, deviceName and
 * dataEncryptKey carry state between these steps. _pairState also serves as the "session active"
 * flag that the timeout, the data callback and writeData check.
 */
package com.belderix.lib_link.pair

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belderix.lib_link.bean.LinkFYParams
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_link.pair.ble.BleConfigure
import com.belderix.lib_link.pair.ble.BleManager
import com.belderix.lib_link.pair.ble.BleState
import com.belderix.lib_link.utils.AESUtil
import com.belderix.lib_link.utils.LinkByteUtil
import com.belderix.lib_link.utils.LinkLogger
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

abstract class FYPair internal constructor(
    private val context: Context,
    private val iAlPairFun: IALPairFun
) : IPair<LinkFYParams> {

    companion object {
        /**
         * Also sent as the "linkType" value in the pairCompleted map.
         */
        private const val TAG = "FeiYanPair"
        /**
         * The same IV is passed to every AESUtil encrypt and decrypt call in this class.
         */
        private const val IV = "0123456789ABCDEF"
    }

    /**
     * Non-null while a pairing session is active; success, device failure, timeout and stopPair
     * set it to null so that later frames and timers do nothing.
     */
    private var _pairState: ((identifier: String, state: LinkState) -> Unit)? = null
    private var bleManager: BleManager? = null
    private var identifier = ""
    private lateinit var linkDeviceBean: LinkFYParams
    /**
     * Session AES key from the second cipher request; the 0x13 branch and writeWiFiData
     * dereference it with !!, so the 0x15 exchange must finish first.
     */
    private var dataEncryptKey: ByteArray? = null
    private var random: String? = null
    private var deviceName: String? = null
    /**
     * Source for nextMsgId; reset to 0 on each successful connection.
     */
    private val mMessageCount = AtomicInteger(0)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Fires only if the session is still active, reports FAIL once, then clears the callback so it
     * cannot be reported again.
     */
    private val timeoutRunnable = Runnable {
        _pairState?.let { block ->
            LinkLogger.error(TAG, "timeout")
            block(identifier, LinkState.FAIL)
            _pairState = null
        }
    }

    override fun startPair(linkState: (identifier: String, state: LinkState) -> Unit) {
        this._pairState = linkState
        this.linkDeviceBean = initParams()
        this._pairState = linkState
        // An empty SSID fails right away, before any Bluetooth work or START report.
        if (linkDeviceBean.wifiInfo.ssid.isEmpty()) {
            LinkLogger.error(TAG, "wifi ssid is empty")
            linkState(linkDeviceBean.identifier, LinkState.FAIL)
            return
        }

        this.identifier = linkDeviceBean.identifier
        val device = linkDeviceBean.bluetoothDevice
        linkState(linkDeviceBean.identifier, LinkState.START)

        val mConfigure = BleConfigure.Builder()
            .setServiceUUID(UUID.fromString("0000FEB3-0000-1000-8000-00805F9B34FB"))
            .setWriteUUID(UUID.fromString("0000FED5-0000-1000-8000-00805F9B34FB"))
            .setIndicationUUID(UUID.fromString("0000FED6-0000-1000-8000-00805F9B34FB"))
            .setNotifyUUID(UUID.fromString("0000FED8-0000-1000-8000-00805F9B34FB"))
            .build()

        this.bleManager = BleManager(mConfigure)

        val notifyUUID = "0000FED8-0000-1000-8000-00805F9B34FB"
        val indicationUUID = "0000FED6-0000-1000-8000-00805F9B34FB"

        this.bleManager?.let {
            // Frames from any characteristic other than the notify or indication UUID are ignored;
            // the UUID is upper-cased to match the constants.
            it.setDataCallback { bleData ->
                if (_pairState == null) {
                    LinkLogger.warn(TAG, "pairState is null")
                    return@setDataCallback
                }
                val uuid = bleData.first.uppercase()
                if (uuid != notifyUUID && uuid != indicationUUID) {
                    LinkLogger.warn(
                        TAG,
                        "receiveData uuid != notify($notifyUUID) or indication($indicationUUID)"
                    )
                    return@setDataCallback
                }
                parseRawData(bleData.second)
            }
        }

        // ------超时-----
        handler.postDelayed(timeoutRunnable, 20 * 1000)

        // ------开始连接-----
        bleManager?.connect(context.applicationContext, device) { state ->
            when (state) {
                // Reports FAIL but leaves _pairState set, so later frames are still processed.
                BleState.STATE_FAILED,
                BleState.STATE_DISCONNECTED -> {
                    handler.removeCallbacks(timeoutRunnable)
                    _pairState?.let { it(identifier, LinkState.FAIL) }
                }

                BleState.STATE_SUCCESS -> {
                    // 连接成功, 取消超时定时器
                    handler.removeCallbacks(timeoutRunnable)

                    // The first message after connecting gets id 1.
                    mMessageCount.set(0)
                }

                else -> {}
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun writeData(
        comType: Int,
        payload: ByteArray,
        payloadSize: Int,
        msgId: Int = 0,
        count: Int = 0,
        seq: Int = 0,
        isEncryptData: Boolean = false
    ) {
        // Nothing is sent once the session has ended.
        if (_pairState == null) return
        val packet = ByteArray(payload.size + 4);
        // Header byte 0 keeps the message id in the low nibble and sets 0x10 for encrypted
        // payloads, e.g. msgId 3 encrypted gives 0x13.
        packet[0] = if (isEncryptData) (msgId and 0xF or 0x10).toByte() else (msgId and 0xF).toByte()
        packet[1] = comType.toByte()
        // Total-frames-minus-one goes in the high nibble and the frame index in the low nibble,
        // e.g. count 2 and seq 1 give 0x21.
        packet[2] = (count shl 4 or (seq and 0xF)).toByte()
        // Callers pass the plaintext length here, not the length of the encrypted payload.
        packet[3] = payloadSize.toByte() // 数据长度
        System.arraycopy(payload, 0, packet, 4, payload.size)

        bleManager?.sendData(packet)
    }

    private fun nextMsgId(): Int {
        // Yields ids 1 through 15 cyclically: counter values 0, 14 and 15 give 1, 15 and 1.
        return mMessageCount.getAndIncrement() % 15 + 1
    }

    /**
     * 组装 Wi-Fi 配网帧
     * @return 设备Wi-Fi配网帧
     */
    private fun assemblyWifiInfo(ssid: String, pwd: String): ByteArray {
        // Builds type-length-value entries, SSID as type 1 and password as type 2, wrapped in a
        // type 6 entry. For SSID "ab" and password "1234", the inner part is 4 + 6 = 10 bytes and
        // the result is 12.
        val dataList = ArrayList<ByteArray>();
        dataList.add(assembleData(0x01, ssid.toByteArray()))
        dataList.add(assembleData(0x02, pwd.toByteArray()))
        val assembleData = mergeData(dataList)
        return mergeData(listOf(assembleData(0x06, assembleData)))
    }

    /**
     * 数据组装
     * @param type 组装类型
     * @param rawDataBytes 源数据
     */
    private fun assembleData(type: Int, rawDataBytes: ByteArray): ByteArray {
        val assembleBytes = ByteArray(rawDataBytes.size + 2)
        assembleBytes[0] = type.toByte()
        // The length occupies one byte.
        assembleBytes[1] = rawDataBytes.size.toByte()
        System.arraycopy(rawDataBytes, 0, assembleBytes, 2, rawDataBytes.size)
        return assembleBytes
    }

    /**
     * 数据合并
     * @param dataList 数据集合
     * @return 合并后的数据
     */
    private fun mergeData(dataList: List<ByteArray>): ByteArray {
        var byteArray = ByteArray(0);
        if (dataList.isNotEmpty()) {
            for (bytes in dataList) {
                val tempArray = ByteArray(byteArray.size + bytes.size)
                // 源，源起始位置，目标，目标起始位置，长度
                System.arraycopy(byteArray, 0, tempArray, 0, byteArray.size)
                System.arraycopy(bytes, 0, tempArray, byteArray.size, bytes.size)
                byteArray = tempArray
            }
        }

        return byteArray
    }

    private fun parseRawData(byteArray: ByteArray) {
        // Byte 1 of a device frame is its command type; frames of two bytes or fewer are dropped.
        if (byteArray.size > 2) {
            val type = LinkByteUtil.unsignedByteToInt(byteArray[1])
            when (type) {
                0x01 -> {
                    // 配网成功
                    _pairState = null
                    handler.removeCallbacks(timeoutRunnable)
                    iAlPairFun.pairCompleted(
                        mapOf(
                            "linkType" to TAG,
                            "identifier" to linkDeviceBean.identifier,
                            "product_key" to linkDeviceBean.productKey,
                            "device_name" to deviceName!!
                        )
                    )
                }
                // 连接阿里云鉴权
                0x11 -> {
                    // Saved for the 0x15 step, which dereferences it with !!.
                    this@FYPair.random = formatAuthRawData(byteArray)
                }
                // 子设备鉴权
                0x13 -> {
                    val deviceNameEncrypt = formatAuthRawData(byteArray)
                    val deviceNameDecrypt = AESUtil.decrypt(
                        deviceNameEncrypt, dataEncryptKey!!, IV
                    ).substring(0, LinkByteUtil.unsignedByteToInt(byteArray[3]))
                    if ("Hi,Client" == deviceNameDecrypt) {
                        val deviceNameBytes = "OK".toByteArray()
                        val encrypt = AESUtil.encrypt(deviceNameBytes, dataEncryptKey!!, IV)
                        // The reply and the Wi-Fi frames are only sent when the device's greeting
                        // matches.
                        writeData(0x14, encrypt, deviceNameBytes.size, nextMsgId(), 0, 0, true)
                        writeWiFiData()

                        // 设备认证定时器
                        handler.postDelayed(timeoutRunnable, 15 * 1000)
                    }
                }
                0x15 -> {
                    // The device name arrives encrypted; it is decrypted in getCipher once the
                    // cloud returns a key.
                    val deviceNameEncrypt = formatAuthRawData(byteArray)
                    getCipher(random!!, deviceNameEncrypt)
                }
                0x0F -> {
                    // 设备响应配网失败
                    handler.removeCallbacks(timeoutRunnable)
                    LinkLogger.error(TAG, "device response failed")
                    _pairState?.let { it(linkDeviceBean.identifier, LinkState.FAIL) }
                    _pairState = null
                }
                else -> {}
            }
        }
    }

    /**
     * 格式化鉴权的 raw data
     * @param rawByteArray rawdata
     * @return 去掉数据头的其他数据
     */
    private fun formatAuthRawData(rawByteArray: ByteArray) : String {
        // Strips the 4-byte header and returns the payload as a hex string for AESUtil.
        val deviceNameEncryptBytes = ByteArray(rawByteArray.size - 4)
        System.arraycopy(rawByteArray, 4, deviceNameEncryptBytes, 0, deviceNameEncryptBytes.size);
        return LinkByteUtil.bytesToHexString(deviceNameEncryptBytes)
    }

    /**
     * First cipher request, keyed by product key and device random, whose result decrypts the
     * device name; getCipher2 then requests the session key.
     */
    private fun getCipher(random: String, deviceNameEncrypt: String) {
        val params = mapOf(
            "params" to mapOf(
                "deviceInfoForCipher" to mapOf(
                    "cipherType" to 3,
                    "productKey" to linkDeviceBean.productKey,
                    "random" to random,
                )
            )
        )

        iAlPairFun.getAliCipher(params) { aliCipher ->
            val keyByteArray = LinkByteUtil.hexStringToBytes(aliCipher)
            // 解密
            deviceName = AESUtil.decrypt(deviceNameEncrypt, keyByteArray, IV)

            // Stored in the field as well, because the 0x01 success map reads it.
            getCipher2(random, deviceName!!)
        }
    }

    /**
     * Second cipher request adds the decrypted device name; its result becomes dataEncryptKey, and
     * the encrypted "Hi,Server" (type 0x12) starts the 0x13 challenge exchange.
     */
    private fun getCipher2(random: String, deviceName: String) {
        val params = mapOf(
            "params" to mapOf(
                "deviceInfoForCipher" to mapOf(
                    "cipherType" to 3,
                    "productKey" to linkDeviceBean.productKey,
                    "random" to random,
                    "deviceName" to deviceName
                )
            )
        )


        iAlPairFun.getAliCipher(params) { aliCipher ->
            dataEncryptKey = LinkByteUtil.hexStringToBytes(aliCipher)
            val deviceNameBytes = "Hi,Server".toByteArray()
            val encrypt = AESUtil.encrypt(deviceNameBytes, dataEncryptKey!!, IV)
            writeData(0x12, encrypt, deviceNameBytes.size, nextMsgId(), 0, 0, true)
        }
    }

    private fun writeWiFiData() {
        _pairState?.let { it(linkDeviceBean.identifier, LinkState.SET_WIFI) }
        val ssid = linkDeviceBean.wifiInfo.ssid
        val password = linkDeviceBean.wifiInfo.password
        val wifiInfoBytes = assemblyWifiInfo(ssid, password)
        // 组帧长度
        val frameLen = if (wifiInfoBytes.size % 16 == 0) {
            wifiInfoBytes.size / 16
        } else {
            wifiInfoBytes.size / 16 + 1
        }
        // All frames of one Wi-Fi message share a single message id.
        val msgId = nextMsgId()
        for (seq in 0 until frameLen) {
            val bytes = wifiInfoBytes.copyOfRange(
                seq * 16,
                min((seq + 1) * 16, wifiInfoBytes.size)
            )
            // Each chunk of up to 16 bytes is encrypted on its own, and its plaintext length goes
            // into the header.
            val encrypt = AESUtil.encrypt(bytes, dataEncryptKey!!, IV)
            writeData(0x0D, encrypt, bytes.size, msgId, frameLen - 1, seq, true)
        }
    }

    /**
     * The pending timeout is left posted; it finds _pairState null and does nothing.
     */
    override fun stopPair() {
        this._pairState = null
        LinkLogger.debug(TAG, "stopPair()")
        bleManager?.closeGatt()
        this.bleManager = null
    }
}
