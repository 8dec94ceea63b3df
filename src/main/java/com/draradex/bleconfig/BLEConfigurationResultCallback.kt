package com.draradex.bleconfig

/**
 * ble config event listener
 */
interface BLEConfigurationResultCallback {
    /**
     * ble config result
     * @param code result code
     */
    fun onResult(code: Int)
}
