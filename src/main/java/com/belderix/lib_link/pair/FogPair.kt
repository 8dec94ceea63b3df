/*
 * Pairs a device over Bluetooth LE and hands it Wi-Fi credentials, reporting progress through the
 * callback given to startPair. After checking the parameters it connects and gets a random value
 * from iFogPairFun, which it sends as message 0. The device answers with a cipher in message 1;
 * that cipher fetches a key from iFogPairFun, and the Wi-Fi settings go back AES-encrypted as
 * message 2, after which iFogPairFun is asked whether the device is connected. Outgoing messages
 * pass through dividePacket and incoming notifications through parseRawData. One reused
 * main-thread timeout runnable, the isCheckConnectStatic flag and the nulling of _pairState keep
 * late events from reporting after a run has ended.
 */
package com.belderix.lib_link.pair

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belderix.lib_link.bean.LinkFogParams
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_link.pair.ble.BleConfigure
import com.belderix.lib_link.pair.ble.BleManager
import com.belderix.lib_link.pair.ble.BleState
import com.belderix.lib_link.pair.ble.data.NotifyRequest
import com.belderix.lib_link.utils.AESUtil
import com.belderix.lib_link.utils.LinkLogger
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

internal abstract class FogPair(
    private val context: Context, private val iFogPairFun: IFogPairFun
) : IPair<LinkFogParams> {
    /**
     * Created anew by each startPair and set to null by stopPair and resultFailed, so writes made
     * after either are dropped.
     */
    private var bleManager: BleManager? = null
    lateinit var linkDeviceBean: LinkFogParams

    /**
     * Progress callback of the current run; null means no run is active, which the data callback,
     * the timeout and resultFailed all rely on.
     */
    private var _pairState: ((String, LinkState) -> Unit)? = null
    private var deviceName: String = ""
    /**
     * Fetched from iFogPairFun after connecting; writeCMD2 and checkConnectState dereference it
     * with !!, so they may run only after it has arrived, which the message order ensures.
     */
    var random: String? = null


    companion object {
        private const val TAG = "FogPair"
    }

    override fun startPair(linkState: (String, LinkState) -> Unit) {
        // An empty device name or SSID fails at once with FAIL, before START is sent and before
        // any connection is made.
        linkDeviceBean = initParams()
        if (linkDeviceBean.deviceName.isEmpty()) {
            LinkLogger.error(TAG, "deviceName is empty")
            linkState.invoke(linkDeviceBean.identifier, LinkState.FAIL)
            return
        }
        val wifiInfo = linkDeviceBean.wifiInfo
        if (wifiInfo.ssid.isEmpty()) {
            LinkLogger.error(TAG, "wifi ssid is empty")
            linkState.invoke(linkDeviceBean.identifier, LinkState.FAIL)
            return
        }

        val bluetoothDevice = linkDeviceBean.bluetoothDevice

        _pairState = linkState
        // Lowercased once here; this form is what goes to iFogPairFun and into the result maps.
        deviceName = linkDeviceBean.deviceName.lowercase()
        linkState.invoke(linkDeviceBean.identifier, LinkState.START)
        val bleConfig =
            BleConfigure.Builder().setServiceUUID(UUID.fromString("00000922-0000-1000-8000-00805F9B34FB"))
                .setWriteUUID(UUID.fromString("0000FED5-0000-1000-8000-00805F9B34FB"))
                .setNotifyUUID(UUID.fromString("0000FED6-0000-1000-8000-00805F9B34FB")).build()
        bleManager = BleManager(bleConfig)

        // The extra notify service is registered only when a device log callback is set.
        if (mDeviceLogCallback != null) {
            bleManager!!.setOtherService(
                NotifyRequest(
                    true,
                    UUID.fromString("0xFFF0-0000-1000-8000-00805F9B34FB"),
                    UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB")
                )
            )
        }
        // Any notification cancels the pending timeout; a new one is posted only by the next write
        // step.
        bleManager!!.setDataCallback { result ->
            handler.removeCallbacks(timeoutRunnable)
            val pairState = _pairState
            if (pairState == null) {
                LinkLogger.warn(TAG, "pairState is null")
                return@setDataCallback
            }
            // Compared in upper case so the match does not depend on the letter case of the
            // reported UUID; notify-characteristic data is protocol, anything else is passed on as
            // device log text.
            val uuidStr = result.first.uppercase()
            val byteArray = result.second
            if (uuidStr == "0000FED6-0000-1000-8000-00805F9B34FB".uppercase()) {
                parseRawData(byteArray)
            } else {
                val value = String(byteArray)
                mDeviceLogCallback?.invoke(value)
            }
        }

        // Covers the connection attempt. Any incoming data or connection state change cancels it,
        // writeCMD0 posts a new 5 s wait for the reply, and writeCMD2 a 20 s one for the result.
        postTimeoutRun(20 * 1000L)
        bleManager?.connect(context.applicationContext, bluetoothDevice) { bleState ->
            when (bleState) {
                // Once the connection check has begun, a dropped or failed link does not fail the
                // run; the outcome then comes from getFogConnectState, a message 4 or the timeout.
                BleState.STATE_DISCONNECTED, BleState.STATE_FAILED -> {
                    handler.removeCallbacks(timeoutRunnable)
                    if (!isCheckConnectStatic) {
                        resultFailed()
                    }
                }

                BleState.STATE_SUCCESS -> {
                    handler.removeCallbacks(timeoutRunnable)
                    // The random arrives asynchronously; it is stored for the later key request
                    // and connection check, then sent as message 0.
                    iFogPairFun.getFogRandom(
                        productKey = linkDeviceBean.productKey,
                        deviceName = deviceName,
                    ) { random ->
                        LinkLogger.debug(TAG, "random: $random")
                        this.random = random
                        writeCMD0(random)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Clears the flag and the callback first, so the timeout runnable and later callbacks become
     * no-ops, then closes the GATT connection; no state is reported to the listener.
     */
    override fun stopPair() {
        isCheckConnectStatic = false
        _pairState = null
        LinkLogger.debug(TAG, "stopPair()")
        bleManager?.closeGatt()
        bleManager = null
    }

    //自定义log收集用
    private var mDeviceLogCallback: ((msg: String) -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Because the same Runnable is reused, one removeCallbacks cancels every pending post of it;
     * it fails the run only if a run is still active.
     */
    private val timeoutRunnable = Runnable {
        if (_pairState != null) {
            LinkLogger.error(TAG, "timeout")
            resultFailed()
        }
    }

    /**
     * Does not cancel earlier posts; callers rely on the data and connection callbacks having
     * removed them.
     */
    private fun postTimeoutRun(delayTime: Long) {
        handler.postDelayed(timeoutRunnable, delayTime)
    }


    /**
     * 启用设备日志输出
     * */
    private fun writeEnableDeviceLog() {
        this.bleManager!!.setOtherService(
            NotifyRequest(
                true,
                UUID.fromString("0xFFF0-0000-1000-8000-00805F9B34FB"),
                UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB")
            )
        )
    }

    internal fun writeCMD0(random: String) {
        // Sent in plain text, unlike message 2.
        val cmd0 = """{"msgtype":0, "random":"${random}"}"""
        LinkLogger.debug(TAG, "cmd0 str --> $cmd0")
        val fixData: ByteArray = cmd0.toByteArray()
        // Posted before sending, so a fast reply's removeCallbacks also cancels it.
        postTimeoutRun(5 * 1000L)
        dividePacket(fixData)
    }


    /**
     * Runs on message 1; the cipher and the stored random go to getFogBleKey, whose result is the
     * AES key for message 2.
     */
    private fun writeCMD2(cipher: String) {
        val ssid = this@FogPair.linkDeviceBean.wifiInfo.ssid
        if (ssid.isEmpty()) {
            LinkLogger.error(TAG, "ssid is empty")
            this.resultFailed()
            return
        }
        val password = this@FogPair.linkDeviceBean.wifiInfo.password
        // Covers the key request and the device's result message.
        postTimeoutRun(20 * 1000L)
        iFogPairFun.getFogBleKey(
            productKey = this@FogPair.linkDeviceBean.productKey,
            deviceName = this@FogPair.deviceName,
            random = this@FogPair.random!!,
            cipher = cipher
        ) {
            LinkLogger.debug(TAG, "bleKey received")
            // The psk comes from AESUtil.pbkdf2 with the password and the SSID as arguments; an
            // empty password gives an empty psk.
            val psk = if (password.isEmpty()) "" else AESUtil.pbkdf2(password, ssid)

            val jsonObject = JSONObject()
            jsonObject.put("msgtype", 2)
            jsonObject.put("ssid", ssid)
            jsonObject.put("password", password)
            jsonObject.put("psk", psk)

            // Server URLs are added under params only when an environment config is present.
            val fogEnvConfig = this@FogPair.linkDeviceBean.fogEnvConfig
            if (fogEnvConfig != null) {
                val params = JSONObject()
                params.put("httpurl", fogEnvConfig.httpURL)
                params.put("mqtturl", fogEnvConfig.mqttURL)
                jsonObject.put("params", params)
            }

            this._pairState?.invoke(
                this@FogPair.linkDeviceBean.identifier, LinkState.SET_WIFI
            )

            val cmd2 = jsonObject.toString()
            LinkLogger.debug(TAG, "cmd2 str --> $cmd2")
            val fixData: ByteArray = cmd2.toByteArray()
            val encryptBytes = AESUtil.encryptFog(it, fixData)
            dividePacket(encryptBytes)
            // Starting the check right after sending also sets isCheckConnectStatic, so a later
            // link loss no longer counts as failure.
            checkConnectState()
        }
    }

    /**
     * FAIL is reported and the callback cleared on an IO coroutine, so the listener runs off the
     * calling thread, while the GATT connection is closed at once.
     */
    private fun resultFailed() {
        isCheckConnectStatic = false
        CoroutineScope(Dispatchers.IO).launch {
            this@FogPair._pairState?.invoke(
                this@FogPair.linkDeviceBean.identifier, LinkState.FAIL
            )
            this@FogPair._pairState = null
        }
        this.bleManager?.closeGatt()
        this.bleManager = null
    }


    private fun writeData(data: ByteArray) {
        bleManager?.sendData(data)
    }

    private fun parseRawData(byteArray: ByteArray) {

        // The first byte is a packet header and is dropped, so the array needs at least one byte;
        // the rest must be a complete JSON object with an int msgtype, and unknown types are
        // ignored.
        val bytes = ByteArray(byteArray.size - 1)
        System.arraycopy(byteArray, 1, bytes, 0, bytes.size)
        val msg = String(bytes)
        LinkLogger.debug(TAG, "parseRawData---> msg: $msg")
        val jsonObject = JSONObject(msg)
        val msgType = jsonObject.getInt("msgtype")
        when (msgType) {
            1 -> {
                val cipher = jsonObject.getString("cipher")
                writeCMD2(cipher)
            }

            // Message 4 carries the device's result: 0 is success, anything else fails the run.
            4 -> {
                val result = jsonObject.getInt("result")
                if (result == 0) {
                    resultSuccess(
                        mapOf(
                            "linkType" to "FogPair",
                            "identifier" to linkDeviceBean.identifier,
                            "product_key" to linkDeviceBean.productKey,
                            "device_name" to deviceName,
                        )
                    )
                } else {
                    resultFailed()
                }
            }
        }
    }
    /**
     * 1、分包发送数据
     * 2、添加header
     * 3、根据payload的大小 控制是否分包处理
     * @param cmdByte 原始数据
     * */
    private fun dividePacket(cmdByte: ByteArray) {
        // Returns without sending when no manager exists, as after stopPair or resultFailed.
        if (bleManager == null) {
            LinkLogger.warn(TAG,  "bleManager is null")
            return
        }
        /**
         * 分包最长的数据负载(payload)
         * */
        val segmentPacketSize = bleManager!!.maximumPacketSize - 4

        /**
         * 如果数据不需要分包
         * */
        LinkLogger.debug(TAG,"cmdByte size: ${cmdByte.size} segmentPacketSize: $segmentPacketSize")
        if (cmdByte.size <= segmentPacketSize) {
            /**
             * 单包
             * */
            val header: Byte = 0x02
            val buffer = ByteArray(cmdByte.size + 1)
            buffer[0] = header
            System.arraycopy(cmdByte, 0, buffer, 1, cmdByte.size)
            writeData(buffer)
        } else {
            // For maximumPacketSize 20 the payload limit is 16: a 10-byte message goes out as one
            // 11-byte packet with header 0x02, while a 40-byte message gives count 3 and
            // lastLength 8, sent as 17, 17 and 9 bytes.
            val count = if (cmdByte.size % segmentPacketSize == 0) {
                cmdByte.size / segmentPacketSize
            } else {
                cmdByte.size / segmentPacketSize + 1
            }
            // 最后一包的负载长度（整除时为完整一包）
            val lastLength = cmdByte.size - (count - 1) * segmentPacketSize
            for (k in 0 until count) {
                val buffer: ByteArray
                // Here count is at least 2, so first and last packets differ; on top of 0x02 the
                // first sets bit 0x40, middle packets 0x80 and the last both, giving 0x42, 0x82
                // and 0xC2.
                val header: Byte = if (k == 0) {
                    0x42
                } else if (k == count - 1) {
                    0xC2.toByte()
                } else {
                    0x82.toByte()
                }

                /**
                 * 注意：bytes的length 需要+1 ，第一个字节为头
                 * */
                buffer = if (k != count - 1) {
                    ByteArray(segmentPacketSize + 1)
                } else {
                    ByteArray(lastLength + 1)
                }
                buffer[0] = header
                val copyLength =
                    if (k != count - 1) segmentPacketSize else lastLength
                // 源数组
                // 源数组要copy的起始位置
                System.arraycopy(
                    cmdByte, k * segmentPacketSize, buffer, 1, copyLength
                )

                writeData(buffer)
            }
        }
    }

    /**
     * Sets the flag resultSuccess requires, then asks iFogPairFun whether the device is connected;
     * a false answer does nothing and leaves the outcome to message 4 or the timeout.
     */
    internal fun checkConnectState() {
        isCheckConnectStatic = true
        val random = this.random!!
        val fogParams = mapOf(
            "linkType" to "FogPair",
            "identifier" to this@FogPair.linkDeviceBean.identifier,
            "random" to random,
            "product_key" to this@FogPair.linkDeviceBean.productKey,
            "device_name" to deviceName,
        )
        iFogPairFun.getFogConnectState(
            fogParams = fogParams
        ) {
            if (it) {
                resultSuccess(fogParams)
            }
        }
    }

    /**
     * True from the sending of message 2 until the run ends; it both suppresses failure on link
     * loss and gates resultSuccess.
     */
    private var isCheckConnectStatic = false

    /**
     * Only a call made while the flag is set notifies pairCompleted, on an IO coroutine; a later
     * one, such as message 4 after the check already succeeded, just runs stopPair, and _pairState
     * never receives a success state.
     */
    private fun resultSuccess(params: Map<String, Any>) {
        if (isCheckConnectStatic) {
            isCheckConnectStatic = false
            this._pairState = null
            CoroutineScope(Dispatchers.IO).launch {
                this@FogPair.iFogPairFun.pairCompleted(params)
            }
        }
        stopPair()
    }


}
