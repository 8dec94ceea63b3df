/*
 * SoftapPair sends Wi-Fi credentials to a device as a JSON HTTP POST and reports progress through
 * a state callback. startPair gets the parameters from the subclass's initParams, rejects an empty
 * SSID, stores the callback, reports START, then posts. postWifiInfo reports SET_WIFI and reads
 * the whole response. A "code" of 0 is handed to iPairFun, and any other result or exception
 * becomes FAIL. stopPair clears the stored callback so a response arriving later reports nothing.
 */
package com.belderix.lib_link.pair

import com.belderix.lib_link.bean.LinkSoftapParams
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_link.utils.LinkLogger
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * 设备配网抽象类
 * @param iPairFun 配网回调接口
 */
abstract class SoftapPair(private val iPairFun: IPairFun) : IPair<LinkSoftapParams> {
    companion object {
        private const val TAG = "SoftapPair"
    }

    /**
     * Set only after the SSID check passes; stopPair nulls it to silence later reports.
     */
    private var _pairState: ((String, LinkState) -> Unit)? = null //时时更新配网状态回调
    private lateinit var linkDeviceBean: LinkSoftapParams

    /**
     * Start Pair
     * @param linkState Pair Step Callback
     */
    final override fun startPair(linkState: (String, LinkState) -> Unit) {
        // postWifiInfo reads linkDeviceBean.identifier, so this assignment must come first or the
        // lateinit access throws.
        linkDeviceBean = initParams()
        val ssid = linkDeviceBean.wifiInfo.ssid
        if (ssid.isEmpty()) {
            LinkLogger.error(TAG, "wifi ssid is empty")
            // This FAIL goes straight to the argument, which is never stored, so no START is
            // reported for an empty SSID.
            linkState(linkDeviceBean.identifier, LinkState.FAIL)
            return
        }
        _pairState = linkState
        linkState(linkDeviceBean.identifier, LinkState.START)
        // Runs on the caller's thread and can block for up to both 15-second timeouts.
        postWifiInfo(ssid, linkDeviceBean.wifiInfo.password)
    }

    // 发送wifi信息
    private fun postWifiInfo(ssid: String, password: String) {
        // Values are quoted and escaped so that quotes or backslashes keep the JSON valid
        val json = "{\"SSID\": ${JSONObject.quote(ssid)},\"PASSWORD\":${JSONObject.quote(password)}}"
        _pairState?.invoke(linkDeviceBean.identifier, LinkState.SET_WIFI)
        try {
            val url = URL("http://example.com/api")
            val conn = url.openConnection() as HttpURLConnection
            conn.apply {
                requestMethod = "POST"
                connectTimeout = 15_000
                readTimeout = 15_000
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("Accept", "application/json")
                doOutput = true
            }
            val response = StringBuilder()
            try {
                // use closes the writer and its output stream before responseCode sends the
                // request and waits for the status.
                OutputStreamWriter(conn.outputStream).use { outputStreamWriter ->
                    outputStreamWriter.write(json)
                    outputStreamWriter.flush()
                }
                val responseCode = conn.responseCode
                LinkLogger.debug(TAG, "Response Code: $responseCode")
                // For error statuses such as 404, inputStream throws IOException, which the outer
                // catch reports as FAIL.
                val reader = BufferedReader(InputStreamReader(conn.inputStream))
                try {
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        response.append(line)
                    }
                } finally {
                    reader.close()
                }
            } finally {
                conn.disconnect()
            }
            // An empty or non-JSON body throws JSONException here, which is also reported as FAIL.
            val responseJson = JSONObject(response.toString())
            // If stopPair ran during the request, neither completion nor failure is reported.
            if (_pairState == null) return
            LinkLogger.debug(TAG, "Response: $response")
            if (responseJson.has("code")) {
                // A code that cannot be read as an int throws JSONException, which ends in FAIL.
                if (responseJson.getInt("code") == 0) {
                    // Success goes to iPairFun rather than through the state callback.
                    iPairFun.pairCompleted(
                        mapOf(
                            "linkType" to TAG,
                            "identifier" to linkDeviceBean.identifier,
                        )
                    )
                } else {
                    _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
                }
            } else {
                _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LinkLogger.error(
                TAG,
                e.localizedMessage ?: e.message ?: "postWifiInfo error"
            )
            _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
        }
    }

    final override fun stopPair() {
        // This does not abort an open connection; it only suppresses the reports that follow.
        _pairState = null

        LinkLogger.debug(TAG, "stopPair()")
    }
}
