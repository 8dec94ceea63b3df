// Stand-in for the BLE library's request holder (the library is not served on Maven Central): gives the GATT of
// a connected device.
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothGatt;

public class BleRequest {
    private final Ble<?> ble;

    BleRequest(Ble<?> ble) {
        this.ble = ble;
    }

    public BluetoothGatt getBluetoothGatt(String address) {
        return ble.gatt(address);
    }
}
