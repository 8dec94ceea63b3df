package com.belderix.lib_link.bean

/**
 * 软AP配网参数
 */
data class LinkSoftapParams(
        //待配网设备识别码
        val identifier: String,
        //手机当前连接的WiFi信息
        val wifiInfo: LinkWiFiInfo
)
