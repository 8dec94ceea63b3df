/*
 * Declares the callbacks a device-list view implements to learn about a Bluetooth LE scan:
 * clearing, progress, found devices and setup problems.
 */
package com.draradex.localmode.dy_5407_full.contract;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public interface IDeviceListContract {

    interface IViewCallback {
        void cleanList();

        void scanning();

        void addDevice(BleDevice device);

        void stopScan();

        void toOpenGPS();

        void toOpenBLE();

        void notSupport();

        void noPermission();
    }
}
