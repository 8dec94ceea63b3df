package com.belderix.lib_link.bean

import android.bluetooth.BluetoothDevice

/**
 * FogCloud配网参数
 */
data class LinkFogParams(
        //云平台配置后显示的ProductKey
        val productKey: String,
        //云平台配置后显示的DeviceName
        val deviceName: String,
        //待配网设备识别码
        val identifier: String,
        //待配设备蓝牙对象
        val bluetoothDevice: BluetoothDevice,
        //手机当前连接的WiFi信息
        val wifiInfo: LinkWiFiInfo,
        //FogCloud环境自定义配套(可填可不填)
        val fogEnvConfig: FogEnvConfig? = null
)
