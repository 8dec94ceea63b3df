/*
 * Network name and password, compared and copied by value as a data class.
 */
package com.belderix.lib_link.bean

data class LinkWiFiInfo(
    val ssid: String,
    val password: String
)
