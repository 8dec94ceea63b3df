/*
 * Wraps the Android BLE scanner and one GATT connection for a single configuration run. Every
 * outcome, failures included, becomes a call on the added BleCallbacks instead of a return value
 * or exception. Callers must keep the order connect, wait for STATE_CONNECTED, enableNotify, then
 * write, because the notify and write characteristics are known only after onServicesDiscovered.
 * GATT events arrive on Binder threads while callers add and remove listeners from coroutines.
 */
package com.draradex.bleconfig

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.Context
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The BLE transport of BleConfigurator: scans, connects to the logger, enables its notify
 * characteristic and writes to it, and hands every event to the BleCallbacks added.
 * The logger's service FEE7 holds FEC7 (write) and FEC8 (notify) for the AT+CONFIG text command,
 * or FED4 (write) and FED6 (notify) for the binary config frames.
 */
@SuppressLint("MissingPermission")
class BleManager(private val context: Context) {
    /**
     * Copy-on-write, so a listener can be removed during a dispatch loop without breaking the
     * iteration.
     */
    private val listeners = CopyOnWriteArrayList<BleCallback>()
    private var gatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Set from outside through onEncryptionSupportChanged; this class never reads it.
     */
    var encryptionSupported = false
        private set

    /** True when the logger takes the AT+CONFIG text command, false for the binary frames. */
    val textMode: Boolean
        get() = writeCharacteristic?.uuid == UUID.fromString(BleConfigConstants.FEC7_CHAR_UUID)

    fun addListener(callback: BleCallback) {
        listeners.add(callback)
    }

    fun removeListener(callback: BleCallback?) {
        listeners.remove(callback)
    }

    fun onEncryptionSupportChanged(supported: Boolean) {
        encryptionSupported = supported
    }

    /**
     * Finding the device ends the scan; listeners stay registered.
     */
    fun onDeviceFound() {
        stopScan()
    }

    /**
     * Looked up on each use; null when the system has no Bluetooth service.
     */
    private val adapter
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    private val scanCallback = object : android.bluetooth.le.ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Every advertisement goes to every listener unfiltered; a missing scan record passes
            // null bytes.
            listeners.forEach { it.onDeviceNotify(result.device, result.rssi, result.scanRecord?.bytes) }
        }
    }

    fun startScan(): Boolean {
        // Returns false without an adapter or LE scanner, so the caller can stop waiting at once.
        val scanner = adapter?.bluetoothLeScanner ?: return false
        scanner.startScan(scanCallback)
        return true
    }

    fun stopScan() {
        adapter?.bluetoothLeScanner?.stopScan(scanCallback)
    }

    fun connect(device: BluetoothDevice) {
        // autoConnect false makes one direct connection attempt; its events go to gattCallback.
        gatt = device.connectGatt(context, false, gattCallback)
    }

    /**
     * Enables notifications of the notify characteristic; onResult tells whether that worked.
     */
    fun enableNotify() {
        val g = gatt
        val characteristic = notifyCharacteristic
        // A missing GATT, a missing characteristic or a refused local enable is reported at once
        // as onResult(false).
        if (g == null || characteristic == null || !g.setCharacteristicNotification(characteristic, true)) {
            listeners.forEach { it.onResult(false) }
            return
        }
        val descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID)
        // Without the client configuration descriptor there is nothing more to write, so success
        // is reported straight away.
        if (descriptor == null) {
            listeners.forEach { it.onResult(true) }
            return
        }
        @Suppress("DEPRECATION")
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        @Suppress("DEPRECATION")
        if (!g.writeDescriptor(descriptor)) listeners.forEach { it.onResult(false) }
    }

    fun write(data: ByteArray) {
        val g = gatt
        val characteristic = writeCharacteristic
        // Treated like a failed write: onDataWritten(data, false) at once.
        if (g == null || characteristic == null) {
            listeners.forEach { it.onDataWritten(data, false) }
            return
        }
        @Suppress("DEPRECATION")
        characteristic.value = data
        @Suppress("DEPRECATION")
        if (!g.writeCharacteristic(characteristic)) listeners.forEach { it.onDataWritten(data, false) }
    }

    fun close() {
        // Listeners are cleared first, so the disconnect this causes reaches none of them.
        listeners.clear()
        stopScan()
        gatt?.disconnect()
        // close releases the GATT client; disconnect alone would keep it registered.
        gatt?.close()
        gatt = null
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // listeners hear "connected" once the services are known
                gatt.discoverServices()
            } else {
                // Other states, e.g. a drop to STATE_DISCONNECTED, go straight to listeners.
                listeners.forEach { it.onStateChanged(newState) }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val service = gatt.getService(UUID.fromString(BleConfigConstants.FEE7_SERVICE_UUID))
            val text = service?.getCharacteristic(UUID.fromString(BleConfigConstants.FEC7_CHAR_UUID))
            // FEC7 wins when present and pairs with FEC8; otherwise FED4 pairs with FED6, which
            // makes textMode false.
            writeCharacteristic = text
                ?: service?.getCharacteristic(UUID.fromString(BleConfigConstants.FED4_CHAR_UUID))
            notifyCharacteristic = service?.getCharacteristic(
                UUID.fromString(if (text != null) BleConfigConstants.FEC8_CHAR_UUID else BleConfigConstants.FED6_CHAR_UUID)
            )
            // STATE_CONNECTED is sent only when both characteristics exist; a logger missing
            // either is reported disconnected although the link is up.
            listeners.forEach {
                it.onStateChanged(
                    if (writeCharacteristic != null && notifyCharacteristic != null) BluetoothProfile.STATE_CONNECTED
                    else BluetoothProfile.STATE_DISCONNECTED
                )
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            // Any descriptor write answers the pending enableNotify; status GATT_SUCCESS maps to
            // true.
            listeners.forEach { it.onResult(status == BluetoothGatt.GATT_SUCCESS) }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            @Suppress("DEPRECATION")
            val data = characteristic.value
            listeners.forEach { it.onDataWritten(data, status == BluetoothGatt.GATT_SUCCESS) }
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            @Suppress("DEPRECATION")
            onCharacteristicChanged(gatt, characteristic, characteristic.value)
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            // Each listener gets both the raw GATT event and the bare bytes.
            listeners.forEach {
                it.onCharacteristicChanged(gatt, characteristic, value)
                it.onDataReceived(value)
            }
        }
    }

    companion object {
        /**
         * Standard Client Characteristic Configuration descriptor (0x2902), whose write turns
         * notifications on.
         */
        private val CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
