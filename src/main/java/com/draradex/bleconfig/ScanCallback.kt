/*
 * Scan listener that ends a suspended search at the first reported device whose name equals
 * targetName exactly, case included. On that match it stores the device, derives the
 * configurator's connected flag from the scan record's manufacturer data, tells bleManager about
 * the encryption support and the find, logs, and resumes with true.
 */
package com.draradex.bleconfig

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Ref

class ScanCallback(
    private val configurator: BleConfigurator,
    private val targetName: String,
    private val foundDevice: Ref.ObjectRef<BluetoothDevice?>,
    private val continuation: CancellableContinuation<Boolean>
) : BleCallback() {

    override fun onDeviceNotify(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray?) {
        if (device == null) return
        // Without the connect permission the device name is not read, so every report is skipped
        // and the search keeps waiting.
        if (!BlePermissionHelper.hasBluetoothConnectPermission(BleConfigurator.getContext(configurator))) {
            return
        }
        val deviceName = device.name
        TextUtils.isEmpty(deviceName)
        // The isActive check ignores any further matching reports after the first resume.
        if (targetName == deviceName && continuation.isActive) {
            DebugLogCache.getInstance().addLog("ble $deviceName found", 0)
            foundDevice.element = device
            configurator.connected = BleUuidParser.hasValidManufacturerData(scanRecord)
            configurator.bleManager?.onEncryptionSupportChanged(configurator.connected)
            DebugLogCache.getInstance().addLog(
                "ble broadcast data: ${StringHelper.bytesToHex(scanRecord, true)}",
                0
            )
            DebugLogCache.getInstance().addLog(
                if (configurator.connected) "ble support encryption" else "ble not support encryption",
                0
            )
            configurator.bleManager?.onDeviceFound()
            continuation.resume(true, null)
        }
    }
}
