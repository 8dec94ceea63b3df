/*
 * Pairs a Bluetooth device with a list position, a connecting flag and an error message. index is
 * fixed at construction because it has no setter, while the device, the flag and the message can
 * change. connecting starts false and errorMsg starts null until they are set.
 */
package com.draradex.localmode.dy_5407_full.bean;

import android.bluetooth.BluetoothDevice;

public class Device {
    /** 序号 */
    private int index;
    /** 蓝牙设备 */
    private BluetoothDevice bluetoothDevice;
    /** true：连接中 false：未连接中 */
    private boolean connecting;
    /** 错误信息 */
    private String errorMsg;

    // ===========================================================
    // Constructors
    // ===========================================================

    public Device(int index, BluetoothDevice bluetoothDevice) {
        this.index = index;
        this.bluetoothDevice = bluetoothDevice;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================


    public int getIndex() {
        return index;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /**
     * true means a connection attempt is in progress; set it back to false when the attempt ends
     * so the record does not stay marked.
     */
    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
