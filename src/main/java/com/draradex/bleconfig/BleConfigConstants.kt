package com.draradex.bleconfig

/**
 * BLE配置常量类
 * 职责：存放所有BLE配置相关的常量定义
 */
object BleConfigConstants {

    /** 开关标识 */
    const val FLAG_ENABLED = true

    /**
     * BLE GATT协议UUID常量
     */
    /** FEE7 UUID */
    const val FEE7_SERVICE_UUID = "0000fee7-0000-1000-8000-00805f9b34fb"
    /** FEC8 UUID */
    const val FEC8_CHAR_UUID = "0000fec8-0000-1000-8000-00805f9b34fb"
    /** FEC7 UUID */
    const val FEC7_CHAR_UUID = "0000fec7-0000-1000-8000-00805f9b34fb"
    /** FED4 UUID */
    const val FED4_CHAR_UUID = "0000fed4-0000-1000-8000-00805f9b34fb"
    /** FED6 UUID */
    const val FED6_CHAR_UUID = "0000fed6-0000-1000-8000-00805f9b34fb"

    /**
     * BLE配网操作常量
     */
    /** 配网成功动作标识 */
    const val CONFIG_SUCCESS_ACTION = "config_success"
    /** 配网失败动作标识 */
    const val CONFIG_FAIL_ACTION = "config_fail"
    /** 智能配网类型标识 */
    const val SMART_CONFIG_TYPE = "smart_config"

    /**
     * 网络通信常量
     */
    /** UDP端口 */
    const val UDP_PORT_PRIMARY = 49999
    /** UDP端口 */
    const val UDP_PORT_SECONDARY = 48899

    /**
     * 超时和重试相关常量（单位：毫秒）
     */
    /** 10秒 */
    const val SCAN_TIMEOUT_MS = 10000
    /** 3秒 */
    const val RETRY_DELAY_MS = 3000
    /** 次数：3 */
    const val MAX_RETRY_COUNT = 3
    /** 1秒 */
    const val POLL_INTERVAL_MS = 1000

    /** 10秒 */
    const val CONNECT_TIMEOUT_MS = 10000
    /** 15秒 */
    const val CONFIG_TIMEOUT_MS = 15000
    /** 60秒 */
    const val TOTAL_TIMEOUT_MS = 60000
    /** 12秒 */
    const val WRITE_TIMEOUT_MS = 12000
    /** 20秒 */
    const val RESULT_TIMEOUT_MS = 20000

    /** 2秒 */
    const val SHORT_DELAY_MS = 2000
    /** 2秒 */
    const val RETRY_SHORT_DELAY_MS = 2000

    /** 10秒 */
    const val IDLE_TIMEOUT_MS = 10000

    // HTTP相关常量
    const val CHECK_URL = "https://pro.device-cloud.example/deviceConfig-s/sdk/check"

    /**
     * This is a const val, so its value is inlined into callers at compile time. Callers must be
     * rebuilt after it changes.
     */
    const val VENDOR_ID = "YOUR_APP_ID"

    /**
     * DEVICE_KEY_DEFAULT and DEVICE_KEY_FALLBACK hold the same value. Switching from one to the
     * other sends identical text until one of them is edited.
     */
    const val DEVICE_KEY_DEFAULT = "1111111111111111"

    const val DEVICE_KEY_FALLBACK = "1111111111111111"
}
