package com.draradex.localmodelibraryble.listener;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * Connection events of BleHelper, posted on the thread that first called BleHelper.getInstance.
 */
public interface BleConnectListener {
    void onConnecting(BleDevice bleDevice);

    void onConnectFailed(int errorCode);

    void onConnectSuccess(BleDevice bleDevice);

    void onConnectComplete();

    void onMtuChanged(int mtu, int status);

    void onDisconnect(BleDevice bleDevice);
}
