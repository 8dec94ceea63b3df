/*
 * Scans for nearby Bluetooth LE devices for a limited time and returns everything seen, optionally
 * watching for a set of target names or addresses. Each public scan method checks the up-front
 * prerequisites and then calls requestPermissions. After the grant, that method checks Bluetooth
 * and location and calls startScanDevice. startScanDevice arms a Timer that stops the scan after
 * mScanTime milliseconds. The scan also ends early once every distinct target has been matched at
 * least once. mTimer is shared between scans, and each scan restarts it, while stopScanDevice
 * cancels it and stops BleHelper.
 */
package com.draradex.localmodelibraryble.helper;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;

import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.draradex.localmodelibraryble.listener.BleScanListener;
import com.draradex.localmodelibraryble.util.BleUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class BleScanHelper {

    private Activity mPActivity;

    private BleScanListener mScanListener;

    /**
     * Scan duration in milliseconds; it is also the delay the timer waits before stopping the
     * scan.
     */
    private long mScanTime = 10000L;

    /**
     * Holds at most one active timer; starting a scan replaces it, and stopScanDevice cancels it.
     */
    private Timer mTimer;

    private boolean isNeedCheckGps = true;

    public BleScanHelper(Activity activity, BleScanListener scanListener) {
        this(activity, scanListener, 10000L, true);
    }

    public BleScanHelper(Activity activity, BleScanListener scanListener, long scanTime) {
        this(activity, scanListener, scanTime, true);
    }

    public BleScanHelper(Activity activity, BleScanListener scanListener, long scanTime, boolean isNeedCheckGps) {
        this.mPActivity = activity;
        this.mScanListener = scanListener;
        // Durations under two seconds fall back to ten. For example, 1500 becomes 10000, while
        // 2000 is kept.
        this.mScanTime = scanTime < 2 * 1000L ? 10 * 1000L : scanTime;
        this.isNeedCheckGps = isNeedCheckGps;
    }

    public void setBleScanListener(BleScanListener scanListener) {
        this.mScanListener = scanListener;
    }

    /**
     * Scan the devices nearby, then return the device list
     */
    public void scanDeviceByName() {
        // A null target list means the scan reports every valid device through addDevice and runs
        // until the timer stops it.
        scanDeviceByName(null);
    }

    public void scanDeviceByName(String name) {
        // An empty name is treated as no filter rather than as a target that can never match.
        if (TextUtils.isEmpty(name)) {
            scanDeviceByNameList(null);
        } else {
            List<String> names = new ArrayList<>();
            names.add(name);
            scanDeviceByNameList(names);
        }
    }

    /**
     * Scan the devices nearby, then return the device list
     */
    public void scanDeviceByNameList(List<String> names) {
        if (mPActivity == null) {
            if (mScanListener != null) {
                mScanListener.onFailed();
            }
            return;
        }
        // Bluetooth being off is reported only after permissions are granted; the address path
        // checks it before asking.
        if (!BleHelper.getInstance().isSupportBLE(mPActivity)) {
            if (mScanListener != null) {
                mScanListener.notSupport();
            }
            return;
        }

        requestPermissions(names, true);
    }

    /**
     * Scan the devices nearby, then return the device list
     */
    public void scanDeviceByAddress() {
        scanDeviceByAddress(null);
    }

    /**
     * Scan the devices nearby, then return the device list
     */
    public void scanDeviceByAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            scanDeviceByAddressList(null);
        } else {
            List<String> addresses = new ArrayList<>();
            addresses.add(address);
            scanDeviceByAddressList(addresses);
        }
    }

    /**
     * Scan the devices nearby, then return the device list
     */
    public void scanDeviceByAddressList(List<String> addresses) {
        if (mPActivity == null) {
            if (mScanListener != null) {
                mScanListener.onFailed();
            }
            return;
        }
        if (!BleHelper.getInstance().isSupportBLE(mPActivity)) {
            if (mScanListener != null) {
                mScanListener.notSupport();
            }
            return;
        }

        // Checking Bluetooth first means no permission prompt is shown while Bluetooth is off.
        if (!BleHelper.getInstance().isBleEnable()) {
            if (mScanListener != null) {
                mScanListener.toOpenBLE();
            }
            return;
        }
        requestPermissions(addresses, false);
    }

    private void requestPermissions(List<String> deviceInfoList, boolean isByName) {
        if (mPActivity == null) {
            if (mScanListener != null) {
                mScanListener.onFailed();
            }
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(mPActivity);
        String permission1;
        String permission2;
        // On Android 12 and later, scanning uses the scan and connect permissions; older versions
        // need location permission for scan results.
        if (BleUtil.checkDeviceIsAndroid12()) {
            permission1 = Manifest.permission.BLUETOOTH_SCAN;
            permission2 = Manifest.permission.BLUETOOTH_CONNECT;
        } else {
            permission1 = Manifest.permission.ACCESS_FINE_LOCATION;
            permission2 = Manifest.permission.ACCESS_COARSE_LOCATION;
        }
        // The single Boolean emitted is true only if both permissions are granted; otherwise the
        // listener gets noPermission and nothing is scanned.
        rxPermissions.request(permission1, permission2)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            if (!BleHelper.getInstance().isBleEnable()) {
                                if (mScanListener != null) {
                                    mScanListener.toOpenBLE();
                                }
                                return;
                            }
                            // Location services are checked only before Android 12 and only when
                            // isNeedCheckGps is set.
                            if (isNeedCheckGps && !BleUtil.checkDeviceIsAndroid12()) {
                                if (!isLocationEnabled(mPActivity)) {
                                    if (mScanListener != null) {
                                        mScanListener.toOpenGPS();
                                    }
                                    return;
                                }
                            }
                            if (!BleHelper.getInstance().isBleEnable()) {
                                if (mScanListener != null) {
                                    mScanListener.toOpenBLE();
                                }
                                return;
                            }
                            startScanDevice(deviceInfoList, isByName);
                        } else {
                            if (mScanListener != null) {
                                mScanListener.noPermission();
                            }
                        }
                    }
                });
    }

    private void startScanDevice(final List<String> deviceInfoList, final boolean isByName) {
        // Created fresh for each scan, so targets matched in an earlier scan don't count toward
        // this one. It holds matched target strings, not devices.
        final List<String> foundDeviceList = new ArrayList<>();
        // The timer is restarted before scanning so a timer left from an earlier scan cannot cut
        // this one short.
        resetTimer();
        if (mScanListener != null) {
            mScanListener.startScan();
        }

        BleHelper.getInstance().startScan(new BleScanCallback<BleDevice>() {
            @Override
            public void onStart() {
                super.onStart();
                if (mScanListener != null) {
                    mScanListener.scanning();
                }
            }

            @Override
            public void onLeScan(BleDevice device, int rssi, byte[] scanRecord) {
                // Devices lacking a name or address are dropped before the listener sees them.
                if (!isDeviceEffective(device))
                    return;
                device.setBleRssi(rssi);
                if (mScanListener != null) {
                    mScanListener.addDevice(device);
                }

                // With no targets, every valid device is only reported through addDevice, and the
                // scan ends by timer, failure or an explicit stop.
                if (deviceInfoList == null || deviceInfoList.isEmpty())
                    return;

                if (isByName) {
                    // A target repeated in the list can never complete the count. For example,
                    // with ["A","A"], foundDeviceList reaches size 1 against 2, so only the timer
                    // ends the scan.
                    for (String name : deviceInfoList) {
                        if (!TextUtils.isEmpty(device.getBleName()) && device.getBleName().equals(name)) {
                            if (mScanListener != null) {
                                mScanListener.foundDevice(device);
                            }
                            // a device is reported many times while scanning; count each target once
                            if (!foundDeviceList.contains(name)) {
                                foundDeviceList.add(name);
                            }
                            // For targets ["A","B"], seeing A gives size 1, and later seeing B
                            // gives size 2, which is at least 2. The listener gets stopScan, and
                            // both the scan and the timer are stopped.
                            if (foundDeviceList.size() >= deviceInfoList.size()) {
                                if (mScanListener != null) {
                                    mScanListener.stopScan();
                                }
                                stopScanDevice();
                            }
                        }
                    }
                } else {
                    for (String address : deviceInfoList) {
                        // Address matching is exact and case-sensitive, so targets must use the
                        // same format as the scanned address.
                        if (!TextUtils.isEmpty(device.getBleAddress()) && device.getBleAddress().equals(address)) {
                            if (mScanListener != null) {
                                mScanListener.foundDevice(device);
                            }
                            if (!foundDeviceList.contains(address)) {
                                foundDeviceList.add(address);
                            }
                            if (foundDeviceList.size() >= deviceInfoList.size()) {
                                if (mScanListener != null) {
                                    mScanListener.stopScan();
                                }
                                stopScanDevice();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                if (mScanListener != null) {
                    mScanListener.onFailed();
                }
                // A failed scan also cancels the timer, so it won't fire a stop for a scan that is
                // no longer running.
                stopScanDevice();
            }

            @Override
            public void onStop() {
                super.onStop();
                if (mScanListener != null) {
                    mScanListener.stopScan();
                }
            }
        });
    }

    /**
     * The timer is cancelled before BleHelper stops scanning, so stopping early leaves no pending
     * stop behind.
     */
    public void stopScanDevice() {
        stopTimer();
        BleHelper.getInstance().stopScan();
    }

    private void startTimer() {
        // TimerTask runs on the Timer's own background thread, so the stop is posted to the
        // activity's UI thread.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mPActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopScanDevice();
                    }
                });
            }
        }, mScanTime);
    }

    private void stopTimer() {
        if (mTimer != null) {
            // A cancelled Timer cannot be reused; nulling it makes later calls a no-op until a new
            // timer is created.
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void resetTimer() {
        stopTimer();
        startTimer();
    }

    /**
     * Reads the system LOCATION_MODE setting; a missing setting counts as disabled, and any mode
     * other than off counts as enabled.
     */
    public static boolean isLocationEnabled(Activity activity) {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * A device counts as valid only when it is non-null and has both a non-empty name and a
     * non-empty address.
     */
    public static boolean isDeviceEffective(BleDevice device) {
        return null != device && !TextUtils.isEmpty(device.getBleName()) && !TextUtils.isEmpty(device.getBleAddress());
    }
}
