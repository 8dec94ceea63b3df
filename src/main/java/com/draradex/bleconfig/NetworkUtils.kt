/*
 * Gathers stateless helpers for reading Android Wi-Fi and network state and for making simple HTTP
 * calls. The cipher and security-mode helpers map a scan result's capabilities text to fixed
 * labels by substring checks. The Wi-Fi helpers read WifiInfo and DhcpInfo from system services,
 * and isWifiConnected is the shared test that getCurrentSsid, isConnectedToWifi and
 * isConnectedToSsid build on. getIpAddress and toNetworkInterface turn Android's little-endian int
 * addresses into InetAddress bytes through intToIpBytes. httpPost and httpGet use 10-second
 * timeouts, return the first line of a 200 response, and return null on any other status or on an
 * exception.
 */
package com.draradex.bleconfig

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

internal object NetworkUtils {

    /**
     * Checks run in a fixed order, so TKIP anywhere wins: "[WPA2-PSK-CCMP][WPA-PSK-TKIP]" gives
     * "TKIP", while "[WPA2-PSK-CCMP]" gives "AES". A null or empty capabilities string, or one
     * matching no branch, gives "".
     */
    fun getWifiCipher(capabilities: String?, pwd: String): String {
        var cipher = ""
        if (!TextUtils.isEmpty(capabilities)) {
            if (capabilities!!.contains("TKIP")) { //判断是否为wpa加密
                cipher = "TKIP"
            } else if (capabilities.contains("WPA2-PSK") && !capabilities.contains("TKIP")) {
                cipher = "AES"
            } else if (capabilities.contains("WEP")) { //判断是否为wep加密
                // 10 or 26 characters: hex key; 5 or 13 characters: ASCII key
                cipher = if (!TextUtils.isEmpty(pwd) && (pwd.length == 26 || pwd.length == 10)) {
                    "WEP-H"
                } else if (!TextUtils.isEmpty(pwd) && (pwd.length == 13 || pwd.length == 5)) {
                    "WEP-A"
                } else {
                    ""
                }
            }
        }
        return cipher
    }

    /**
     * 去掉WiFi名称前后的双引号
     */
    fun stripQuotes(ssid: String?): String {
        // A null SSID becomes the empty string.
        var caption = ssid ?: ""
        // Quotes are removed only when both ends carry one, so "\"Home\"" becomes Home and
        // "Home\"" is left as it is.
        if (caption.startsWith("\"") && caption.endsWith("\"")) {
            caption = caption.substring(1, caption.length - 1)
        }
        return caption
    }

    fun getSecurityMode(capabilities: String?): String {
        var security = ""
        if (!TextUtils.isEmpty(capabilities)) {
            // WEP is tested before WPA2-PSK and maps to "OPEN", as does any text that matches no
            // branch. WPA2-PSK is tested before WPA-PSK, so "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives
            // "WPA2PSK". Null or empty input returns "".
            security = if (capabilities?.contains("WEP") == true) {
                "OPEN"
            } else if (capabilities?.contains("WPA2-PSK") == true) {
                "WPA2PSK"
            } else if (capabilities?.contains("WPA-PSK") == true && capabilities.contains("WPA2-PSK") == false) {
                "WPAPSK"
            } else {
                "OPEN"
            }
        }
        return security
    }

    /** Returns 0 if not connected or unknown, 1 for Wi-Fi, WiMAX or Ethernet, 2 for the listed mobile subtypes. */
    fun getNetworkType(ctx: Context): Int {
        val conn = ContextCompat.getSystemService(
            ctx.applicationContext,
            ConnectivityManager::class.java
        )
        if (conn == null) {
            return 0
        }
        // Null when there is no default network, which reports 0 like a missing
        // ConnectivityManager.
        val net = conn.activeNetworkInfo
        return if (null == net) {
            0
        } else when (net.type) {
            ConnectivityManager.TYPE_WIFI -> 1
            ConnectivityManager.TYPE_MOBILE -> {
                // Mobile subtypes outside this list, such as HSDPA, give 0, the same as no
                // connection.
                when (net.subtype) {
                    TelephonyManager.NETWORK_TYPE_GPRS,
                    TelephonyManager.NETWORK_TYPE_EDGE,
                    TelephonyManager.NETWORK_TYPE_UMTS,
                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                    TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_EHRPD,
                    TelephonyManager.NETWORK_TYPE_HSPAP,
                    TelephonyManager.NETWORK_TYPE_LTE
                    -> 2
                    else -> 0
                }
            }
            // Type 9 is Ethernet, counted with Wi-Fi and WiMAX as 1.
            ConnectivityManager.TYPE_WIMAX,
            9 -> 1
            // Bluetooth tethering is listed separately but still gives 0.
            ConnectivityManager.TYPE_BLUETOOTH -> 0
            else -> 0
        }
    }

    fun getWifiInfo(ctx: Context?): WifiInfo? {
        var wifiInfo: WifiInfo? = null
        // A null context gives null without touching any service.
        if (ctx != null) {
            val wifiManager =
                ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiInfo = wifiManager.connectionInfo
        }
        return wifiInfo
    }

    /**
     * The interface holding the Wi-Fi address, or null when Wi-Fi has no address.
     */
    fun toNetworkInterface(wifiInfo: WifiInfo?): NetworkInterface? {
        // A missing WifiInfo and an unassigned address both read as 0 and give null.
        val ip = wifiInfo?.ipAddress ?: 0
        if (ip == 0) return null
        return try {
            // The int is little-endian: 0x0101A8C0 becomes bytes C0 A8 01 01, that is 192.168.1.1.
            // Lookup failures are printed and give null.
            NetworkInterface.getByInetAddress(InetAddress.getByAddress(intToIpBytes(ip)))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Where the UDP find is sent: the broadcast address of the Wi-Fi network (255.255.255.255 when
     * it is not known). The system property "bleconfig.udpHost" names another host.
     */
    fun getIpAddress(ctx: Context?): String {
        // The property is read on every call and, when set, bypasses all Wi-Fi lookups.
        System.getProperty("bleconfig.udpHost")?.let { return it }
        val wifiManager = ctx?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val dhcpInfo = wifiManager?.dhcpInfo
        if (dhcpInfo == null || dhcpInfo.ipAddress == 0) return "255.255.255.255"
        val broadcast = (dhcpInfo.ipAddress and dhcpInfo.netmask) or dhcpInfo.netmask.inv()
        return InetAddress.getByAddress(intToIpBytes(broadcast)).hostAddress ?: "255.255.255.255"
    }

    /** Android keeps IPv4 addresses as little-endian ints. */
    private fun intToIpBytes(ip: Int): ByteArray =
        byteArrayOf(ip.toByte(), (ip shr 8).toByte(), (ip shr 16).toByte(), (ip shr 24).toByte())

    fun isWifiConnected(currentWifiInfo: WifiInfo?): Boolean {
        if (currentWifiInfo != null) {
            // Android reports "<unknown ssid>" when the SSID is hidden from the app, for example
            // without location permission, so that value counts as not connected.
            if (SupplicantState.COMPLETED == currentWifiInfo.supplicantState
                && "<unknown ssid>" != currentWifiInfo.ssid
                && !TextUtils.isEmpty(currentWifiInfo.ssid)
            ) {
                val bssid = currentWifiInfo.bssid
                // 02:00:00:00:00:00 is the placeholder Android returns when the real BSSID is
                // withheld; it and the all-zero BSSID are rejected along with null.
                if (bssid != null && "02:00:00:00:00:00" != bssid && "00:00:00:00:00:00" != bssid) {
                    return true
                }
            }
        }
        return false
    }

    fun isConnectedToWifi(currentWifiInfo: WifiInfo, wantToConnectSSID: String): Boolean {
        // The wanted SSID must be given without quotes; the comparison is exact and
        // case-sensitive.
        return isWifiConnected(currentWifiInfo) && stripQuotes(currentWifiInfo.ssid) == wantToConnectSSID
    }

    fun getCurrentSsid(context: Context?): String {
        var ssid: String? = ""
        if (context != null) {
            val wifiInfo: WifiInfo? = getWifiInfo(context)
            // A null context leaves the initial empty string; not being connected also returns "".
            ssid = if (isWifiConnected(wifiInfo)) {
                stripQuotes(wifiInfo?.ssid)
            } else {
                return ""
            }
        }
        return ssid ?: ""
    }

    fun isNetworkAvailable(context: Context?): Boolean {
        // True when either the active network or the Wi-Fi network info reports it is available.
        return (isActiveNetworkAvailable(context) || isWifiNetworkAvailable(context))
    }

    @Suppress("DEPRECATION")
    fun isActiveNetworkAvailable(ctx: Context?): Boolean {
        var isAvailable: Boolean? = false
        if (ctx != null) {
            val manager =
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network gives null, which falls back to false.
            isAvailable = manager.activeNetworkInfo?.isAvailable
        }
        return isAvailable ?: false
    }

    @Suppress("DEPRECATION")
    fun isWifiNetworkAvailable(ctx: Context?): Boolean {
        var isAvailable: Boolean? = false
        if (ctx != null) {
            val manager =
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Null when the device has no Wi-Fi network info, giving false.
            isAvailable = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isAvailable
        }
        return isAvailable ?: false
    }

    @Suppress("DEPRECATION")
    fun isWifiEnabled2(context: Context?): Boolean {
        return if (context != null) {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Reports only that the radio is switched on, not that it is connected.
            wifiManager.isWifiEnabled
        } else {
            false
        }
    }

    fun isConnectedToSsid(context: Context?, ssid: String?): Boolean {
        val wifiInfo: WifiInfo? = getWifiInfo(context)
        // A null or empty SSID returns false before any compare; the non-null assertion holds
        // because the empty check already rejected null.
        return wifiInfo != null && !TextUtils.isEmpty(ssid) && isConnectedToWifi(wifiInfo, ssid!!)
    }

    fun httpPost(urlPath: String, paramsMap: HashMap<String, String>?, bodyObject: JSONObject?): String? {
        if (TextUtils.isEmpty(urlPath)) {
            return null
        }
        val httpURLConnection: HttpURLConnection
        try {
            val url = URL(urlPath)
            // The prefix test is case-sensitive. A scheme with no HTTP connection, such as ftp,
            // fails the cast and is caught below, returning null.
            httpURLConnection = if (urlPath.startsWith("https")) {
                url.openConnection() as HttpsURLConnection
            } else {
                url.openConnection() as HttpURLConnection
            }
            httpURLConnection.requestMethod = "POST"
            // Output must be enabled before outputStream can be used to write the body.
            httpURLConnection.doOutput = true
            httpURLConnection.doInput = true
            httpURLConnection.useCaches = false
            // Each limit is 10000 ms, so a stalled server can take about 10 s to connect and then
            // up to 10 s more for each blocked read.
            httpURLConnection.connectTimeout = 10000
            httpURLConnection.readTimeout = 10000
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        return try {
            httpURLConnection.setRequestProperty("Connection", "keep-alive")
            httpURLConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8")
            httpURLConnection.setRequestProperty("Accept", "application/json;charset=utf-8")
            val result = StringBuilder()
            if (paramsMap != null && paramsMap.isNotEmpty()) {
                for (key in paramsMap.keys) {
                    // Each pair gets a leading "&" and the first one is cut off: {a=1, b=2}
                    // becomes "a=1&b=2". Entries follow the map's iteration order.
                    result.append("&").append(key).append("=").append(paramsMap[key])
                }
                httpURLConnection.outputStream.write(
                    result.substring(1).toByteArray(Charsets.UTF_8)
                )
            }
            // If both params and a body are given, the JSON is written straight after the pairs on
            // the same stream, with no separator.
            bodyObject?.let {
                httpURLConnection.outputStream.write(
                    it.toString().toByteArray(Charsets.UTF_8)
                )
            }
            // outputStream is requested even when nothing was written, which opens the connection;
            // the connect() call after it has no further effect.
            httpURLConnection.outputStream.flush()
            httpURLConnection.connect()
            // Only status 200 is read; any other code, 201 and 204 included, returns null.
            if (HttpURLConnection.HTTP_OK == httpURLConnection.responseCode) {
                val bufferedReader = BufferedReader(
                    InputStreamReader(httpURLConnection.inputStream)
                )
                // Just the first line of the body is returned, or null when the body is empty; it
                // is decoded with the platform default charset.
                val data = bufferedReader.readLine()
                return data
            }
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // Runs on every path once the connection exists, including the early return of data.
            httpURLConnection.disconnect()
        }
    }

    fun httpGet(urlPath: String): String? {
        if (TextUtils.isEmpty(urlPath)) {
            return null
        }
        val httpURLConnection: HttpURLConnection
        try {
            // A malformed URL throws here and is caught, so the method returns null before any
            // request is made.
            val url = URL(urlPath)
            httpURLConnection = if (urlPath.startsWith("https")) {
                url.openConnection() as HttpsURLConnection
            } else {
                url.openConnection() as HttpURLConnection
            }
            httpURLConnection.requestMethod = "GET"
            httpURLConnection.connectTimeout = 10000
            httpURLConnection.readTimeout = 10000
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        try {
            httpURLConnection.setRequestProperty("Connection", "keep-alive")
            httpURLConnection.setRequestProperty("Accept", "application/json;charset=utf-8")
            httpURLConnection.connect()
            if (HttpURLConnection.HTTP_OK == httpURLConnection.responseCode) {
                val bufferedReader = BufferedReader(
                    InputStreamReader(httpURLConnection.inputStream)
                )
                val data = bufferedReader.readLine()
                return data
            }
            // A status other than 200 returns null without reading the body.
            return null
        } catch (e: Exception) {
            // The exception is only printed; control then reaches the final return of null.
            e.printStackTrace()
        } finally {
            httpURLConnection.disconnect()
        }
        return null
    }
}
