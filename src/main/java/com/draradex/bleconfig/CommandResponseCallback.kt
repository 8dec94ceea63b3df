/*
 * Bridges BLE callbacks to one suspended command call: state changes, received notifications and
 * write confirmations may each resume the same continuation. A received payload is judged by the
 * configurator's matchResult against the ok and error lists, and that outcome is also left in
 * resultRef for the caller. When waitForNotify is false, a successful write alone completes the
 * call.
 */
package com.draradex.bleconfig

import android.bluetooth.BluetoothProfile
import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Ref

class CommandResponseCallback(
    private val waitForNotify: Boolean,
    private val continuation: CancellableContinuation<Boolean>,
    private val resultRef: Ref.ObjectRef<Boolean?>,
    private val configurator: BleConfigurator,
    private val doEncrypt: Boolean?,
    private val okResponses: Array<String>,
    private val errorResponses: Array<String>
) : BleCallback() {

    override fun onStateChanged(state: Int) {
        val stateText = when (state) {
            BluetoothProfile.STATE_DISCONNECTED -> "disconnected"
            BluetoothProfile.STATE_CONNECTING -> "connecting"
            BluetoothProfile.STATE_CONNECTED -> "connected"
            else -> "other"
        }
        DebugLogCache.getInstance().addLog("ble connect status is $stateText", 0)
        // Any state other than connected, including connecting, records error -1008 and clears
        // deviceFound.
        if (state != BluetoothProfile.STATE_CONNECTED) {
            BleConfigurator.setErrorCode(configurator, -1008)
            configurator.deviceFound = false
        } else {
            BleConfigurator.setConnected(configurator, true)
        }
        // The isActive check keeps this from resuming a second time, which would throw if another
        // callback had already completed the wait.
        if (!BleConfigurator.isDeviceFound(configurator) && continuation.isActive) {
            continuation.resume(false, null)
        }
    }

    override fun onDataReceived(data: ByteArray?) {
        // Empty notifications, and any after the wait has ended, are ignored and do not resume.
        if (data == null || data.isEmpty() || !continuation.isActive) return
        val payload = String(data, Charsets.UTF_8)
        DebugLogCache.getInstance().addLog("receive data $payload")
        // A null or false match both resume with false; only true resumes with true.
        resultRef.element = configurator.matchResult(payload, doEncrypt, okResponses, errorResponses)
        if (resultRef.element == true) {
            continuation.resume(true, null)
        } else {
            continuation.resume(false, null)
        }
    }

    override fun onDataWritten(data: ByteArray?, success: Boolean) {
        // A failed write does not resume, so the call keeps waiting for a notification or state
        // change.
        if (!waitForNotify && success && continuation.isActive) {
            continuation.resume(true, null)
        }
    }
}
