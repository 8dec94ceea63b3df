package com.belderix.lib_link.pair.ble

import android.bluetooth.BluetoothProfile

/**
 * Des: BLE连接错误
 */
object BleManagerUtils {

    private const val GATT_SUCCESS = 0

    /**
     * A connect error has occurred. This error code is used by all profiles as a default error
     * when the core stack sends a disconnect event.
     */
    private const val GATT_CONN_L2C_FAILURE = 0x01

    /**
     * Connection timed out.
     */
    private const val GATT_CONN_TIMEOUT = 0x08

    /**
     * Connection timed out due to link loss.
     */
    private const val GATT_CONN_LMP_TIMEOUT = 0x22

    /**
     * Remote device terminated the connection.
     */
    private const val GATT_CONN_TERMINATE_PEER_USER = 0x13

    /**
     * Connection terminated by local host.
     */
    private const val GATT_CONN_TERMINATE_LOCAL_HOST = 0x16

    /**
     * Connection fail to establish
     */
    private const val GATT_CONN_FAIL_ESTABLISH = 0x3E

    /**
     * A GATT operation has failed with an error.
     */
    private const val GATT_ERROR = 0x85

    /**
     * A GATT operation has been cancelled.
     */
    private const val GATT_CONN_CANCEL = 0x100

    /**
     * @param state 蓝牙连接状态
     * @return String
     */
    fun parseNewState(state: Int): String {
        return when (state) {
            BluetoothProfile.STATE_CONNECTING -> "CONNECTING"
            BluetoothProfile.STATE_CONNECTED -> "CONNECTED"
            BluetoothProfile.STATE_DISCONNECTING -> "DISCONNECTING"
            BluetoothProfile.STATE_DISCONNECTED -> "DISCONNECTED"
            else -> "UNKNOWN ($state)"
        }
    }

    /**
     * @param error 蓝牙错误原因
     * @return String
     */
    fun parseConnectionError(error: Int): String {
        return when (error) {
            GATT_SUCCESS -> "SUCCESS"
            GATT_CONN_L2C_FAILURE -> "GATT CONN L2C FAILURE"
            GATT_CONN_TIMEOUT -> "GATT CONN TIMEOUT"
            GATT_CONN_TERMINATE_PEER_USER -> "GATT CONN TERMINATE PEER USER"
            GATT_CONN_TERMINATE_LOCAL_HOST -> "GATT CONN TERMINATE LOCAL HOST"
            GATT_CONN_LMP_TIMEOUT -> "GATT CONN LMP TIMEOUT"
            GATT_CONN_FAIL_ESTABLISH -> "GATT CONN FAIL ESTABLISH"
            GATT_ERROR -> "GATT ERROR"
            GATT_CONN_CANCEL -> "GATT CONN CANCEL "
            else -> "UNKNOWN ($error)"
        }
    }
}
