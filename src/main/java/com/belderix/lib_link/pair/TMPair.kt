package com.belderix.lib_link.pair

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belderix.lib_link.bean.LinkTMParams
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_link.pair.ble.BleConfigure
import com.belderix.lib_link.pair.ble.BleManager
import com.belderix.lib_link.pair.ble.BleState
import com.belderix.lib_link.utils.AESUtil
import com.belderix.lib_link.utils.LinkByteUtil
import com.belderix.lib_link.utils.LinkLogger
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

abstract class TMPair(private val context: Context, private val iAlPairFun: IALPairFun) :
    IPair<LinkTMParams> {


    companion object {
        private const val TAG = "TMallPair"
        private const val IV = "123aqwed#*\$!(4ju"
        private const val isEncryptData: Boolean = false
    }

    private lateinit var linkDeviceBean: LinkTMParams

    private var _pairState: ((String, LinkState) -> Unit)? = null
    private var bleManager: BleManager? = null
    private val handler = Handler(Looper.getMainLooper())

    private var deviceMac: String? = null
    private var deviceName: String? = null


    /**
     * Runs one pairing session. initParams supplies the parameters, an empty SSID fails at once,
     * and otherwise a BLE connection is opened with a 20-second timeout. A successful connection
     * moves on to initBleComplete, and device replies are passed to parseRawData.
     */
    override fun startPair(linkState: (String, LinkState) -> Unit) {
        this._pairState = linkState

        val tmParams = initParams()
        linkDeviceBean = tmParams
        if (linkDeviceBean.wifiInfo.ssid.isEmpty()) {
            LinkLogger.error(TAG, "wifi ssid is empty")
            linkState(linkDeviceBean.identifier, LinkState.FAIL)
            return
        }

        this.deviceMac = linkDeviceBean.bluetoothDevice.address

        linkState(linkDeviceBean.identifier, LinkState.START)

        // Both strings are uppercase, so the incoming characteristic UUID is uppercased before it
        // is compared with them.
        val notifyUUIDStr = "0000FED8-0000-1000-8000-00805F9B34FB"
        val indicationUUIDStr = "0000FED6-0000-1000-8000-00805F9B34FB"
        bleManager = BleManager(
            BleConfigure.Builder()
                .setServiceUUID(UUID.fromString("0000FEB3-0000-1000-8000-00805F9B34FB"))
                .setWriteUUID(UUID.fromString("0000FED5-0000-1000-8000-00805F9B34FB"))
                .setIndicationUUID(UUID.fromString(indicationUUIDStr))
                .setNotifyUUID(UUID.fromString(notifyUUIDStr))
                .build()
        ).apply {
            /**
             * 数据接收
             */
            setDataCallback { args ->
                handler.removeCallbacks(timeoutRunnable)
                // A null callback means the session has already finished, failed or been stopped,
                // so late packets are dropped. The pending timeout is still cancelled first.
                if (_pairState == null) {
                    LinkLogger.warn(TAG, "pairState is null")
                    return@setDataCallback
                }
                val uuid = args.first.uppercase()
                if (uuid == notifyUUIDStr || uuid == indicationUUIDStr) {
                    parseRawData(args.second)
                } else {
                    LinkLogger.warn(TAG, "receiveData uuid != notify(${notifyUUIDStr}) or indication(${indicationUUIDStr})")
                }
            }
        }

        handler.postDelayed(
            timeoutRunnable, 20 * 1000
        )

        // The 20-second timeout only covers connecting. Success cancels it and resets message ids
        // so they start again at 1. Disconnect or failure cancels it and reports FAIL.
        this.bleManager?.connect(context.applicationContext, linkDeviceBean.bluetoothDevice) {
            when (it) {
                BleState.STATE_SUCCESS -> {
                    handler.removeCallbacks(timeoutRunnable)
                    mMessageCount.set(0)
                    initBleComplete()
                }

                BleState.STATE_DISCONNECTED, BleState.STATE_FAILED -> {
                    handler.removeCallbacks(timeoutRunnable)

                    _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
                }

                else -> {}
            }
        }

    }


    /**
     * Reports FAIL only while a session is live, then clears the callback so it cannot fire twice.
     * After stopPair or completion a pending post of it does nothing.
     */
    private val timeoutRunnable = Runnable {
        _pairState?.let {
            LinkLogger.error(TAG, "timeout")
            it(linkDeviceBean.identifier, LinkState.FAIL)
            _pairState = null
        }
    }


    /**
     * Clearing the callback first makes writeData, the data callback and the timeout inert before
     * the GATT connection is closed.
     */
    override fun stopPair() {
        _pairState = null

        LinkLogger.debug(TAG, "stopPair()")

        bleManager?.closeGatt()
        bleManager = null
    }


    /**
     * @param comType 命令编号
     * @param payload 数据
     * @param payloadSize 数据长度
     * @param msgId msgId (int 0-15 自增 消息的编号)
     * @param count 整包分子包为多个，这里标识总包数-1
     * @param seq 整包分子包为多个,这里包的seq,整包发送则写0
     * @param isEncryptData 消息体加密标志位
     */
    private fun writeData(
        comType: Int, payload: ByteArray, payloadSize: Int,
        msgId: Int = 0, count: Int = 0, seq: Int = 0, isEncryptData: Boolean = false
    ) {
        // Nothing is sent once the session has ended.
        if (_pairState == null) {
            return
        }

        // Header layout: byte 0 holds msgId in its low nibble and bit 0x10 as the encryption flag;
        // byte 1 holds the command. For example, msgId 3 with no encryption gives 0x03.
        val buffer = ByteArray(payload.size + 4)
        var msgIdAndIsEncrypt = msgId and 0x0F
        if (isEncryptData) {
            msgIdAndIsEncrypt = msgIdAndIsEncrypt or 0x10
        }
        buffer[0] = msgIdAndIsEncrypt.toByte()
        buffer[1] = comType.toByte()

        // Byte 2 packs count in the high nibble and seq in the low nibble. With count 2 and seq 1
        // it is 0x21. Byte 3 keeps only the low 8 bits of payloadSize.
        val countAndSequence = (count shl 4) or (seq and 0x0F)
        buffer[2] = countAndSequence.toByte()
        buffer[3] = payloadSize.toByte()


        System.arraycopy(payload, 0, buffer, 4, payload.size)

        bleManager?.sendData(buffer)
    }


    /**
     * 消息ID
     */
    private val mMessageCount = AtomicInteger(0)

    /**
     * Cycles through 1 to 15: a counter of 0 gives 1, 14 gives 15 and 15 wraps back to 1. The
     * value 0 is left for the first challenge sent by initBleComplete.
     */
    private fun nextMsgId(): Int {
        return mMessageCount.getAndIncrement() % 15 + 1
    }

    /**
     * 组装SSID PWD
     */
    private fun assemblyWifiInfo(ssid: String, pwd: String): ByteArray {
        // Builds the nested TLV [6, len, [1, len, ssid][2, len, pwd]]. With ssid "ab" and pwd
        // "1234" the inner part is 4 + 6 = 10 bytes and the result is 12 bytes. Each length is a
        // single byte.
        val dataList: MutableList<ByteArray> = ArrayList()
        val rawData1 = ssid.toByteArray()
        var dataTLV = assembleData(1, rawData1)
        dataList.add(dataTLV)
        val rawData2 = pwd.toByteArray()
        dataTLV = assembleData(2, rawData2)
        dataList.add(dataTLV)
        dataTLV = mergeData(dataList)
        val tagData = assembleData(6, dataTLV)
        val finalData: MutableList<ByteArray> = ArrayList()
        finalData.add(tagData)
        return mergeData(finalData)
    }

    /**
     * 组装数据
     *
     * @param type         类型
     * @param rawDataBytes value
     * @return type-值 + Length-长度 + Value-值
     */
    private fun assembleData(type: Int, rawDataBytes: ByteArray): ByteArray {
        // The length byte keeps only the low 8 bits, so values longer than 255 bytes wrap.
        val assemblyByte = ByteArray(rawDataBytes.size + 2)
        assemblyByte[0] = type.toByte()
        assemblyByte[1] = rawDataBytes.size.toByte()
        System.arraycopy(rawDataBytes, 0, assemblyByte, 2, rawDataBytes.size)
        return assemblyByte
    }

    /**
     * 合并字节数组
     */
    private fun mergeData(dataList: List<ByteArray>): ByteArray {
        // Concatenates the arrays in list order, copying into a new array on each step. An empty
        // list yields an empty array.
        var result = ByteArray(0)
        if (dataList.isNotEmpty()) {
            for (data in dataList) {
                val dataTmp = ByteArray(result.size + data.size)
                System.arraycopy(result, 0, dataTmp, 0, result.size)
                System.arraycopy(data, 0, dataTmp, result.size, data.size)
                result = dataTmp
            }
        }
        return result
    }


    /**
     * Hex form of the challenge. It is sent to the device, passed in the cipher request and
     * encrypted to check the device's reply, so all three steps use the same value.
     */
    private var random: String = ""

    /**
     * AES加密密钥
     */
    private var dataEncryptKey: ByteArray? = null


    /**
     * Runs after the connection succeeds. It makes a new challenge and derives deviceName from the
     * MAC, so "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff". It then sends command 16 with msgId 0
     * and arms a 15-second timeout for the reply.
     */
    private fun initBleComplete() {
        random = AESUtil.generateRandomData()
        if (deviceMac.isNullOrEmpty()) {
            LinkLogger.error(TAG, "deviceMac is null")
            _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
            return
        }
        deviceName = deviceMac!!.replace(":", "").lowercase()

        val random = LinkByteUtil.hexStringToBytes(random)
        writeData(16, random, random.size)

        handler.postDelayed(
            timeoutRunnable, 15 * 1000
        )
    }


    /**
     * Byte 1 of each packet is the command. Packets of two bytes or fewer are ignored. Command 17
     * starts cipher checking, 19 triggers sending Wi-Fi data and 1 ends the session.
     */
    private fun parseRawData(byteArray: ByteArray) {
        if (byteArray.size <= 2) return

        val type = LinkByteUtil.unsignedByteToInt(byteArray[1])

        when (type) {
            // 设备返回的密文
            17 -> {
                getCipher(formatAuthRawData(byteArray))
            }

            19 -> {
                writeWiFiData()
            }

            // 配网完成
            1 -> {
                // Cleared before reporting, so later packets and timeouts are ignored. deviceName
                // is always set here, because initBleComplete assigns it before any data is
                // exchanged.
                _pairState = null
                iAlPairFun.pairCompleted(
                    mapOf(
                        "linkType" to TAG,
                        "identifier" to linkDeviceBean.identifier,
                        "product_key" to linkDeviceBean.productKey,
                        "device_name" to deviceName!!
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * 解析authKey
     *
     * @return authKey
     */
    private fun formatAuthRawData(rawByteArray: ByteArray): String {
        // Drops the four-byte header and hex-encodes the rest. The packet is expected to be at
        // least four bytes long.
        val messageBodyLength = rawByteArray.size - 4
        val data = ByteArray(messageBodyLength)
        System.arraycopy(rawByteArray, 4, data, 0, messageBodyLength)
        return LinkByteUtil.bytesToHexString(data)
    }


    /**
     * 获取并校验天猫密钥
     */
    private fun getCipher(deviceCipher: String) {
        // productId is rendered as 8 lowercase hex digits, so 0x1A2B becomes "00001a2b".
        val deviceInfoForCipher = mapOf(
            "cipherType" to 2,
            "productKey" to linkDeviceBean.productKey,
            "productId" to String.format("%08x", linkDeviceBean.productId),
            "random" to random,
            "deviceName" to deviceName
        )
        val params = mapOf(
            "deviceInfoForCipher" to deviceInfoForCipher
        )
        // The returned hex cipher becomes the AES key. The device has passed only if encrypting
        // the challenge with that key and IV gives its reply. Both sides are hex-encoded by
        // bytesToHexString, so the formats match.
        iAlPairFun.getAliCipher(mapOf("params" to params)) { cipher ->
            dataEncryptKey = LinkByteUtil.hexStringToBytes(cipher)

            val data = LinkByteUtil.hexStringToBytes(random)
            val result = AESUtil.encrypt(data, dataEncryptKey!!, IV)
            val hexResult = LinkByteUtil.bytesToHexString(result)
            if (deviceCipher == hexResult) {
                // Acknowledges a matching cipher with command 18, a single zero byte as payload
                // and a fresh msgId. The device's later command 19 then starts the Wi-Fi transfer.
                val byteArray = LinkByteUtil.hexStringToBytes("00")
                writeData(18, byteArray, byteArray.size, nextMsgId())
            } else {
                handler.removeCallbacks(timeoutRunnable)
                LinkLogger.error(TAG, "check cipher data failed")
                _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
                _pairState = null
            }
        }
    }


    /**
     * 发送wifi信息
     */
    private fun writeWiFiData() {
        _pairState?.invoke(linkDeviceBean.identifier, LinkState.SET_WIFI)
        val wifiInfo = assemblyWifiInfo(linkDeviceBean.wifiInfo.ssid, linkDeviceBean.wifiInfo.password)
        // Splits the TLV into 16-byte fragments that share one msgId. count is fragments - 1 and
        // seq is the index. A 40-byte payload gives three fragments of 16, 16 and 8 bytes, with
        // count 2 and seq 0 to 2.
        val fragments = if (wifiInfo.size % 16 == 0) {
            wifiInfo.size / 16
        } else {
            wifiInfo.size / 16 + 1
        }
        val msgId = nextMsgId()
        for (i in 0 until fragments) {
            val start = i * 16
            val end = minOf((i + 1) * 16, wifiInfo.size)
            val data = wifiInfo.copyOfRange(start, end)
            writeData(13, data, data.size, msgId, fragments - 1, i, false)
        }
    }
}
