/*
 * Keeps a capped, in-memory list of timestamped debug entries behind one shared instance that is
 * created on first access. addLog builds each BLEDebugLog from a type code, the current millis and
 * their formatted text, then swaps in a new list with the entry appended, dropping the oldest
 * entry first once the list has grown past maxSize.
 */
package com.draradex.bleconfig

import android.text.TextUtils
import com.draradex.bleconfig.log.BLEDebugLog

internal class DebugLogCache private constructor() {

    var logs: List<BLEDebugLog> = mutableListOf()
        private set
    private var maxSize = 1000

    object InstanceHolder {
        val instance = DebugLogCache()
    }

    companion object {
        @JvmStatic
        fun getInstance(): DebugLogCache {
            return InstanceHolder.instance
        }
    }

    fun clear() {
        logs = mutableListOf()
    }

    /**
     * Zero or negative values are ignored, so the previous cap (1000 at start) stays.
     */
    fun setMaxSize(param: Int) {
        param.let {
            if (it > 0) {
                maxSize = it
            }
        }
    }

    fun log(text: String?) {
        // No-op.
    }

    @JvmOverloads
    fun addLog(text: String?, type: Int = 0) {
        if (logs == null) {
            logs = mutableListOf()
        }
        var sizes = 0
        logs?.let {
            sizes = it.size
        }
        if (sizes > maxSize) {
            logs = logs.drop(1)
        }
        var log2 = text
        if (TextUtils.isEmpty(log2)) {
            log2 = "--"
        }

        val millis = TimeFormatter.getCurrentTimeMillis()
        val log = BLEDebugLog(
            type,
            millis,
            TimeFormatter.formatTime(millis, "yyyy-MM-dd HH:mm:ss.SSS"),
            log2!!
        )
        logs = logs + log
    }

    fun logReceiveResult(success: String?, error: Exception?) {
        // A non-null success text wins; otherwise a non-null error becomes a failure message; with
        // both null the fixed success line is logged.
        val log = success ?: error?.let { "receive data failed $it" } ?: "receive data success"
        this.addLog(log, 3)
    }

    fun logSendCommand(command: String?) {
        this.addLog("send command", 2)
    }
}
