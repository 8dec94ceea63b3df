// Stand-in for the BLE library's MTU callback (the library is not served on Maven Central).
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleMtuCallback<T> {
    public void onMtuChanged(T device, int mtu, int status) {
    }
}
