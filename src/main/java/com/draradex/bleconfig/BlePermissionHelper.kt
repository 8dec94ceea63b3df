package com.draradex.bleconfig

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.text.TextUtils

import androidx.core.app.ActivityCompat

/**
 * BLE Permission Helper
 *
 * Provides version-aware permission checking for BLE configuration.
 */
object BlePermissionHelper {

    /**
     * Check if the device is running Android 12+ (API 31+)
     * From this version, Bluetooth scanning requires BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions
     * instead of location permission.
     *
     * @return true if Android 12 or higher
     */
    fun isAndroid12OrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

    /**
     * Check if the device is running Android 13+ (API 33+)
     * From this version, nearby wifi devices scanning requires NEARBY_WIFI_DEVICES permission
     */
    fun isAndroid13OrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    /**
     * Android 12+: android.permission.BLUETOOTH_SCAN and android.permission.BLUETOOTH_CONNECT
     * Below Android 12: android.permission.ACCESS_FINE_LOCATION
     */
    fun hasScanAndConnectPermissions(mContext: Context?): Boolean {
        return hasBluetoothScanPermission(mContext) && hasBluetoothConnectPermission(mContext)
    }

    /**
     * Android 12+: android.permission.BLUETOOTH_SCAN
     * Below Android 12: android.permission.ACCESS_FINE_LOCATION
     */
    fun hasBluetoothScanPermission(mContext: Context?): Boolean {
        return hasPermission(
            mContext,
            if (isAndroid12OrLater()) android.Manifest.permission.BLUETOOTH_SCAN else android.Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * Android 12+: android.permission.BLUETOOTH_CONNECT
     */
    fun hasBluetoothConnectPermission(mContext: Context?): Boolean {

        return if (isAndroid12OrLater()) hasPermission(
            mContext,
            android.Manifest.permission.BLUETOOTH_CONNECT
        )
        else true
    }

    /**
     * Android 13+: android.permission.ACCESS_FINE_LOCATION、android.permission.NEARBY_WIFI_DEVICES
     * Below Android 13: android.permission.ACCESS_FINE_LOCATION
     */
    fun hasLocationPermissions(mContext: Context?): Boolean {
        return if (isAndroid13OrLater()) {
            hasPermission(
                mContext,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) && hasPermission(
                mContext,
                android.Manifest.permission.NEARBY_WIFI_DEVICES
            )
        } else {
            hasPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
        }

    }

    /**
     * android.permission.ACCESS_FINE_LOCATION
     */
    fun hasFineLocationPermission(mContext: Context?): Boolean {
        return hasPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Check whether the specified permission has been granted
     *
     * @param permission Permission name to check
     * @return true if permission is granted, false otherwise
     */
    fun hasPermission(mContext: Context?, permission: String?): Boolean {
        if (!isMarshmallowOrLater() || TextUtils.isEmpty(permission)) {
            return true
        }
        return if (mContext == null) {
            false
        } else ActivityCompat.checkSelfPermission(
            mContext,
            permission!!
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Check if Android 6+ (API 23+)
     * Runtime permissions were introduced in Android 6.0
     * @return true if Android 6 or higher
     */
    fun isMarshmallowOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * Check whether the location service is enabled
     *
     * @return true if enabled
     */
    fun isLocationEnabled(mContext: Context?): Boolean {
        if (mContext == null) {
            return false
        }
        val locationManager =
            mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun getAppPackageName(mContext: Context?): String {
        if (mContext == null) {
            return ""
        }
        return try {
            mContext.packageName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
