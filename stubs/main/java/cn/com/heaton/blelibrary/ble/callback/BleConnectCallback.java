// Stand-in for the BLE library's connect callback (the library is not served on Maven Central).
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleConnectCallback<T> {
    /** The device's connection state (BluetoothProfile.STATE_*) changed. */
    public abstract void onConnectionChanged(T device);

    /** Connected and its services discovered. */
    public void onReady(T device) {
    }

    public void onConnectFailed(T device, int errorCode) {
    }
}
