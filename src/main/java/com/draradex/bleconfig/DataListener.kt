package com.draradex.bleconfig

/**
 * Receives the notifications the logger sends over BLE.
 */
interface DataListener {
    fun onDataReceived(data: ByteArray)
}
