/*
 * Keeps one device serial number in a single shared instance that all callers read and write.
 */
package com.draradex.localmode.deye_5417_full.bean;

public class DeviceEntity {
    private String deviceSN;

    private DeviceEntity() {
    }

    private static DeviceEntity sDeviceEntity;

    public static DeviceEntity getInstance() {
        // Created on the first call and reused after that.
        if (sDeviceEntity == null) sDeviceEntity = new DeviceEntity();
        return sDeviceEntity;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }
}
