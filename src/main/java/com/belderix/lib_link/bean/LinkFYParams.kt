package com.belderix.lib_link.bean

import android.bluetooth.BluetoothDevice

/**
 * FY配网参数
 */
data class LinkFYParams(
        //云平台配置后显示的ProductKey
        val productKey: String,
        //待配网设备识别码
        val identifier: String,
        //待配设备蓝牙对象
        val bluetoothDevice: BluetoothDevice,
        //手机当前连接的WiFi信息
        val wifiInfo: LinkWiFiInfo
)
