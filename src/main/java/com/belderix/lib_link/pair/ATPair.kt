/*
 * Pairs a Bluetooth LE device and hands it Wi-Fi credentials, taking its parameters from
 * initParams(). startPair checks the ssid, builds a BleManager on fixed service, write and notify
 * UUIDs, arms a 20 second timeout and connects. On connection it sends a JSON apinfo message
 * framed into packets with a one-byte header, and the device's JSON reply on the notify
 * characteristic decides between iPairFun.pairCompleted and FAIL. The shared _pairState callback
 * is nulled once an outcome is settled, so later timeout, reply or close events report nothing.
 * stopPair clears it and closes the GATT link.
 */
package com.belderix.lib_link.pair

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belderix.lib_link.bean.LinkATParams
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_link.pair.ble.BleConfigure
import com.belderix.lib_link.pair.ble.BleManager
import com.belderix.lib_link.pair.ble.BleState
import com.belderix.lib_link.utils.LinkLogger
import org.json.JSONObject
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.UUID

abstract class ATPair(private val context: Context, private val iPairFun: IPairFun): IPair<LinkATParams> {

    /**
     * Callback for the attempt in progress, null once no further state should be reported.
     */
    private var _pairState: ((String, LinkState)->Unit)? = null

    companion object {
        private const val TAG = "ATPair"
    }

    /**
     * Assigned at the start of startPair, so the timeout and BLE callbacks that read it must not
     * run earlier.
     */
    private lateinit var linkDeviceBean: LinkATParams

    private var mxBleManager: BleManager? = null

    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Reports FAIL only while a callback is still pending, then nulls it so the timeout reports at
     * most once.
     */
    private val timeoutRunnable: Runnable by lazy {
        Runnable {
            _pairState?.apply {
                LinkLogger.error(TAG, "timeout")
                this(linkDeviceBean.identifier, LinkState.FAIL)
                _pairState = null
            }
        }
    }

    final override fun startPair(linkState: (String, LinkState) -> Unit) {
        linkDeviceBean = initParams()
        val ssid = linkDeviceBean.wifiInfo.ssid
        // An empty ssid fails before the callback is stored, so no timeout is posted and no
        // connection is made.
        if (ssid.isEmpty()) {
            LinkLogger.error(TAG, "wifi ssid is empty")
            linkState(linkDeviceBean.identifier, LinkState.FAIL)
            return
        }
        _pairState = linkState
        val bluetoothDevice = linkDeviceBean.bluetoothDevice
        linkState(linkDeviceBean.identifier, LinkState.START)

        val password = linkDeviceBean.wifiInfo.password
        // Kept as text because incoming notifications are matched by comparing their uuid string
        // against it.
        val notifyUUIDStr = "0000AAB2-0000-1000-8000-00805F9B34FB"
        BleConfigure.Builder().setServiceUUID(UUID.fromString("00000922-0000-1000-8000-00805F9B34FB"))
            .setWriteUUID(UUID.fromString("0000AAB1-0000-1000-8000-00805F9B34FB"))
            .setNotifyUUID(UUID.fromString(notifyUUIDStr)).build().run {
                val manager = BleManager(this).apply {
                    setDataCallback { resultData ->
                        if (_pairState == null) {
                            LinkLogger.warn(TAG, "pairState is null")
                            return@setDataCallback
                        }
                        // Uppercased first because the literal is uppercase and the comparison is
                        // case-sensitive.
                        if (resultData.first.uppercase() != notifyUUIDStr) {
                            LinkLogger.warn(TAG, "receiveData uuid != notify($notifyUUIDStr)")
                            return@setDataCallback
                        }
                        val strData = resultData.second.toString(Charset.forName("utf-8"))
                        LinkLogger.debug(TAG, "receiver data: $strData")
                        try {
                            val jsonData = JSONObject(strData)
                            // Expects a reply like {"data":{"error_code":0}}; a missing key or
                            // non-JSON text throws and is reported as FAIL by the catch below.
                            val errorCode = jsonData.getJSONObject("data").getInt("error_code")
                            if (errorCode == 0) {
                                _pairState = null
                                // Success is reported only through iPairFun, with linkType
                                // "ATPair" and the identifier, not through the state callback.
                                iPairFun.pairCompleted(mapOf("linkType" to TAG, "identifier" to linkDeviceBean.identifier))
                            } else {
                                _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
                                _pairState = null
                            }
                        } catch (e: Exception) {
                            LinkLogger.error(TAG, "receiver data transform json error: ${e.message}")
                            _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
                            _pairState = null
                        }
                    }
                }
                mxBleManager = manager
            }

        // Posted before connecting and removed on STATE_SUCCESS, so the 20000 ms limit covers only
        // the connection phase.
        handler.postDelayed(timeoutRunnable, 20000L)
        mxBleManager?.connect(context.applicationContext, bluetoothDevice) { mxBleState ->
            run {
                when (mxBleState) {
                    BleState.STATE_SUCCESS -> {
                        handler.removeCallbacks(timeoutRunnable)
                        // Skipped if stopPair or the timeout already cleared the callback; sends
                        // {"type":"apinfo","data":{"ssid":…,"password":…}}.
                        _pairState?.run {
                            invoke(linkDeviceBean.identifier, LinkState.SET_WIFI)
                            val setWifiInfo = JSONObject()
                                .put("type", "apinfo")
                                .put("data", JSONObject().put("ssid", ssid).put("password", password))
                                .toString()
                            sendData(setWifiInfo.toByteArray())
                        }
                    }

                    BleState.STATE_DISCONNECTED, BleState.STATE_FAILED -> {
                        handler.removeCallbacks(timeoutRunnable)
                        // Does nothing if a final outcome was already reported, since the callback
                        // is then null.
                        _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
                    }

                    else -> {}
                }
            }
        }
    }

    private fun sendData(data: ByteArray) {
        mxBleManager?.run {
            val mtu = maximumPacketSize
            // Each packet carries one header byte, so the payload must fit in mtu - 1 bytes to go
            // unsegmented.
            if (data.size > mtu - 1) {
                createSegmentedAppData(mtu, data).forEach { dd ->
                    sendData(dd)
                }
            } else {
                sendData(createUnsegmentedAppData(data))
            }
        }
    }

    // Single packet: header byte 0x00 followed by the payload
    private fun createUnsegmentedAppData(encryptedPDU: ByteArray): ByteArray {
        val appData = ByteBuffer.allocate(encryptedPDU.size + 1)
        appData.put(0)
        appData.put(encryptedPDU, 0, encryptedPDU.size)
        return appData.array()
    }

    private fun createSegmentedAppData(currentMtu: Int, encryptedPDU: ByteArray): List<ByteArray> {
        val maxSize = currentMtu - 1
        // Ceiling division: with mtu 20 and 45 bytes, maxSize is 19 and nSegments is (45 + 18) /
        // 19 = 3.
        val nSegments = (encryptedPDU.size + maxSize - 1) / maxSize
        val segmentedPDUs = ArrayList<ByteArray>(nSegments)
        var offset = 0
        for (i in 0 until nSegments) {
            // Continuing the example, segments hold 19, 19 and 7 bytes, with headers 0x01, 0x10
            // and 0x11.
            val segmentSize = minOf(encryptedPDU.size - offset, maxSize)
            val headerLength = 1
            val segmentedAppData = ByteBuffer.allocate(headerLength + segmentSize)

            // Header: 0x01 first segment, 0x11 last segment, 0x10 otherwise
            var header = 0x10
            if (i == 0) {
                header = 0x01
            } else if (i == nSegments - 1) {
                header = 0x11
            }

            segmentedAppData.put(header.toByte())
            segmentedAppData.put(encryptedPDU, offset, segmentSize)
            offset += segmentSize

            segmentedPDUs.add(segmentedAppData.array())
        }
        return segmentedPDUs
    }

    final override fun stopPair() {
        LinkLogger.debug(TAG, "stopPair()")
        // Cleared before closing GATT so a resulting disconnect reports no FAIL; a still-posted
        // timeout finds it null and does nothing.
        _pairState = null
        mxBleManager?.closeGatt()
        mxBleManager = null
    }

}
