/*
 * Builds device names from serial numbers and parses them back, using a fixed prefix. It also
 * reads permission flags from a binary properties string, widens short Bluetooth UUIDs to 128-bit
 * form, and checks the Android API level. The flag checks use HexConversionUtil.getBitValue2,
 * which counts bits from the right.
 */
package com.draradex.localmodelibraryble.util;

import android.os.Build;
import android.text.TextUtils;

public class BleUtil {
    private static final String DEFAULT_NAME_PREFIX = "AP_";

    /**
     * A serial beginning with "D" is used as the name unchanged; any other serial gets the "AP_"
     * prefix, so "123" becomes "AP_123" and "D123" stays "D123".
     */
    public static String formatDeviceName(String sn) {
        if(sn.startsWith("D")){
            return sn;
        }
        return formatDeviceName(sn, DEFAULT_NAME_PREFIX);
    }

    public static String formatDeviceName(String sn, String namePrefix) {
        if (TextUtils.isEmpty(sn)) {
            return "";
        }
        if (TextUtils.isEmpty(namePrefix)) {
            namePrefix = DEFAULT_NAME_PREFIX;
        }
        return namePrefix + sn;
    }

    public static String parseDeviceSn(String deviceName) {
        return parseDeviceSn(deviceName, DEFAULT_NAME_PREFIX);
    }

    /**
     * Only a leading prefix is stripped: "AP_123" gives "123", and a name without the prefix comes
     * back as it is. An empty prefix falls back to "AP_".
     */
    public static String parseDeviceSn(String deviceName, String namePrefix) {
        if (TextUtils.isEmpty(deviceName)) {
            return "";
        }
        if (TextUtils.isEmpty(namePrefix)) {
            namePrefix = DEFAULT_NAME_PREFIX;
        }
        return deviceName.startsWith(namePrefix) ? deviceName.substring(namePrefix.length()) : deviceName;
    }

    /**
     * The properties string is binary and read from the right, so "00001010" has bits 1 and 3 set
     * and passes both the read check and the write check.
     */
    public static boolean checkIsCanRead4Characteristic(String properties) {
        return HexConversionUtil.getBitValue2(properties, 1);//读取是第二位权限位
    }

    public static boolean checkIsCanWrite4Characteristic(String properties) {
        return HexConversionUtil.getBitValue2(properties, 3);//可写是第四位权限位
    }

    public static boolean checkIsCanNotify4Characteristic(String properties) {
        return HexConversionUtil.getBitValue2(properties, 4);//通知是第五位权限位
    }

    public static boolean checkIsCanIndicate4Characteristic(String properties) {
        return HexConversionUtil.getBitValue2(properties, 5);//指示是第六位权限位
    }

    /**
     * Pads to eight hex digits and sets them into the Bluetooth base UUID, so "180D" becomes
     * "0000180D-0000-1000-8000-00805F9B34FB".
     */
    public static String formatUUID4Bit16ToBit128(String uuid16) {
        return formatUUID4Bit32ToBit128("0000" + uuid16);
    }

    public static String formatUUID4Bit32ToBit128(String uuid32) {
        return "00000000-0000-1000-8000-00805F9B34FB".replace("00000000", uuid32);
    }

    /**
     * Android 12 is API level 31 (VERSION_CODES.S).
     */
    public static boolean checkDeviceIsAndroid12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

}
