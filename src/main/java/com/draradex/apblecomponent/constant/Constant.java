/*
 * Shared settings for BLE scanning and connecting: timeouts, behaviour flags, request codes for
 * the Bluetooth, GPS and permission prompts, and the sensor query command with its retry counts.
 */
package com.draradex.apblecomponent.constant;

public class Constant {
    public static final long TIME_OUT = 20 * 1000L;// ms
    /**
     * 1000L * 120 = 120000 ms, or two minutes.
     */
    public static final long SCAN_INTERVAL = 1000L * 120; // ms
    public static final boolean IS_NEED_CHECK_GPS = true;       // 是否需要检测GPS状态
    public static final boolean IS_NEED_RESCAN = false;

    public static final int REQUEST_CODE_BLE = 1;
    public static final int REQUEST_CODE_GPS = 2;
    public static final int REQUEST_CODE_PERMISSION = 3;

    public static final String GET_SENSOR = "AT+DTYPE\n";
    public static final int GET_SENSOR_COUNT = 2; // get_sensor 命令尝试次数
    public static final int RETRY_CONNECT_COUNT = 2;//尝试重新连接次数
}
