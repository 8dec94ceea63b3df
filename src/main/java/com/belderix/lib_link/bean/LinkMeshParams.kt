package com.belderix.lib_link.bean

import android.bluetooth.BluetoothDevice
import com.belderix.lib_link.consts.LinkPlatform

/**
 * Mesh配网参数
 */
data class LinkMeshParams(
        //平台标识
        val platform: LinkPlatform,
        //待配网设备识别码
        val identifier: String,
        //待配设备所属产品的pk
        val productKey: String,
        //待配设备蓝牙对象
        val bluetoothDevice: BluetoothDevice,
        //手机当前连接的WiFi信息(可不传入)
        val wifiInfo: LinkWiFiInfo? = null
)
