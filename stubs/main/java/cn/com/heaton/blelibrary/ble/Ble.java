// Stand-in for the BLE library cn.com.heaton.blelibrary (not served on Maven Central): the members that
// localmodelibraryble's helpers and ConnectDeviceActivity call, done with Android's own Bluetooth API
// (BluetoothLeScanner, BluetoothDevice.connectGatt, BluetoothGatt). Callbacks come on the main thread.
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleMtuCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Ble<T extends BleDevice> {
    /** Failure codes passed to the callbacks. */
    public static final int CODE_NOT_READY = 2001, CODE_NO_CHARACTERISTIC = 2002, CODE_GATT = 2003;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final Options OPTIONS = new Options();
    private static Ble<?> instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new LinkedHashMap<>();
    private final BleRequest request = new BleRequest(this);
    private Context context;
    private ScanCallback scanCallback;
    private BleScanCallback<T> bleScanCallback;
    private final Runnable scanTimeout = this::stopScan;

    public static Options options() {
        return OPTIONS;
    }

    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> Ble<T> getInstance() {
        if (instance == null) {
            instance = new Ble<>();
        }
        return (Ble<T>) instance;
    }

    /** One connection: the device, its GATT and the callbacks waiting on it. */
    private final class Link extends BluetoothGattCallback {
        final T device;
        final BleConnectCallback<T> connectCallback;
        BluetoothGatt gatt;
        BleMtuCallback<T> mtuCallback;
        BleNotifyCallback<T> notifyCallback;
        BleWriteCallback<T> writeCallback;

        Link(T device, BleConnectCallback<T> connectCallback) {
            this.device = device;
            this.connectCallback = connectCallback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (links.get(device.getBleAddress()) != this) {
                    return; // closed by us: already reported
                }
                device.setConnectionState(newState);
                connectCallback.onConnectionChanged(device);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!g.discoverServices()) {
                        connectCallback.onConnectFailed(device, CODE_GATT);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    g.close();
                    links.remove(device.getBleAddress());
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        connectCallback.onConnectFailed(device, status);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connectCallback.onReady(device);
                } else {
                    connectCallback.onConnectFailed(device, status);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            BleMtuCallback<T> callback = mtuCallback;
            if (callback != null) {
                handler.post(() -> callback.onMtuChanged(device, mtu, status));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            BleWriteCallback<T> callback = writeCallback;
            if (callback == null) {
                return;
            }
            byte[] value = characteristic.getValue();
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    characteristic.setValue(value);
                    callback.onWriteSuccess(device, characteristic);
                } else {
                    callback.onWriteFailed(device, status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            BleNotifyCallback<T> callback = notifyCallback;
            if (callback != null) {
                handler.post(() -> {
                    characteristic.setValue(value);
                    callback.onChanged(device, characteristic);
                });
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }
    }

    private BluetoothAdapter adapter() {
        if (context == null) {
            return null;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isSupportBle(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter() != null;
    }

    public boolean isBleEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public void startScan(BleScanCallback<T> callback) {
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            callback.onScanFailed(CODE_NOT_READY);
            return;
        }
        stopScan();
        bleScanCallback = callback;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
                @SuppressWarnings("unchecked")
                T device = (T) new BleDevice(result.getDevice().getAddress(), name != null ? name : result.getDevice().getName());
                byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
                handler.post(() -> callback.onLeScan(device, result.getRssi(), record));
            }

            @Override
            public void onScanFailed(int errorCode) {
                handler.post(() -> callback.onScanFailed(errorCode));
            }
        };
        scanner.startScan(scanCallback);
        callback.onStart();
        handler.postDelayed(scanTimeout, OPTIONS.scanPeriod);
    }

    public void stopScan() {
        handler.removeCallbacks(scanTimeout);
        if (scanCallback == null) {
            return;
        }
        BluetoothAdapter adapter = adapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        scanCallback = null;
        BleScanCallback<T> callback = bleScanCallback;
        bleScanCallback = null;
        callback.onStop();
    }

    public void connect(T device, BleConnectCallback<T> callback) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(device.getBleAddress())) {
            callback.onConnectFailed(device, CODE_NOT_READY);
            return;
        }
        disconnect(device);
        Link link = new Link(device, callback);
        links.put(device.getBleAddress(), link);
        device.setConnectionState(BluetoothProfile.STATE_CONNECTING);
        callback.onConnectionChanged(device);
        BluetoothDevice remote = adapter.getRemoteDevice(device.getBleAddress());
        link.gatt = remote.connectGatt(context, OPTIONS.autoConnect, link);
        if (link.gatt == null) {
            links.remove(device.getBleAddress());
            device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
            callback.onConnectFailed(device, CODE_GATT);
        }
    }

    public void cancelConnecting(T device) {
        Link link = links.get(device.getBleAddress());
        if (link != null && !device.isConnected()) {
            close(link);
        }
    }

    public void disconnect(T device) {
        Link link = links.get(device.getBleAddress());
        if (link != null) {
            close(link);
        }
    }

    public void disconnectAll() {
        for (Link link : new ArrayList<>(links.values())) {
            close(link);
        }
    }

    private void close(Link link) {
        links.remove(link.device.getBleAddress());
        if (link.gatt != null) {
            link.gatt.disconnect();
            link.gatt.close();
        }
        if (link.device.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
            link.device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
            link.connectCallback.onConnectionChanged(link.device);
        }
    }

    public void releaseGatts() {
        for (Link link : links.values()) {
            if (link.gatt != null) {
                link.gatt.close();
            }
        }
    }

    public void released() {
        stopScan();
        disconnectAll();
    }

    public List<T> getConnectedDevices() {
        List<T> devices = new ArrayList<>();
        for (Link link : links.values()) {
            if (link.device.isConnected()) {
                devices.add(link.device);
            }
        }
        return devices;
    }

    public BleRequest getBleRequest() {
        return context == null ? null : request;
    }

    BluetoothGatt gatt(String address) {
        Link link = links.get(address);
        return link == null ? null : link.gatt;
    }

    public void setMTU(String address, int mtu, BleMtuCallback<T> callback) {
        Link link = links.get(address);
        if (link == null || link.gatt == null) {
            return;
        }
        link.mtuCallback = callback;
        link.gatt.requestMtu(mtu);
    }

    private BluetoothGattCharacteristic characteristic(Link link, UUID service, UUID characteristic) {
        BluetoothGattService gattService = link == null || link.gatt == null || service == null ? null : link.gatt.getService(service);
        return gattService == null || characteristic == null ? null : gattService.getCharacteristic(characteristic);
    }

    public void enableNotifyByUuid(T device, boolean enable, UUID service, UUID characteristic, BleNotifyCallback<T> callback) {
        Link link = device == null ? null : links.get(device.getBleAddress());
        BluetoothGattCharacteristic gattCharacteristic = characteristic(link, service, characteristic);
        if (gattCharacteristic == null || !link.gatt.setCharacteristicNotification(gattCharacteristic, enable)) {
            callback.onNotifyFailed(device, CODE_NO_CHARACTERISTIC);
            return;
        }
        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            link.gatt.writeDescriptor(descriptor);
        }
        link.notifyCallback = enable ? callback : null;
        callback.onNotifySuccess(device);
    }

    public void writeByUuid(T device, byte[] data, UUID service, UUID characteristic, BleWriteCallback<T> callback) {
        Link link = device == null ? null : links.get(device.getBleAddress());
        BluetoothGattCharacteristic gattCharacteristic = characteristic(link, service, characteristic);
        if (gattCharacteristic == null) {
            callback.onWriteFailed(device, CODE_NO_CHARACTERISTIC);
            return;
        }
        link.writeCallback = callback;
        gattCharacteristic.setValue(data);
        if (!link.gatt.writeCharacteristic(gattCharacteristic)) {
            link.writeCallback = null;
            callback.onWriteFailed(device, CODE_GATT);
        }
    }

    /** The options builder: Ble.options().setX(..)...create(context). */
    public static final class Options {
        /**
         * In this stub only scanPeriod and autoConnect are read; the other options are stored and
         * change nothing. So ignoreRepeat does not filter devices a scan has already reported, as
         * the library's option does, and connectTimeout and connectFailedRetryCount start no timer
         * or retry.
         */
        boolean logBleEnable, ignoreRepeat, autoConnect;
        long scanPeriod = 10000L, connectTimeout = 10000L;
        int maxConnectNum = 1, connectFailedRetryCount, transport;

        public Options setLogBleEnable(boolean enable) { logBleEnable = enable; return this; }

        public Options setIgnoreRepeat(boolean ignore) { ignoreRepeat = ignore; return this; }

        public Options setScanPeriod(long period) { scanPeriod = period; return this; }

        public Options setMaxConnectNum(int num) { maxConnectNum = num; return this; }

        public Options setConnectTimeout(long timeout) { connectTimeout = timeout; return this; }

        public Options setAutoConnect(boolean auto) { autoConnect = auto; return this; }

        public Options setConnectFailedRetryCount(int count) { connectFailedRetryCount = count; return this; }

        public Options setTransport(int transport) { this.transport = transport; return this; }

        public int getTransport() { return transport; }

        public <T extends BleDevice> Ble<T> create(Context context) {
            Ble<T> ble = getInstance();
            ble.context = context.getApplicationContext();
            return ble;
        }
    }
}
