package com.draradex.configlib.utils;

import com.draradex.bleconfig.DeviceNameHelper;

public class ConfigUtil {

    /**
     * The logger's own name (its hotspot's SSID and BLE name) from its serial number.
     */
    public static String getSSIDFromSn(String sn) {
        return DeviceNameHelper.INSTANCE.buildDefaultApName(sn);
    }
}
