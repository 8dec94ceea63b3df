/*
 * Turns UDP replies to the smartlinkfind broadcast into a SmartLinkedModule stored in the shared
 * resultRef, which the find loop polls to decide when to stop. onError clears the result and
 * reports -1010, onFailure reports -1009, and onTimeout clears the result and only logs.
 */
package com.draradex.bleconfig

import android.text.TextUtils
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

class UdpFindCallback(
    private val configurator: BleConfigurator,
    private val resultRef: Ref.ObjectRef<SmartLinkedModule?>,
) : BleConfigCallback {
    override fun onStart() {
        DebugLogCache.getInstance().addLog("send command success", 0)
    }

    override fun onError(e: Exception) {
        resultRef.element = null
        configurator.onConfigFailed(-1010)
        DebugLogCache.getInstance().logReceiveResult("send command failed $e", e)
    }

    override fun onData(data: ByteArray, address: String) {
        // Replies under 25 bytes are skipped and leave resultRef unchanged.
        if (data == null || data.size < 25) {
            return
        }
        DebugLogCache.getInstance().logReceiveResult(
            "send command success ${String(data)}", null
        )
        // A reply made up only of 0x05 bytes carries no device info
        if (!data.all { it == 5.toByte() }) {
            var mid: String?
            var mac: String?
            var ip: String?
            var hex = ""
            // Each byte becomes one char; no charset decoding is done.
            data.forEach { hex += it.toUShort().toInt().toChar() }
            val received = hex.trim { it <= ' ' }
            // Example: "smart_config m1##id2" gives mac m1 and mid id2. "smart_config m1##" gives
            // mid m1, because the trailing empty piece is dropped.
            if (received.startsWith("smart_config")) {
                val info = received.replace("smart_config", "").trim { it <= ' ' }
                    .split("##".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                mac = if (info.isEmpty()) null else info[0].trim { it <= ' ' }
                mid = if (info.size > 1 && TextUtils.isEmpty(info[1].trim { it <= ' ' }).not()) {
                    info[1].trim { it <= ' ' }
                } else {
                    mac
                }
                ip = null
            } else {
                mid = null
                mac = null
                ip = null
                // optString gives an empty string for a missing key, and a parse error leaves all
                // three values null.
                try {
                    val json = JSONObject(received)
                    mid = json.optString("mid")
                    mac = json.optString("mac")
                    ip = json.optString("ip")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Without a mac nothing is stored. A blank mid falls back to the mac, and a missing ip
            // falls back to the sender's address.
            if (TextUtils.isEmpty(mac).not()) {
                if (TextUtils.isEmpty(mid) || mid!!.trim { it <= ' ' }.isEmpty()) {
                    mid = mac
                }
                if (TextUtils.isEmpty(ip)) {
                    ip = address
                }
                resultRef.element = SmartLinkedModule(mac, ip, mid)
                DebugLogCache.getInstance().logReceiveResult("find device by udp ${resultRef.element}", null)
            }
        }
    }

    override fun onSuccess() {}

    override fun onFailure(e: Exception) {
        configurator.onConfigFailed(-1009)
    }

    override fun onTimeout(e: Exception) {
        resultRef.element = null
        DebugLogCache.getInstance().logReceiveResult("find device by udp failed $e", e)
    }
}
