/*
 * A process-wide singleton that holds the logger's details as the app supplies them. Each setter
 * replaces only its own field, and nothing here resets them, so values from a previously
 * configured logger stay until they are set again.
 */
package com.draradex.configlib.help;

/**
 * The logger being configured, as the app knows it.
 */
public class WiFiLoggerDataInstance {
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final WiFiLoggerDataInstance INSTANCE = new WiFiLoggerDataInstance();
    private String deviceType;
    private String deviceModel;
    private String deviceHardwareVersion;
    private String firmwareVersion;
    private String deviceSn;
    private String uid;
    private String appMarket;

    public static WiFiLoggerDataInstance getInstance() {
        return INSTANCE;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceHardwareVersion(String deviceHardwareVersion) {
        this.deviceHardwareVersion = deviceHardwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAppMarket(String appMarket) {
        this.appMarket = appMarket;
    }
}
