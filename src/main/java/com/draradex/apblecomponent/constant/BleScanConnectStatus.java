/*
 * Integer codes for each stage and outcome of a BLE scan-and-connect attempt: idle, unsupported,
 * GPS or Bluetooth off, scanning, found, connecting, failed, succeeded, timed out, or a permission
 * missing.
 */
package com.draradex.apblecomponent.constant;

public class BleScanConnectStatus {

    public static final int INIT = 0;//默认值
    public static final int NOT_SUPPORT = 1;
    public static final int NOT_OPEN_GPS = 3;
    public static final int NOT_OPEN_BLE = 4;
    public static final int SCANNING = 5;
    public static final int FOUND = 6;
    public static final int CONNECTING = 7;
    public static final int FAILED = 8;
    public static final int SUCCESS = 9;
    public static final int TIME_OUT = 10;
    public static final int NO_LOCATION_PERMISSION = 20;
    public static final int NO_BLUETOOTH_PERMISSION = 21;
}
