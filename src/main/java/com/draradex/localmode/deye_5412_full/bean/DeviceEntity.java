/*
 * Keeps one lazily created shared instance that holds the device serial number. getInstance builds
 * it on the first call, so a value set with setDeviceSN is seen by every later caller.
 */
package com.draradex.localmode.deye_5412_full.bean;

public class DeviceEntity {

    private static DeviceEntity sDeviceEntity;

    private DeviceEntity(){

    }

    public static DeviceEntity getInstance(){
        if(sDeviceEntity == null){
            sDeviceEntity = new DeviceEntity();
        }

        return sDeviceEntity;
    }

    //设备序列号
    private String deviceSN;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }
}
