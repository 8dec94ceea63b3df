package com.belderix.lib_link.pair.ble

/**
 * Des: 蓝牙状态
 */
enum class BleState {
    /**
     * 蓝牙连接断开
     */
    STATE_DISCONNECTED,

    /**
     * 蓝牙配网或重连失败
     */
    STATE_FAILED,

    /**
     * 蓝牙连接成功
     */
    STATE_SUCCESS
}
