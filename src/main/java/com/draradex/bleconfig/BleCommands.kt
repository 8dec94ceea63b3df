package com.draradex.bleconfig

/**
 * BLE命令常量集合
 * 包含BLE通信中使用的各种命令字符串和常量
 */
object BleCommands {

    /**
     * 默认密码
     */
    const val DEFAULT_PASSWORD = "YOUR_PASSWORD_16"

    /**
     * AT配置命令格式
     */
    const val AT_CONFIG_FORMAT = "AT+CONFIG=%s,%s\r\n"

    /**
     * 配置确认标识
     */
    const val ACK_ACTION = "config_ack"

    /**
     * smartlink查找标识
     */
    const val SMARTLINK_FIND_TOKEN = "smartlinkfind"

    /**
     * 空值
     */
    const val EMPTY_VALUE = ""

}
