/*
 * Long-lived BLE callback that mirrors connection state into the configurator, logs it, and
 * forwards received notifications to a DataListener.
 */
package com.draradex.bleconfig

import android.bluetooth.BluetoothProfile

class ConnectionStateCallback(
    private val configurator: BleConfigurator,
    private val dataListener: DataListener
) : BleCallback() {

    override fun onStateChanged(state: Int) {
        BleConfigurator.setConnected(configurator, state == BluetoothProfile.STATE_CONNECTED)
        val stateText = when (state) {
            BluetoothProfile.STATE_DISCONNECTED -> "disconnected"
            BluetoothProfile.STATE_CONNECTING -> "connecting"
            BluetoothProfile.STATE_CONNECTED -> "connected"
            else -> "other"
        }
        DebugLogCache.getInstance().addLog("ble connect status is $stateText", 0)
    }

    override fun onDataReceived(data: ByteArray?) {
        // Payloads of two bytes or fewer are dropped, so a 3-byte notification is the smallest
        // that reaches the listener.
        if (data == null || data.isEmpty() || data.size <= 2) return
        dataListener.onDataReceived(data)
    }
}
