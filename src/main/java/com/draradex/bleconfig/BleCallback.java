/*
 * Base listener for BLE activity whose methods all have empty bodies, so a subclass overrides only
 * the events it cares about: start and stop, connection state, adapter on/off, device
 * notifications, characteristic changes, data read and written, results and retry requests.
 * Nothing is stored here and no call order is enforced.
 */
package com.draradex.bleconfig;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;

/**
 * 监听器，显示扫描结果和状态
 *
 */
public class BleCallback  {
    /**
     * Connection states are plain ints 0, 1 and 2, matching the int parameter of onStateChanged.
     */
    public final static int STATE_IDLE = 0;
    public final static int STATE_CONNECTING = 1;
    public final static int STATE_CONNECTED = 2;

    /**
     * 开始BLE前回调
     */
    public  void onStart() {
    }

    /**
     * 蓝牙状态改变回调
     */
    public  void onStateChanged(int state) {
    }

    /**
     * 设备通知回调
     */
    public  void onDeviceNotify(BluetoothDevice device, int what, byte[] status) {
    }

    /**
     * 蓝牙特征值变化回调
     */
    public  void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] content) {
    }

    /**
     * 成功回调
     */
    public  void onResult(Boolean string) {
    }

    /**
     * 事件回调
     */
    public  void onEvent(String event, Bundle bundle) {
    }


    /**
     * 蓝牙开关状态改变
     */
    public  void onEnabledChanged(boolean enabled) {
    }

    /**
     * 接收到蓝牙数据
     */
    public  void onDataReceived( byte[] data) {
    }

    /**
     * 写入蓝牙数据
     */
    public  void onDataWritten( byte[] data, boolean isSuccess) {
    }


    /**
     * 停止BLE前回调
     */
    public  void onStop() {
    }

    /**
     * 需要重新扫描
     */
    public void onRetry(Boolean string) {
    }

}
