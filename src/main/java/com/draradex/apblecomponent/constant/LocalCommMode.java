/*
 * Integer codes naming the local link to a device: none, undefined, Wi-Fi or BLE.
 */
package com.draradex.apblecomponent.constant;

public class LocalCommMode {

    public static final int NONE   = -1;    // 没有本地通信

    public static final int UNKNOWN = 0;    // 未定义

    public static final int WIFI = 1;       // wifi

    public static final int BLE = 2;        // ble

}
