/*
 * Scans for nearby Bluetooth LE devices and can connect to the one whose name or address equals a
 * given target. A public scan method checks the prerequisites that can be checked up front and
 * then calls requestPermissions. Once permissions are granted, that method checks Bluetooth and
 * location and calls startScanDevice. The scan callback forwards every valid device to the scan
 * listener, and on a match it reports foundDevice. With auto-connect on, it also stops the scan
 * and calls startConnectDevice a second later. All scanning and connecting goes through the shared
 * BleHelper singleton, and callbacks read the listener fields at the moment they fire, so the
 * setters take effect even mid-scan.
 */
package com.draradex.localmodelibraryble.helper;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.draradex.localmodelibraryble.listener.BleConnectListener;
import com.draradex.localmodelibraryble.listener.BleScanListener;
import com.draradex.localmodelibraryble.util.BleUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class BleScanConnectHelper {
    private Activity mPActivity;
    private BleScanListener mScanListener;
    private BleConnectListener mConnectListener;
    /**
     * Consulted only when the device is not on Android 12; the three-argument constructor sets it
     * to true.
     */
    private boolean isNeedCheckGps;

    public BleScanConnectHelper(Activity activity, BleScanListener scanListener, BleConnectListener connectListener) {
        this(activity, scanListener, connectListener, true);
    }

    public BleScanConnectHelper(Activity activity,
                                BleScanListener scanListener,
                                BleConnectListener connectListener,
                                boolean isNeedCheckGps) {
        this.mPActivity = activity;
        this.mScanListener = scanListener;
        this.mConnectListener = connectListener;
        this.isNeedCheckGps = isNeedCheckGps;
    }

    public void setBleScanListener(BleScanListener scanListener) {
        this.mScanListener = scanListener;
    }

    public void setBleConnectListener(BleConnectListener connectListener) {
        this.mConnectListener = connectListener;
    }

    public void scanDeviceByName() {
        // With an empty target, auto-connect is off, and foundDevice can never fire because valid
        // devices always have a non-empty name. The scan therefore only streams devices through
        // addDevice.
        scanDeviceByName("");
    }

    /**
     * Scan the devices nearby, then establish a connection
     */
    public void scanDeviceByName(String name) {
        // Auto-connect defaults to whether a target was given; both null and "" count as no
        // target.
        scanDeviceByName(name, !TextUtils.isEmpty(name));
    }

    /**
     * Scan the devices nearby, then establish a connection
     */
    public void scanDeviceByName(String name, boolean isAutoConnect) {
        if (mPActivity == null) {
            if (mScanListener != null) {
                mScanListener.onFailed();
            }
            return;
        }
        // Unlike the address path, Bluetooth being off is reported here only after permissions are
        // granted.
        if (!BleHelper.getInstance().isSupportBLE(mPActivity)) {
            if (mScanListener != null) {
                mScanListener.notSupport();
            }
            return;
        }

        requestPermissions(name, isAutoConnect, true);
    }

    public void scanDeviceByAddress() {
        scanDeviceByAddress("");
    }

    /**
     * Scan the devices nearby, then establish a connection
     */
    public void scanDeviceByAddress(String address) {
        scanDeviceByAddress(address, !TextUtils.isEmpty(address));
    }

    /**
     * Scan the devices nearby, then establish a connection
     */
    public void scanDeviceByAddress(String address, boolean isAutoConnect) {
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

        // Checking Bluetooth before requesting permissions means no permission prompt is shown
        // while Bluetooth is off.
        if (!BleHelper.getInstance().isBleEnable()) {
            if (mScanListener != null) {
                mScanListener.toOpenBLE();
            }
            return;
        }
        requestPermissions(address, isAutoConnect, false);
    }

    private void requestPermissions(String deviceInfo, boolean isAutoConnect, boolean isByName) {
        // RxPermissions needs the activity, so a null activity fails here as well as in the public
        // entry points.
        if (mPActivity == null) {
            if (mScanListener != null) {
                mScanListener.onFailed();
            }
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(mPActivity);
        String permission1;
        String permission2;
        // On Android 12 and later, BLE scanning uses the scan and connect permissions; earlier
        // versions require location permission for scan results.
        if (BleUtil.checkDeviceIsAndroid12()) {
            permission1 = Manifest.permission.BLUETOOTH_SCAN;
            permission2 = Manifest.permission.BLUETOOTH_CONNECT;
        } else {
            permission1 = Manifest.permission.ACCESS_FINE_LOCATION;
            permission2 = Manifest.permission.ACCESS_COARSE_LOCATION;
        }
        // RxPermissions emits one Boolean that is true only when both permissions are granted;
        // otherwise the listener gets noPermission.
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
                            // The location-services check runs only before Android 12 and only
                            // when isNeedCheckGps is set. If location is off, toOpenGPS is
                            // reported and no scan starts.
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
                            startScanDevice(deviceInfo, isAutoConnect, isByName);
                        } else {
                            if (mScanListener != null) {
                                mScanListener.noPermission();
                            }
                        }
                    }
                });
    }

    /**
     * startScan on the listener fires before BleHelper starts scanning, and scanning fires from
     * onStart once the scan is under way.
     */
    private void startScanDevice(final String deviceInfo, final boolean isAutoConnect, final boolean isByName) {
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
            public void onLeScan(final BleDevice device, final int rssi, byte[] scanRecord) {
                // Devices without a name or address are dropped before the listener sees them, so
                // getBleName and getBleAddress below are non-empty.
                if (!isDeviceEffective(device))
                    return;
                // The RSSI is stored on the device before addDevice so the listener sees the
                // latest signal strength.
                device.setBleRssi(rssi);
                if (mScanListener != null) {
                    mScanListener.addDevice(device);
                }

                if (isByName) {
                    // Matching is exact and case-sensitive, and it is repeated for every
                    // advertisement the matching device sends.
                    if (device.getBleName().equals(deviceInfo)) {
                        if (mScanListener != null) {
                            mScanListener.foundDevice(device);
                        }
                        if (isAutoConnect) {
                            // The scan is stopped before connecting, and the connect is posted
                            // 1000 ms later through a Handler bound to the current thread's
                            // Looper.
                            stopScanDevice();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startConnectDevice(device);
                                }
                            }, 1000);
                        }
                    }
                } else {
                    // Address matching is an exact string comparison, so the target must use the
                    // same letter case as the scanned address.
                    if (device.getBleAddress().equals(deviceInfo)) {
                        if (mScanListener != null) {
                            mScanListener.foundDevice(device);
                        }
                        if (isAutoConnect) {
                            stopScanDevice();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startConnectDevice(device);
                                }
                            }, 1000);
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
     * Connects to a device through BleHelper. An invalid device is reported as
     * onConnectFailed(2041) without any connect attempt.
     */
    public void startConnectDevice(BleDevice device) {
        if (!isDeviceEffective(device)) {
            if (mConnectListener != null) {
                mConnectListener.onConnectFailed(2041);
            }
            return;
        }
        // With no connect listener, BleHelper is left with whatever listener it already had.
        if (null != mConnectListener){
            BleHelper.getInstance().setBLEConnectListener(mConnectListener);
        }
        BleHelper.getInstance().connectDevice(device);
    }

    /**
     * Static because it acts only on the BleHelper singleton, so it stops a scan started by any
     * caller.
     */
    public static void stopScanDevice() {
        BleHelper.getInstance().stopScan();
    }

    public static void stopConnectDevice(BleDevice device){
        BleHelper.getInstance().stopConnect(device);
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
    public static boolean isDeviceEffective(BleDevice device){
        return null != device && !TextUtils.isEmpty(device.getBleName()) && !TextUtils.isEmpty(device.getBleAddress());
    }
}
