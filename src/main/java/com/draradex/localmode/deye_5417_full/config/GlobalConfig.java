/*
 * Keeps app-wide settings in one lazily created instance: a device name, an auto-refresh time, a
 * release flag and the communication channel, all behind plain getters and setters. isWifi and
 * isBLE compare the stored channel with the channel constants, ignoring case.
 */
package com.draradex.localmode.deye_5417_full.config;

public class GlobalConfig {
    public static final String CHANNEL_WIFI = "wifi";
    public static final String CHANNEL_BLE = "ble";
    public static final long INTERVAL_TIME = 15000;

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile GlobalConfig mInstance;
    private GlobalConfig() {}
    private String deviceName = "";
    private long autoRefreshTime;
    private boolean isNeedRelease = false;
    private String communicateChannel;

    public static GlobalConfig getInstance() {
        if (mInstance == null) {
            synchronized (GlobalConfig.class) {
                // Tested again under the lock because another thread may have created the instance
                // after the first check.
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

    public void setNeedRelease(boolean needRelease) {
        isNeedRelease = needRelease;
    }

    public String getCommunicateChannel() {
        return communicateChannel;
    }

    public void setCommunicateChannel(String communicateChannel) {
        this.communicateChannel = communicateChannel;
    }

    public boolean isWifi() {
        // Calling equalsIgnoreCase on the constant means a null channel, as before any setter
        // call, returns false instead of throwing.
        return CHANNEL_WIFI.equalsIgnoreCase(communicateChannel);
    }

    public boolean isBLE() {
        return CHANNEL_BLE.equalsIgnoreCase(communicateChannel);
    }
}
