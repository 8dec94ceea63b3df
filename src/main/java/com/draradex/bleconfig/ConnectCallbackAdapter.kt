/*
 * Bridges BLE connection callbacks to a suspended coroutine. State changes update the
 * configurator's connected flag or error code. Received data resumes the continuation with whether
 * a config_ack has arrived. Each resume happens only while the continuation is still active, and
 * the ack flag lives in a Ref shared with whoever created the adapter.
 */
package com.draradex.bleconfig

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/**
 * 连接回调适配层
 */
internal class ConnectCallbackAdapter(
    private val ackRef: Ref.ObjectRef<Boolean>,
    private val continuation: CancellableContinuation<Boolean>,
    private val configurator: BLEConfigurator
) : BleCallback() {

    override fun onStateChanged(status: Int) {
        var state = "other"
        when (status) {
            0 -> state = "disconnected"
            1 -> state = "connecting"
            2 -> state = "connected"
        }
        DebugLogCache.getInstance().addLog(
            "ble connect status is $state", 0
        )
        // Any status other than 2, including unknown values, records -1008 and clears deviceFound,
        // so the check below then resumes with false.
        if (status == 2) {
            BLEConfigurator.setConnected(configurator, true)
        } else {
            BLEConfigurator.setErrorCode(configurator, -1008)
            configurator.deviceFound = false
        }
        if (!BLEConfigurator.isDeviceFound(configurator) && continuation.isActive) {
            continuation.resume(false, null)
        }
    }

    override fun onDataReceived(data: ByteArray?) {
        if (data != null && data.isNotEmpty()) {
            val value = String(data)
            DebugLogCache.getInstance().addLog("receive data $value")
            if ("config_ack".equals(value.trim(), ignoreCase = true)) {
                ackRef.element = true
            }
            // Any non-empty message resumes the wait, with true only if config_ack was seen now or
            // earlier.
            if (continuation.isActive) continuation.resume(ackRef.element == true, null)
        }
    }
}
