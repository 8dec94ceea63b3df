/*
 * Wraps the Ble library in one shared helper that configures it, connects to a target device, sets
 * up the link, and then sends command bytes and receives replies. A connection goes through three
 * steps. In onReady the device's GATT services are matched against uuidList, then an MTU is
 * requested, then notifications are enabled. The connect listener gets onConnectSuccess only after
 * all three steps succeed, and each failed step goes to connectFailedCallback with a numeric code.
 * Writes share one set of fields (payload, packet indices, listener and a reply CountDownTimer),
 * so a new write replaces the state of any earlier one. Most listener callbacks are posted to
 * mHandler, and initBLE creates the library with its options and builds the first reply timer.
 */
package com.draradex.localmodelibraryble.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleMtuCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.draradex.localmodelibraryble.constant.BleConstants;
import com.draradex.localmodelibraryble.listener.BleCommListener;
import com.draradex.localmodelibraryble.listener.BleConnectListener;
import com.draradex.localmodelibraryble.util.BleUtil;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BleHelper {

    private static final String TAG = "AndroidBLE_BLE";

    /**
     * Created on the first getInstance call, after which every caller gets the same object and the
     * same state.
     */
    private static BleHelper instance;
    /**
     * Looper.myLooper() returns the looper of the thread that builds the singleton, so the posted
     * listener callbacks all run on that thread.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    private BleConnectListener mConnectListener;
    /**
     * Set when a STATE_CONNECTED change arrives and cleared at the start of
     * connectDevice(BleDevice), so onDisconnect fires only for a link that came up. It changes
     * only while a connect listener is set, because the update runs inside the posted task.
     */
    private boolean mConnected;
    /**
     * Set by the reply timer when it finishes and cleared by each write call. While it is true,
     * incoming notifications are not passed to mCommunicationListener.
     */
    private boolean mReplyTimeout;
    private BleCommListener mCommunicationListener;
    /**
     * The device last passed to connectDevice. reConnectDevice reuses it and release clears it.
     */
    private BleDevice mTargetDevice;
    /**
     * Reply countdown for the current write. A notification or a failed write cancels it, and if
     * it finishes first it reports onNotifyTimeout.
     */
    private CountDownTimer mTimer;
    /**
     * Payload of the write in progress. For multi-packet writes the indices give the half-open
     * range [start, end) of the packet being sent, and max is the payload length.
     */
    private byte[] writeBytes;
    private int writeValueStartIndex;
    private int writeValueEndIndex;
    private int writeValueMaxIndex;
    /**
     * matchingUUID reads each row as {service, write characteristic, notify characteristic}, so
     * every row needs at least three entries.
     */
    private UUID[][] uuidList = BleConstants.UUID_LIST;
    /**
     * Filled by matchingUUID from the matched row and used by all later notify and write calls.
     */
    private UUID serviceUUID, writeUUID, notifyUUID;
    /**
     * MTU to request. A smaller grant from the device fails the connection, and multi-packet
     * writes send maxMtu - 3 bytes per packet.
     */
    private int maxMtu = 203;
    /**
     * Delay in milliseconds before a write is sent, used by the write overloads that take no delay
     * argument.
     */
    private long writeDelay = 200;
    /**
     * Duration the current reply timer was built with. setReplayTimeout compares against it to
     * decide whether a new timer is needed.
     */
    private long writeTimeout = 5000;
    private boolean mIsDebug = true;

    private BleHelper() {
        mTargetDevice = null;
        writeBytes = new byte[0];
        writeValueStartIndex = writeValueEndIndex = writeValueMaxIndex = 0;
    }

    /**
     * The thread that makes the first call here also fixes which looper mHandler posts to.
     */
    public static BleHelper getInstance() {
        if (instance == null) {
            instance = new BleHelper();
        }
        return instance;
    }

    /**
     * set Connect Listener
     */
    public void setBLEConnectListener(BleConnectListener bleConnectListener) {
        this.mConnectListener = bleConnectListener;
    }

    /**
     * init
     */
    public void initBLE(Context context) {
        // Defaults: logging on, repeat filtering off, 10 s scan, one connection, no auto-connect,
        // 10 s connect timeout, no retries.
        initBLE(context, true, false, 10000L, 1, false, 10000L, 0);
    }

    /**
     * init
     */
    public void initBLE(Context context, boolean isDebug) {
        initBLE(context, isDebug, false, 10000L, 1, false, 10000L, 0);
    }

    /**
     * init
     */
    public void initBLE(Context context, long scanTimeout, long connectTimeout) {
        initBLE(context, true, false, scanTimeout, 1, false, connectTimeout, 0);
    }

    /**
     * init
     */
    public void initBLE(Context context, boolean isDebug, long scanTimeout, long connectTimeout) {
        initBLE(context, isDebug, false, scanTimeout, 1, false, connectTimeout, 0);
    }

    /**
     * Initialize the bluetooth BleOptions
     *
     * @param connectFailedRetryCount The number of retries after the connection timeout fails.
     */
    public void initBLE(Context context, long scanTimeout, long connectTimeout, int connectFailedRetryCount) {
        initBLE(context, true, false, scanTimeout, 1, false, connectTimeout, connectFailedRetryCount);
    }

    /**
     * Initialize the bluetooth BleOptions
     *
     * @param context                    上下文
     * @param isDebug                    日志开关
     * @param scanTimeout                扫描超时时间
     * @param connectFailedRetryCount    连接超时失败重试次数
     * @param connectTimeout             连接超时时间
     */
    public void initBLE(Context context, boolean isDebug, long scanTimeout, long connectTimeout, int connectFailedRetryCount) {
        initBLE(context, isDebug, false, scanTimeout, 1, false, connectTimeout, connectFailedRetryCount);
    }

    /**
     * 初始化蓝牙框架
     *
     * @param context                    上下文
     * @param isDebug                    日志开关
     * @param ignoreRepeat               过滤开关
     * @param scanTimeout                扫描超时时间
     * @param connectTimeout             连接超时时间
     * @param connectFailedRetryCount    连接超时失败重试次数
     */
    public void initBLE(Context context, boolean isDebug, boolean ignoreRepeat, long scanTimeout, long connectTimeout, int connectFailedRetryCount) {
        initBLE(context, isDebug, ignoreRepeat, scanTimeout, 1, false, connectTimeout, connectFailedRetryCount);
    }

    /**
     * 初始化蓝牙框架
     *
     * @param context                    上下文
     * @param isDebug                    日志开关
     * @param ignoreRepeat               过滤开关
     * @param scanTimeout                扫描超时时间
     * @param maxConnectCount            最大连接数
     * @param connectFailedRetryCount    连接超时失败重试次数
     * @param connectTimeout             连接超时时间
     */
    public void initBLE(Context context, boolean isDebug, boolean ignoreRepeat, long scanTimeout, int maxConnectCount, boolean autoConnect, long connectTimeout, int connectFailedRetryCount) {
        // Kept so the helper's own log lines follow the same switch as the library's logging.
        this.mIsDebug = isDebug;
        Ble.options()
                .setLogBleEnable(isDebug)//设置是否输出打印蓝牙日志
                .setIgnoreRepeat(ignoreRepeat)//设置是否过滤扫描到的设备(已经扫描到的不会再次扫描)
                .setScanPeriod(scanTimeout)//设置扫描时长
                .setMaxConnectNum(maxConnectCount)//设置最大连接数
                .setConnectTimeout(connectTimeout)//设置连接超时时长
                .setAutoConnect(autoConnect)//设置是否自动连接
                .setConnectFailedRetryCount(connectFailedRetryCount)// 连接异常时（如蓝牙协议栈错误）,重新连接次数
                .create(context);
        // Builds the reply timer from the writeTimeout field, which is 5000 ms unless a write has
        // changed it, because no timer exists before the first call.
        setReplayTimeout(writeTimeout);
    }

    /**
     * init ble Parameters
     *
     * @param uuidList     ble uuid list
     * @param maxMtu       ble mtu
     * @param writeDelay   ble write delay
     */
    public void initBleParameters(UUID[][] uuidList, int maxMtu, long writeDelay) {
        setUuidList(uuidList);
        setMaxMtu(maxMtu);
        setWriteDelay(writeDelay);
    }

    /**
     * set ble uuid list
     *
     * @param uuidList   ble uuid list
     */
    public void setUuidList(UUID[][] uuidList) {
        // A null or empty list falls back to BleConstants.UUID_LIST, so this setter never leaves
        // matchingUUID without rows.
        this.uuidList = uuidList == null || uuidList.length == 0 ? BleConstants.UUID_LIST : uuidList;
    }

    /**
     * set ble mtu
     *
     * @param maxMtu   ble mtu
     */
    public void setMaxMtu(int maxMtu) {
        // Values at or below 23, the default ATT MTU, fall back to 203. For example, 23 becomes
        // 203 and 247 is kept.
        this.maxMtu = maxMtu <= 23 ? 203 : maxMtu;
    }

    /**
     * set ble write delay
     *
     * @param writeDelay   ble write delay
     */
    public void setWriteDelay(long writeDelay) {
        // Negative delays are clamped to 0, since the delay is passed to Handler.postDelayed.
        this.writeDelay = writeDelay < 0 ? 0 : writeDelay;
    }

    /**
     * Collects column 0 (the service UUID) of each uuidList row, in row order. It first restores
     * the default list if the current one is empty.
     */
    private UUID[] getUuidServices() {
        if (uuidList == null || uuidList.length == 0) {
            uuidList = BleConstants.UUID_LIST;
        }

        int i;
        UUID services[] = new UUID[uuidList.length];
        for (i = 0; i < uuidList.length; i++) {
            UUID services4Item = uuidList[i][0];
            services[i] = services4Item;
        }

        return services;
    }

    /**
     * whether is support ble
     *
     * @return is support
     */
    public boolean isSupportBLE(Context context) {
        return Ble.getInstance().isSupportBle(context);
    }

    /**
     * whether is bluetooth enable
     *
     * @return is bluetooth enable
     */
    public boolean isBleEnable() {
        return Ble.getInstance().isBleEnable();
    }

    /**
     * set bluetooth enable
     *
     * <p>Need add requestCode to onActivityResult</p>
     *
     *
     * @param activity        activity
     * @param requestCode     request
     */
    public void setBluetoothEnable(Activity activity, int requestCode) {
        if (activity != null) {
            // Where BleUtil.checkDeviceIsAndroid12 returns true, the enable prompt appears only if
            // BLUETOOTH_CONNECT is already granted. Otherwise the call does nothing, and no result
            // reaches onActivityResult.
            if (!BleUtil.checkDeviceIsAndroid12()) {
                activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
            } else {
                if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
                }
            }
        }
    }

    /**
     * open the bluetooth settings
     *
     * <p>Need add requestCode to onActivityResult</p>
     *
     *
     * @param activity        activity
     * @param requestCode     request
     */
    public void setBluetoothDisable(Activity activity, int requestCode) {
        // Opens the system Bluetooth settings screen rather than switching the adapter off,
        // leaving that choice to the user.
        activity.startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), requestCode);
    }

    /**
     * set bluetooth disable
     *
     * @param context     context
     */
    public void setBluetoothDisable(Context context) {
        if (context != null) {
            // Uses the same permission gate as setBluetoothEnable: without BLUETOOTH_CONNECT on
            // those devices the adapter is left as it is.
            if (BleUtil.checkDeviceIsAndroid12()) {
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                    if (bluetoothManager != null) {
                        bluetoothManager.getAdapter().disable();
                    }
                }
            } else {
                BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                if (bluetoothManager != null) {
                    bluetoothManager.getAdapter().disable();
                }
            }
        }
    }

    /**
     * start scan device
     *
     * @param bleScanCallback    scan result callback
     */
    public void startScan(BleScanCallback<BleDevice> bleScanCallback) {
        Ble.getInstance().startScan(bleScanCallback);
    }

    /**
     * stop scan device
     */
    public void stopScan() {
        Ble.getInstance().stopScan();
    }

    /**
     * connect device
     *
     * @param bleDevice             the object of connect device
     * @param connectCallback       connect result callback
     */
    public void connectDevice(BleDevice bleDevice, BleConnectCallback<BleDevice> connectCallback) {
        // Stored before connecting, so reConnectDevice and setTargetDeviceName can still use it if
        // this attempt fails.
        mTargetDevice = bleDevice;
        Ble.getInstance().connect(mTargetDevice, connectCallback);
    }

    /***
     * reconnect device leaving at the first beginning
     */
    public boolean reConnectDevice(BleConnectCallback<BleDevice> connectCallBack) {
        // Returns true only when a stored target exists, Bluetooth is on and the connect was
        // issued. The given callback replaces the helper's own chain, so no UUID match, MTU
        // request or notify setup runs.
        boolean hasExecuted = false;

        if (mTargetDevice != null) {
            if (!isBleEnable()) {
                return hasExecuted;
            }

            connectDevice(mTargetDevice, connectCallBack);
            hasExecuted = true;
        }

        return hasExecuted;
    }

    /***
     * reconnect device leaving at the first beginning
     */
    public boolean reConnectDevice(BleConnectListener mConnectListener) {
        boolean hasExecuted = false;

        if (mTargetDevice != null) {
            if (!isBleEnable()) {
                return hasExecuted;
            }

            // A null listener keeps the one already set. The reconnect then runs the full UUID,
            // MTU and notify chain of connectDevice(BleDevice).
            if (mConnectListener != null){
                setBLEConnectListener(mConnectListener);
            }

            connectDevice(mTargetDevice);
            hasExecuted = true;
        }

        return hasExecuted;
    }

    /***
     * reconnect device leaving at the first beginning
     */
    public boolean reConnectDevice() {
        // Same as the listener variant, using whichever connect listener is already set.
        boolean hasExecuted = false;

        if (mTargetDevice != null) {
            if (!isBleEnable()) {
                return hasExecuted;
            }

            connectDevice(mTargetDevice);
            hasExecuted = true;
        }

        return hasExecuted;
    }

    public BleDevice getCurrentConnectedDevice() {
        return mTargetDevice;
    }

    /***
     * set Name of our targeted BLE device
     */
    public void setTargetDeviceName(String deviceName) {
        // Renames only the stored target object; an empty name or a missing target leaves it
        // unchanged.
        if (!TextUtils.isEmpty(deviceName) && mTargetDevice != null) {
            mTargetDevice.setBleName(deviceName);
        }
    }

    /**
     * stop connect device
     */
    public void stopConnect(BleDevice bleDevice) {
        // A device that BleScanConnectHelper.isDeviceEffective accepts has only its pending
        // connection cancelled; otherwise every connection is dropped. In both cases the listener
        // gets failure code 5 and then onConnectComplete.
        if (BleScanConnectHelper.isDeviceEffective(bleDevice)) {
            Ble.getInstance().cancelConnecting(bleDevice);
        } else {
            Ble.getInstance().disconnectAll();
        }

        connectFailedCallback(5);
    }

    /**
     * disconnect All Device
     */
    public void disconnectAllDevice() {
        // Any Throwable from the library is logged and swallowed, so release still goes on to
        // Ble.released.
        try {
            Ble.getInstance().disconnectAll();
        } catch (Throwable ex) {
            Log.i("disconnect fail", String.valueOf(ex.getMessage()));
        }
    }

    public void releaseGatts() {
        Ble.getInstance().releaseGatts();
    }

    /**
     * get connect device
     *
     * @return connect device
     */
    public BleDevice getConnectDevice() {
        // Returns the first entry of the library's connected list, or null when it is empty.
        // Writes go to this device, not to mTargetDevice.
        BleDevice connectDevice = null;
        List<BleDevice> bleDeviceList = Ble.getInstance().getConnectedDevices();
        if (bleDeviceList != null && bleDeviceList.size() > 0) {
            connectDevice = bleDeviceList.get(0);
        }
        return connectDevice;
    }

    public void connectDevice(BleDevice targetDevice) {
        // Reset so that a DISCONNECTED state from an attempt that never connected does not report
        // onDisconnect.
        this.mConnected = false;
        connectDevice(targetDevice, new BleConnectCallback<BleDevice>() {
            @Override
            public void onConnectionChanged(final BleDevice device) {
                if (mIsDebug) {
                    Log.i(TAG, "Target Device：" + targetDevice + "，Current Device：" + device);
                }

                // State changes are handled only when a listener is set; without one, mConnected
                // also stays false.
                if (mConnectListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            switch (device.getConnectionState()) {
                                // STATE_CONNECTED only records that the link is up. Success is
                                // reported later, once notifications are enabled.
                                case BluetoothProfile.STATE_CONNECTED:
                                    mConnected = true;
                                    break;
                                case BluetoothProfile.STATE_CONNECTING:
                                    mConnectListener.onConnecting(device);
                                    break;
                                case BluetoothProfile.STATE_DISCONNECTED:
                                    if (mConnected) {
                                        mConnectListener.onDisconnect(device);
                                    }
                                    break;
                            }
                        }
                    });
                }
            }

            @Override
            public void onReady(final BleDevice device) {
                super.onReady(device);
                // Moves on to MTU negotiation only when a listed service with a writable listed
                // characteristic is found. Otherwise the attempt is reported through
                // onConnectFailed with code 2040.
                if (matchingUUID(device)) {
                    setMtu(device);
                } else {
                    onConnectFailed(device, 2040);
                }
            }

            @Override
            public void onConnectFailed(final BleDevice device, int errorCode) {
                super.onConnectFailed(device, errorCode);
                // Passes the library's error code straight to the listener, followed by
                // onConnectComplete.
                connectFailedCallback(errorCode);
            }

        });
    }

    /**
     * Returns true only when the device's GATT has a service equal (ignoring case) to column 0 of
     * some row and holding a writable characteristic equal to column 1. Services are scanned in
     * GATT order and rows in list order, and the first full match ends the search. Example: with
     * rows {S1,W1,N1},{S2,W2,N2} and a device offering only S2 with a writable W2, the result is
     * true with serviceUUID S2, writeUUID W2 and notifyUUID N2.
     */
    private boolean matchingUUID(BleDevice device) {
        if (uuidList == null || uuidList.length == 0) {
            uuidList = BleConstants.UUID_LIST;
        }

        // Both flags become true as matches are found, and the method returns their AND.
        boolean serviceUUIDNotFound = false;
        boolean characteristicUUIDNotFound = false;
        if (device == null) {
            // Both flags are still false here, so each early exit returns false.
            return serviceUUIDNotFound && characteristicUUIDNotFound;
        }

        if (Ble.getInstance().getBleRequest() == null) {
            return serviceUUIDNotFound && characteristicUUIDNotFound;
        }

        BluetoothGatt gatt = Ble.getInstance().getBleRequest().getBluetoothGatt(device.getBleAddress());
        if (gatt == null) {
            return serviceUUIDNotFound && characteristicUUIDNotFound;
        }

        for (BluetoothGattService service : gatt.getServices()) {
            for (UUID[] uuidArr : uuidList) {
                String mServiceUUID = service.getUuid().toString();
                String srcUUID = uuidArr[0].toString();
                if (mServiceUUID.equalsIgnoreCase(srcUUID)) {
                    serviceUUID = service.getUuid();
                    // serviceUUID is assigned as soon as a service matches, even if none of its
                    // characteristics matches afterwards.
                    serviceUUIDNotFound = true;

                    for (BluetoothGattCharacteristic tempCharacter : service.getCharacteristics()) {
                        String characterUUID = tempCharacter.getUuid().toString();
                        if (isCharacteristicWritable(tempCharacter)
                                && characterUUID.equalsIgnoreCase(uuidArr[1].toString())) {
                            writeUUID = tempCharacter.getUuid();
                            characteristicUUIDNotFound = true;
                            // Column 2 is copied as it stands, and enableNotify uses writeUUID
                            // only when this value is null.
                            notifyUUID = uuidArr[2];

                            return serviceUUIDNotFound && characteristicUUIDNotFound;
                        }
                    }
                }
            }
        }

        return serviceUUIDNotFound && characteristicUUIDNotFound;
    }

    /**
     * Check whether the characteristic matches the WRITE attribute
     */
    private boolean isCharacteristicWritable(BluetoothGattCharacteristic characteristic) {
        // True if the property bitmask has either write-with-response or write-without-response
        // set.
        return (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0;
    }

    /**
     * set application max MTU
     */
    private void setMtu(final BleDevice device) {
        // Requests maxMtu, and the granted value decides whether setup continues.
        Ble.getInstance().setMTU(device.getBleAddress(), maxMtu, new BleMtuCallback<BleDevice>() {
            @Override
            public void onMtuChanged(final BleDevice connectedDevice, final int mtu, final int status) {
                super.onMtuChanged(connectedDevice, mtu, status);
                // A smaller grant disconnects and reports code 2; for example, asking for 203 and
                // getting 185 fails. In both outcomes the listener is also given onMtuChanged.
                if (mtu >= maxMtu) {
                    enableNotify(connectedDevice);
                } else {
                    Ble.getInstance().disconnect(connectedDevice);
                    connectFailedCallback(2);
                }
                if (mConnectListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mConnectListener.onMtuChanged(mtu, status);
                        }
                    });
                }
            }
        });
    }

    private void enableNotify(final BleDevice device) {
        // Subscribes on serviceUUID using notifyUUID, or writeUUID when the matched row has a null
        // notify entry. The result of this call completes or fails the connection.
        Ble.getInstance().enableNotifyByUuid(device, true, serviceUUID, notifyUUID == null ? writeUUID : notifyUUID, new BleNotifyCallback<BleDevice>() {
            @Override
            public void onNotifySuccess(final BleDevice device) {
                super.onNotifySuccess(device);
                if (mIsDebug) {
                    Log.i(TAG, "Notify Success");
                }
                if (mConnectListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The only place onConnectSuccess is sent, so the listener sees
                            // success only after the MTU and notifications are both set up.
                            mConnectListener.onConnectSuccess(device);
                            mConnectListener.onConnectComplete();
                        }
                    });
                }
            }

            @Override
            public void onNotifyFailed(final BleDevice device, final int errorType) {
                super.onNotifyFailed(device, errorType);
                if (mIsDebug) {
                    Log.i(TAG, "Notify Failed: " + errorType);
                }
                // A notify failure is reported to the listener as code 3.
                connectFailedCallback(3);
            }

            @Override
            public void onChanged(final BleDevice device, final BluetoothGattCharacteristic characteristic) {
                if (mIsDebug) {
                    Log.i(TAG, "Characteristic onChanged");
                }
                // Any notification counts as the reply and stops the timeout countdown.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // After a timeout, late replies are dropped until the next write clears
                // mReplyTimeout.
                if (mCommunicationListener != null && !mReplyTimeout) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCommunicationListener.onNotifySuccess(characteristic.getValue());
                        }
                    });
                }
            }
        });
    }

    /**
     * 单包请求交互
     *
     * @param writeBytes          发送命令
     * @param mCommunicationListener     通信结果回调
     */
    public void write(final byte[] writeBytes, BleCommListener mCommunicationListener) {
        write(writeBytes, mCommunicationListener, writeDelay);
    }

    /**
     * 单包请求交互
     *
     * @param writeBytes          发送命令
     * @param mCommunicationListener     通信结果回调
     * @param delay               延时发送时间
     */
    public void write(final byte[] writeBytes, BleCommListener mCommunicationListener, long delay) {
        write(writeBytes, mCommunicationListener, delay, 5000);
    }

    /**
     * 单包请求交互
     *
     * @param writeBytes          发送命令
     * @param mCommunicationListener     通信结果回调
     * @param delay               延时发送时间
     * @param writeTimeout        命令超时时间
     */
    public void write(final byte[] writeBytes, BleCommListener mCommunicationListener, long delay, long writeTimeout) {
        // These fields are shared with writeMultiPacket and the timer, so this call replaces any
        // request still in progress.
        this.writeBytes = writeBytes;
        writeValueStartIndex = 0;
        writeValueEndIndex = writeBytes.length;
        writeValueMaxIndex = writeBytes.length;
        mReplyTimeout = false;
        this.mCommunicationListener = mCommunicationListener;

        delay = delay < 0 ? 0 : delay;
        // A timeout no longer than the delay is extended by the delay, so the countdown, which
        // starts before the delayed send, outlasts it. For example, delay 200 and timeout 100 give
        // 300, which setReplayTimeout raises to 5000, and delay 6000 with timeout 5000 gives
        // 11000.
        writeTimeout = writeTimeout <= delay ? writeTimeout+delay : writeTimeout;
        setReplayTimeout(writeTimeout);
        // The countdown starts now rather than at send time, so the timeout covers the delay plus
        // the device's reply.
        if (mTimer != null) {
            mTimer.start();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception while issuing the write stops the timer and reports
                // onWriteFailed(0) to the listener.
                try {
                    write(writeBytes);
                } catch (Exception e) {
                    e.fillInStackTrace();
                    if (mIsDebug) {
                        Log.i(TAG, "Write Error");
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    if (BleHelper.this.mCommunicationListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BleHelper.this.mCommunicationListener.onWriteFailed(0);
                            }
                        });
                    }
                }
            }
        }, delay);
    }

    /**
     * Sends the whole array in one write to the first connected device, using the matched service
     * and write UUIDs. onWriteSuccess reports the characteristic's value after the write, while
     * the device's reply arrives later as a notification.
     */
    private void write(final byte[] writeBytes) {
        BleDevice connectDevice = getConnectDevice();
        Ble.getInstance().writeByUuid(connectDevice, writeBytes, serviceUUID, writeUUID, new BleWriteCallback<BleDevice>() {

            @Override
            public void onWriteSuccess(final BleDevice device, final BluetoothGattCharacteristic characteristic) {
                byte[] value = characteristic.getValue();
                if (mIsDebug) {
                    Log.i(TAG, "Write Success: " + new String(value));
                }

                if (mCommunicationListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCommunicationListener.onWriteSuccess(value);
                        }
                    });
                }
            }

            @Override
            public void onWriteFailed(final BleDevice device, final int errorType) {
                super.onWriteFailed(device, errorType);
                if (mIsDebug) {
                    Log.i(TAG, "Write Failed: " + errorType);
                }
                // A failed write stops the reply timer, so onNotifyTimeout is not sent as well.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                if (mCommunicationListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCommunicationListener.onWriteFailed(errorType);
                        }
                    });
                }
            }
        });
    }

    /**
     * 多包发送
     *
     * @param writeBytes          发送命令
     * @param mCommunicationListener     通信结果回调
     */
    public void writeMultiPacket(final byte[] writeBytes, BleCommListener mCommunicationListener) {
        writeMultiPacket(writeBytes, mCommunicationListener, writeDelay, 5000);
    }

    /**
     * 多包发送
     *
     * @param writeBytes          发送命令
     * @param mCommunicationListener     通信结果回调
     * @param delay               延时发送时间
     */
    public void writeMultiPacket(final byte[] writeBytes, BleCommListener mCommunicationListener, long delay) {
        writeMultiPacket(writeBytes, mCommunicationListener, delay, 5000);
    }

    /**
     * 多包发送
     *
     * @param writeBytes          发送命令
     * @param mCommunicationListener     通信结果回调
     * @param delay               延时发送时间
     * @param writeTimeout        命令超时时间
     */
    public void writeMultiPacket(final byte[] writeBytes, BleCommListener mCommunicationListener, long delay, long writeTimeout) {
        this.writeBytes = writeBytes;
        // The end index starts at 0 because the private writeMultiPacket works out each packet's
        // end from the start index.
        writeValueStartIndex = writeValueEndIndex = 0;
        writeValueMaxIndex = writeBytes.length;
        mReplyTimeout = false;
        this.mCommunicationListener = mCommunicationListener;

        delay = delay < 0 ? 0 : delay;
        writeTimeout = writeTimeout <= delay ? writeTimeout+delay : writeTimeout;
        setReplayTimeout(writeTimeout);
        if (mTimer != null) {
            mTimer.start();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    writeMultiPacket();
                } catch (Exception e) {
                    e.fillInStackTrace();
                    if (mIsDebug) {
                        Log.i(TAG, "Write Error");
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    if (BleHelper.this.mCommunicationListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BleHelper.this.mCommunicationListener.onWriteFailed(0);
                            }
                        });
                    }
                }
            }
        }, delay);
    }

    /**
     * Sends one packet of at most maxMtu - 3 bytes starting at writeValueStartIndex, since 3 bytes
     * of each ATT write go to its header, and sends the next packet on success. Example: maxMtu
     * 203 and 450 bytes give packets [0,200), [200,400) and [400,450). An empty array produces a
     * single empty packet.
     */
    private void writeMultiPacket() {
        writeValueEndIndex = writeValueStartIndex + maxMtu - 3;
        if (writeValueEndIndex > writeValueMaxIndex) {
            writeValueEndIndex = writeValueMaxIndex;
        }
        final byte[] value = Arrays.copyOfRange(writeBytes, writeValueStartIndex, writeValueEndIndex);
        BleDevice connectDevice = getConnectDevice();
        Ble.getInstance().writeByUuid(connectDevice, value, serviceUUID, writeUUID, new BleWriteCallback<BleDevice>() {

            @Override
            public void onWriteSuccess(final BleDevice device, final BluetoothGattCharacteristic characteristic) {
                byte[] devValue = characteristic.getValue();
                if (mIsDebug) {
                    Log.i(TAG, "Write packet Success: " + new String(devValue));
                }

                // Each packet's success is reported, so onWriteSuccess fires once per packet
                // rather than once per payload.
                if (mCommunicationListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCommunicationListener.onWriteSuccess(devValue);
                        }
                    });
                }

                // The chain stops once the last packet's end reaches the payload length, but the
                // reply timer keeps running until a notification arrives or it times out.
                if (writeValueEndIndex >= writeValueMaxIndex) {
                    if (mIsDebug) {
                        Log.i(TAG, "Write packet complete");
                    }
                } else {
                    if (mIsDebug) {
                        Log.i(TAG, "Write next packet");
                    }
                    writeValueStartIndex = writeValueEndIndex;
                    writeMultiPacket();
                }
            }

            @Override
            public void onWriteFailed(final BleDevice device, final int errorType) {
                super.onWriteFailed(device, errorType);
                if (mIsDebug) {
                    Log.i(TAG, "Write Failed: " + errorType);
                }
                // A failed packet stops both the chain and the timer, and the remaining packets
                // are not sent.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                if (mCommunicationListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCommunicationListener.onWriteFailed(errorType);
                        }
                    });
                }
            }
        });

    }

    /**
     * Values at or below 1000 ms become 5000 ms. A new timer is built only when none exists or the
     * duration differs, and the old one is cancelled first. Otherwise the existing timer is kept,
     * and the write methods start it.
     */
    public void setReplayTimeout(long writeTimeout) {

        if (writeTimeout <= 1000) {
            writeTimeout = 5000;
        }

        if (mTimer == null || writeTimeout != this.writeTimeout) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mTimer = new CountDownTimer(writeTimeout, 1000) {

                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // Calls the listener directly from the timer instead of posting through
                    // mHandler.
                    mReplyTimeout = true;
                    if (mIsDebug) {
                        Log.i(TAG, "Write Timeout");
                    }
                    if (mCommunicationListener != null) {
                        mCommunicationListener.onNotifyTimeout();
                    }
                }
            };
            this.writeTimeout = writeTimeout;
        }

    }

    /**
     * Reports the failure code and then onConnectComplete, in that order, through mHandler;
     * nothing is sent when no listener is set. Codes sent from this class: 2 for an MTU grant
     * below maxMtu, 3 for a notify failure, 5 from stopConnect, 2040 when no UUIDs match, plus
     * library codes passed on from onConnectFailed.
     */
    private void connectFailedCallback(final int failed) {
        if (mConnectListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mConnectListener.onConnectFailed(failed);
                    mConnectListener.onConnectComplete();
                }
            });
        }
    }

    /**
     * release ble
     */
    public void release() {
        // Clears the target so later reConnectDevice calls return false, then drops all links
        // before releasing the library.
        if (mTargetDevice != null) {
            mTargetDevice = null;
        }
        disconnectAllDevice();
        Ble.getInstance().released();
    }

    /**
     * Passed straight to the library options, with no check on the value.
     */
    public void setTransport(int transport) {
        Ble.options().setTransport(transport);
    }

    public int getTransport() {
        return Ble.options().getTransport();
    }
}
