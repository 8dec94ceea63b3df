/*
 * Completes a suspended request to enable characteristic notifications: onResult stores the
 * outcome in resultRef and resumes with it, while any connection state other than connected
 * records error -1008 and clears deviceFound. Whichever callback fires first resumes the caller;
 * later ones are skipped by the isActive checks.
 */
package com.draradex.bleconfig

import android.bluetooth.BluetoothProfile
import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Ref

class NotifyEnableCallback(
    private val resultRef: Ref.ObjectRef<Boolean?>,
    private val continuation: CancellableContinuation<Boolean>,
    private val configurator: BleConfigurator
) : BleCallback() {

    override fun onStateChanged(state: Int) {
        val stateText = when (state) {
            BluetoothProfile.STATE_DISCONNECTED -> "disconnected"
            BluetoothProfile.STATE_CONNECTING -> "connecting"
            BluetoothProfile.STATE_CONNECTED -> "connected"
            else -> "other"
        }
        DebugLogCache.getInstance().addLog("ble connect status is $stateText", 0)
        if (state == BluetoothProfile.STATE_CONNECTED) {
            BleConfigurator.setConnected(configurator, true)
        } else {
            BleConfigurator.setErrorCode(configurator, -1008)
            configurator.deviceFound = false
        }
        // Resumes with false when the device is no longer reported found and the call is still waiting.
        if (!BleConfigurator.isDeviceFound(configurator) && continuation.isActive) {
            continuation.resume(false, null)
        }
    }

    /**
     * A null result counts as failure, the same as false, both in the log text and in the resumed
     * value.
     */
    override fun onResult(result: Boolean?) {
        resultRef.element = result
        DebugLogCache.getInstance().addLog(
            "set characteristic notify enable ${if (result == true) "success" else "failed"}",
            0
        )
        if (continuation.isActive) continuation.resume(resultRef.element == true, null)
    }
}
