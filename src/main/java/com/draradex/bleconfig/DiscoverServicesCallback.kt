/*
 * Waits for the connection that follows service discovery: each state change updates the connected
 * flag and writes a log line chosen by deviceFound, not by the state. The suspended caller is
 * resumed only once deviceFound is already true.
 */
package com.draradex.bleconfig

import android.bluetooth.BluetoothProfile
import kotlinx.coroutines.CancellableContinuation

class DiscoverServicesCallback(
    private val configurator: BleConfigurator,
    private val continuation: CancellableContinuation<Boolean>
) : BleCallback() {

    override fun onStateChanged(state: Int) {
        BleConfigurator.setConnected(configurator, state == BluetoothProfile.STATE_CONNECTED)
        DebugLogCache.getInstance().addLog(
            if (configurator.deviceFound)
                "ble connected and service discovered"
            else
                "ble connected and discovering services",
            0
        )
        // Connecting and other states leave the caller waiting; connected resumes with true,
        // disconnected with false.
        if (configurator.deviceFound && continuation.isActive) {
            when (state) {
                BluetoothProfile.STATE_CONNECTED -> continuation.resume(true, null)
                BluetoothProfile.STATE_DISCONNECTED -> continuation.resume(false, null)
            }
        }
    }
}
