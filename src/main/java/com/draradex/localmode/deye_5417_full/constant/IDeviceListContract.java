/*
 * Declares the callbacks a device-list view receives during BLE scanning: found devices, scan
 * state changes, and permission, Bluetooth, support or GPS prompts.
 */
package com.draradex.localmode.deye_5417_full.constant;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public interface IDeviceListContract {
    interface IViewCallback {

        void addDevice(BleDevice bleDevice);

        void scanning();

        void stopScan();

        void noPermission();

        void cleanList();

        void toOpenBLE();

        void notSupport();

        void toOpenGPS();

    }
}
