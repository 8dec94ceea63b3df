/*
 * Holds a product key and id, an identifier, a Bluetooth device and Wi-Fi credentials as one
 * immutable value.
 */
package com.belderix.lib_link.bean

import android.bluetooth.BluetoothDevice

data class LinkTMParams(
    val productKey: String,
    val productId: Int,
    val identifier: String,
    val bluetoothDevice: BluetoothDevice,
    val wifiInfo: LinkWiFiInfo
)
