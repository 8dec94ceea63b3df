/*
 * Callbacks that report why a scan cannot start, its progress, each device seen, and its end or
 * failure.
 */
package com.draradex.localmodelibraryble.listener;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * Scan events of BleScanHelper and BleScanConnectHelper.
 */
public interface BleScanListener {
    void notSupport();

    void noPermission();

    void toOpenGPS();

    void toOpenBLE();

    void startScan();

    void scanning();

    void addDevice(BleDevice bleDevice);

    void foundDevice(BleDevice bleDevice);

    void stopScan();

    void onFailed();
}
