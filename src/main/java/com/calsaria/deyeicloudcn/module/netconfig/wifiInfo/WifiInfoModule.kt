package com.calsaria.deyeicloudcn.module.netconfig.wifiInfo

import android.content.Context
import android.net.wifi.WifiManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * The phone's current Wi-Fi connection, read from WifiManager.
 */
class WifiInfoModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    override fun getName(): String {
        return "WifiInfo"
    }

    /**
     * Resolves {ssid, bssid, ipAddress, frequency}, or null while Wi-Fi is off or not connected.
     */
    @ReactMethod
    fun getWifiInfo(promise: Promise) {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifiManager.connectionInfo
        if (!wifiManager.isWifiEnabled || info == null || info.networkId == -1) {
            promise.resolve(null)
            return
        }
        val ip = info.ipAddress
        val map = Arguments.createMap()
        // Android quotes an SSID that it can read as text.
        map.putString("ssid", info.ssid.removeSurrounding("\""))
        map.putString("bssid", info.bssid)
        map.putString("ipAddress", "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}")
        map.putInt("frequency", info.frequency)
        promise.resolve(map)
    }
}
