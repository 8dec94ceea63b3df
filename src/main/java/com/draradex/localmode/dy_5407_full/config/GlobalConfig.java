/*
 * A process-wide settings holder, created lazily as a single instance, that stores the device
 * name, the refresh interval, whether the connection should be released, and which channel is in
 * use.
 */
package com.draradex.localmode.dy_5407_full.config;

public class GlobalConfig {

    public final static String CHANNEL_WIFI = "wifi";

    public final static String CHANNEL_BLE = "ble";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile GlobalConfig mInstance;

    private String deviceName = "";

    private long autoRefreshTime;// 每间隔一段时间刷新一次

    private boolean isNeedRelease = false; //是否需要断开连接

    private String communicateChannel;//通信通道

    /**
     * 15 * 1000 gives 15000; this constant is separate from autoRefreshTime, which stays 0 until
     * it is set.
     */
    public final static long INTERVAL_TIME = 15 * 1000;

    private GlobalConfig() {

    }

    public static GlobalConfig getInstance() {
        // The first null check skips locking once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (GlobalConfig.class) {
                if (mInstance == null) {
                    mInstance = new GlobalConfig();
                }
            }
        }
        return mInstance;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getAutoRefreshTime() {
        return autoRefreshTime;
    }

    public void setAutoRefreshTime(long autoRefreshTime) {
        this.autoRefreshTime = autoRefreshTime;
    }

    public boolean isNeedRelease() {
        return isNeedRelease;
    }

    public void setNeedRelease(boolean isNeedRelease) {
        this.isNeedRelease = isNeedRelease;
    }

    public String getCommunicateChannel() {
        return communicateChannel;
    }

    public void setCommunicateChannel(String communicateChannel) {
        this.communicateChannel = communicateChannel;
    }

    public boolean isWifi(){
        // The match ignores case, so "WIFI" counts; with no channel set, both isWifi and isBLE
        // return false.
        return CHANNEL_WIFI.equalsIgnoreCase(communicateChannel);
    }

    public boolean isBLE(){
        return CHANNEL_BLE.equalsIgnoreCase(communicateChannel);
    }

}
