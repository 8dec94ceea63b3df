/*
 * Runs a Bluetooth LE scan-and-connect screen for one collector, then returns a result to the
 * caller saying which local link to use and, in BLE mode, the sensor code read from the device. A
 * caller starts it through startFrom, which packs the options into extras that onCreate reads
 * back. initHelper builds a BleScanConnectHelper whose callbacks write a numeric state into
 * mScanConnectStatus and call updateUI, which maps that state onto the status text, image,
 * progress bar and next button. After a connect succeeds, getDeviceSensor sends an AT query and
 * parses the reply. A Timer fails the attempt after mScanConnectTime, and a Handler-driven
 * runnable animates the progress bar on the UI thread.
 */
package com.draradex.apblecomponent.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.draradex.apblecomponent.R;
import com.draradex.apblecomponent.base.AbstractActivity;
import com.draradex.apblecomponent.helper.ConnectDeviceHelper;
import com.draradex.apblecomponent.utils.AppUtil;
import com.draradex.apblecomponent.widget.GradientProgressBar;
import com.draradex.commonutil.javautil.BigDecimalUtils;
import com.draradex.commonutil.javautil.StringUtils;
import com.draradex.commonutil.viewutil.ToastUtil;
import com.draradex.commonwidget.Dialog.CustomAlertDialog;
import com.draradex.commonwidget.widget.SubButton;
import com.draradex.commonwidget.widget.SubImageButton;
import com.draradex.commonwidget.widget.SubTextView;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.helper.BleScanConnectHelper;
import com.draradex.localmodelibraryble.listener.BleCommListener;
import com.draradex.localmodelibraryble.listener.BleConnectListener;
import com.draradex.localmodelibraryble.listener.BleScanListener;
import com.draradex.localmodelibraryble.util.BleUtil;
import com.draradex.localmodelibraryble.util.HexConversionUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectDeviceActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * MAX is the progress bar's full scale. TOTAL_TIME is only the time one sweep of the bar
     * takes; the scan timeout is mScanConnectTime.
     */
    private final static float MAX = 100F;
    private final static long TOTAL_TIME = 8 * 1000;
    private final static long UPDATE_TIME = 100l;

    /**
     * The shorter overloads fill in defaults and pass them down to the full overload: 20000 ms
     * scan time, GPS check on, 2 retries, no forced rescan, sensor query on, no keep-connect.
     */
    public static void startFrom(Activity activity, String collectorSn, int localCommMode, int requestCode, boolean isDark) {
        startFrom(activity, collectorSn, localCommMode, 20000L, requestCode, isDark);
    }

    public static void startFrom(Activity activity, String collectorSn, int localCommMode, long scanConnectTime, int requestCode, boolean isDark) {
        startFrom(activity, collectorSn, localCommMode, scanConnectTime, true, 2, false, requestCode, isDark);
    }

    public static void startFrom(Activity activity, String collectorSn, int localCommMode, long scanConnectTime, boolean isNeedCheckGps, int retryConnectCount, boolean isNeedRescan, int requestCode, boolean isDark) {
        startFrom(activity, collectorSn, localCommMode, scanConnectTime, isNeedCheckGps, retryConnectCount, isNeedRescan, true, false, requestCode, isDark);
    }

    /**
     * Each option goes into a Bundle under a key that onCreate reads back by the same name.
     * closeTipsThreshold is not among the keys put here, so onCreate falls back to 0 for it, which
     * turns the close-Bluetooth dialog off.
     */
    public static void startFrom(Activity activity, String collectorSn, int localCommMode, long scanConnectTime, boolean isNeedCheckGps, int retryConnectCount, boolean isNeedRescan, boolean isNeedSensor, boolean isKeepConnect, int requestCode, boolean isDark) {
        Bundle bundle = new Bundle();
        bundle.putString("collectorSn", collectorSn);
        bundle.putInt("localCommMode", localCommMode);
        bundle.putLong("scanConnectTime", scanConnectTime);
        bundle.putBoolean("isNeedCheckGps", isNeedCheckGps);
        bundle.putInt("retryConnectCount", retryConnectCount);
        bundle.putBoolean("isNeedRescan", isNeedRescan);
        bundle.putBoolean("isNeedSensor", isNeedSensor);
        bundle.putBoolean("isKeepConnect", isKeepConnect);
        bundle.putBoolean("isDark", isDark);
        AppUtil.startActivityForResult_(activity, ConnectDeviceActivity.class, bundle, requestCode);
    }

    private String collectorSn = "";
    // 1 = AP, 2 = BLE
    private int localCommMode = 0;
    private boolean isNeedCheckGps = true;
    private String deviceName = "";

    private BleScanConnectHelper mScanConnectHelper;
    private boolean isNeedRescan = false;
    private boolean isNeedSensor = true;
    private boolean isKeepConnect = false;
    // Scan/connect state: 0 init, 1 not supported, 3 GPS off, 4 BLE off, 5 scanning, 6 device found,
    // 7 connecting, 8 failed, 9 success, 20 no permission, 21 no permission (Android 12)
    private int mScanConnectStatus = 0;
    /**
     * The Handler is created while the activity is being constructed on the main thread, so the
     * progress runnable it posts runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    private UpdateProgressRunnable mProgressRunnable = null;
    private float mCurrentProgress = 0F;
    private long mScanConnectTime = 20000L;
    private boolean isProgressing = false;

    /**
     * This is the budget of sensor-query attempts. getDeviceSensor decrements it before each try,
     * so a value of 2 allows two writes.
     */
    private int mGetSensorTotalNum = 2;
    private BleDevice mTargetBleDevice = null;
    /**
     * mRetryConnectIndex counts how many direct reconnects have been made to the remembered
     * device. The count is compared against mRetryConnectCount.
     */
    private int mRetryConnectCount = 2;
    private int mRetryConnectIndex = 0;
    /**
     * mFoundDeviceTime records when the device was found. A remembered device is reused only
     * within two minutes of this time.
     */
    private long mFoundDeviceTime = 0L;

    private Timer mTimer;
    private int mConnectFailedCount = 0;
    /**
     * When this is 0 or below, the suggestion dialog is never shown. Otherwise the dialog appears
     * once this many connect failures have been counted.
     */
    private int mCloseTipsThreshold = 0;

    private SubImageButton btnBack;
    private SubTextView tvTitle;

    private LinearLayout lyConnect;
    private ImageView ivStatus;
    private GradientProgressBar pbProgress;
    private SubTextView tvStatus;
    private SubTextView tvTips;
    private SubButton btnNext;

    private LinearLayout lyConnectMode;
    private ImageView ivStatusBle;
    private GradientProgressBar pbProgressBle;
    private SubTextView tvStatusBle;
    private SubTextView tvTipsBle;
    private SubButton btnNextBle;
    private SubButton btnNextAp;
    private boolean isDark = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle args = getIntent().getExtras();
        // The dark flag is read and the theme set before super.onCreate, because Android applies a
        // theme only if setTheme runs before the activity's views are created.
        isDark = args.getBoolean("isDark", false);
        if (isDark) {
            setTheme(R.style.apble_ImageTranslucentThemeBlackTheme);
            getWindow().setNavigationBarColor(Color.parseColor("#2C2C2C"));
        } else {
            getWindow().setNavigationBarColor(Color.WHITE);
        }

        super.onCreate(savedInstanceState);
        if (!isDark) {
            setContentView(R.layout.apble_connect_device_activity);
        } else {
            setContentView(R.layout.apble_connect_device_activity_dark);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            collectorSn = extras.getString("collectorSn", "");
            localCommMode = extras.getInt("localCommMode", 0);
            mScanConnectTime = extras.getLong("scanConnectTime", 20000L);
            mRetryConnectCount = extras.getInt("retryConnectCount", 2);
            isNeedCheckGps = extras.getBoolean("isNeedCheckGps", true);
            isNeedRescan = extras.getBoolean("isNeedRescan", false);
            isNeedSensor = extras.getBoolean("isNeedSensor", true);
            // This default only matters when the key is absent. startFrom always writes the key,
            // so with startFrom the caller's value wins.
            isKeepConnect = extras.getBoolean("isKeepConnect", !isNeedSensor);
            mCloseTipsThreshold = extras.getInt("closeTipsThreshold", 0);
        }
        deviceName = BleUtil.formatDeviceName(collectorSn);

        // A non-positive scan time or a negative retry count is replaced with the defaults of
        // 20000 ms and 2. This keeps the timer and the retry comparison meaningful.
        if (mScanConnectTime <= 0) {
            mScanConnectTime = 20000L;
        }
        if (mRetryConnectCount < 0) {
            mRetryConnectCount = 2;
        }
        initView();
        initHelper();
    }

    private void initView() {
        btnBack = findViewById(R.id.btnBack);
        tvTitle = findViewById(R.id.tvTitle);

        lyConnect = findViewById(R.id.lyConnect);
        ivStatus = findViewById(R.id.ivStatus);
        pbProgress = findViewById(R.id.pbProgress);
        tvStatus = findViewById(R.id.tvStatus);
        tvTips = findViewById(R.id.tvTips);
        btnNext = findViewById(R.id.btnNext);

        lyConnectMode = findViewById(R.id.lyConnectMode);
        ivStatusBle = findViewById(R.id.ivStatusBle);
        pbProgressBle = findViewById(R.id.pbProgressBle);
        tvStatusBle = findViewById(R.id.tvStatusBle);
        tvTipsBle = findViewById(R.id.tvTipsBle);
        btnNextBle = findViewById(R.id.btnNextBle);
        btnNextAp = findViewById(R.id.btnNextAp);

        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnNextBle.setOnClickListener(this);
        btnNextAp.setOnClickListener(this);

        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnNextBle.setOnClickListener(this);
        btnNextAp.setOnClickListener(this);
        // Mode 2 shows the single-path BLE layout. Any other mode shows the layout with both a BLE
        // button and an AP button. updateUI makes the same split when it picks which widgets to
        // update.
        if (localCommMode == 2) {
            lyConnect.setVisibility(View.VISIBLE);
            lyConnectMode.setVisibility(View.GONE);
        } else {
            lyConnect.setVisibility(View.GONE);
            lyConnectMode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any remembered device and the failure count are dropped first. BLE is then initialised with
     * the scan time used for both time arguments, and every existing connection and GATT is
     * released, so each attempt starts from a cold state.
     */
    private void initHelper() {
        if (mTargetBleDevice != null) {
            mTargetBleDevice = null;
        }
        mConnectFailedCount = 0;
        BleHelper.getInstance().initBLE(mAppContext, mScanConnectTime, mScanConnectTime, mRetryConnectCount);
        BleHelper.getInstance().disconnectAllDevice();
        Ble.getInstance().releaseGatts();
        mScanConnectHelper = new BleScanConnectHelper(mPActivity, new BleScanListener() {
            @Override
            public void notSupport() {
                // notSupport and toOpenBLE both set state 4. For that state the next button asks
                // BleHelper to enable Bluetooth.
                mScanConnectStatus = 4;
                updateUI();
            }

            @Override
            public void noPermission() {
                // On Android 12 the missing-permission case gets its own state, 21, so that
                // ConnectDeviceHelper can show different text. onClick sends both 20 and 21 to the
                // app settings page.
                if (BleUtil.checkDeviceIsAndroid12()) {
                    mScanConnectStatus = 21;
                } else {
                    mScanConnectStatus = 20;
                }
                updateUI();
            }

            @Override
            public void toOpenGPS() {
                mScanConnectStatus = 3;
                updateUI();
            }

            @Override
            public void toOpenBLE() {
                if (mTargetBleDevice != null) {
                    mTargetBleDevice = null;
                }
                mScanConnectStatus = 4;
                updateUI();
            }

            @Override
            public void startScan() {
                // The timeout timer starts only when a scan actually begins. Permission, GPS and
                // Bluetooth-off outcomes therefore never trigger the timeout.
                startTimer();
                mScanConnectStatus = 5;
                updateUI();
            }

            @Override
            public void scanning() {
                mScanConnectStatus = 5;
                updateUI();
            }

            @Override
            public void addDevice(BleDevice bleDevice) {

            }

            @Override
            public void foundDevice(BleDevice bleDevice) {
                mTargetBleDevice = bleDevice;
                mScanConnectStatus = 6;
                // Stamping the find time here feeds the two-minute reuse window in
                // startScanConnect.
                mFoundDeviceTime = System.currentTimeMillis();
                updateUI();
            }

            @Override
            public void stopScan() {

            }

            @Override
            public void onFailed() {
                stopScanConnect(true);
            }
        }, new BleConnectListener() {
            @Override
            public void onConnecting(BleDevice bleDevice) {
                mScanConnectStatus = 7;
                updateUI();
            }

            @Override
            public void onConnectFailed(int errorCode) {
                scanConnectFailed(true);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice) {
                // The sensor-query budget is reset on every successful connect, so each connect
                // gets its full two attempts.
                mGetSensorTotalNum = 2;
                if (isNeedSensor) {
                    getDeviceSensor();
                } else {
                    handleResultOk4Connect();
                }
            }

            @Override
            public void onConnectComplete() {
                // Once the connect finishes, the timeout must not fire, because the timer would
                // call stopScanConnect and overwrite the outcome with state 8.
                stopTimer();
            }

            @Override
            public void onMtuChanged(int mtu, int status) {

            }

            @Override
            public void onDisconnect(BleDevice bleDevice) {

            }
        }, isNeedCheckGps);
        startScanConnect();
    }

    /**
     * Three paths are possible. If the remembered device is still connected, the sensor is queried
     * at once. If it was found at most 120000 ms ago, no rescan was requested and retries remain,
     * the activity reconnects to it directly. Otherwise it forgets the device and scans by name.
     * With mRetryConnectCount 2, two direct reconnects happen (index 0 then 1), and the third call
     * rescans and resets the index to 0.
     */
    private void startScanConnect() {
        // Clearing isProgressing lets the next active-state updateUI start the bar again from 0.
        isProgressing = false;
        mScanConnectStatus = 0;
        mGetSensorTotalNum = 2;
        if (mScanConnectHelper != null) {
            long endTime = System.currentTimeMillis();
            if (BleScanConnectHelper.isDeviceEffective(mTargetBleDevice) && mTargetBleDevice.isConnected()) {
                mGetSensorTotalNum = 2;
                getDeviceSensor();
            } else if (BleScanConnectHelper.isDeviceEffective(mTargetBleDevice) && !isNeedRescan && mRetryConnectIndex < mRetryConnectCount && (endTime - mFoundDeviceTime) <= 2 * 60 * 1000) {
                if (!BleHelper.getInstance().isBleEnable()) {
                    mScanConnectStatus = 4;
                    updateUI();
                    return;
                }
                // State 7 is set before connecting so that a timeout or failure reaching
                // scanConnectFailed counts this attempt as a failed connect.
                mScanConnectStatus = 7;
                mRetryConnectIndex++;
                mScanConnectHelper.startConnectDevice(mTargetBleDevice);
                startTimer();
            } else {
                if (mTargetBleDevice != null) {
                    mTargetBleDevice = null;
                }
                mRetryConnectIndex = 0;
                mScanConnectHelper.scanDeviceByName(deviceName);
            }
        }
    }

    private void stopScanConnect(boolean isUpdateUi) {
        // scanConnectFailed has to run before the stops below. It checks whether the state is
        // still 7 to decide whether to stop the connection and count a failure, and it then sets
        // state 8.
        scanConnectFailed(isUpdateUi);
        BleScanConnectHelper.stopScanDevice();
        BleScanConnectHelper.stopConnectDevice(mTargetBleDevice);
        stopTimer();
    }

    private void scanConnectFailed(boolean isUpdateUi) {
        if (mScanConnectStatus == 7) {
            BleHelper.getInstance().stopConnect(mTargetBleDevice);
            ++mConnectFailedCount;
            // With a threshold of 3, the third counted failure opens the dialog.
            // showCloseBleTipDialog resets the count, so a further three failures are needed
            // before it appears again.
            if (mCloseTipsThreshold > 0 && mConnectFailedCount >= mCloseTipsThreshold) {
                showCloseBleTipDialog();
            }
        }
        mScanConnectStatus = 8;
        if (isUpdateUi) {
            updateUI();
        }
    }

    private void startProgress() {
        // The guard makes repeated updateUI calls while in states 5, 6 or 7 keep a single running
        // animation, instead of resetting the bar or posting extra runnables.
        if (!isProgressing) {
            isProgressing = true;
            mCurrentProgress = 0;
            pbProgress.setProgress(mCurrentProgress);
            pbProgress.setMax(MAX);
            pbProgressBle.setProgress(mCurrentProgress);
            pbProgressBle.setMax(MAX);
            if (mProgressRunnable == null) {
                mProgressRunnable = new UpdateProgressRunnable();
            }
            if (mHandler != null) {
                mHandler.postDelayed(mProgressRunnable, UPDATE_TIME);
            }
        }
    }

    private void stopProgress() {
        isProgressing = false;
        mCurrentProgress = 0;
        pbProgress.setProgress(mCurrentProgress);
        pbProgressBle.setProgress(mCurrentProgress);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(mProgressRunnable);
        }
        if (mProgressRunnable != null) {
            // Setting the stop flag makes any run already queued return without reposting itself,
            // which ends the loop.
            mProgressRunnable.stop();
            mProgressRunnable = null;
        }
    }

    private void startTimer() {
        // Any earlier timer is cancelled first, so only one timeout is ever pending.
        stopTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the failure handling, which touches
                // views, is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopScanConnect(true);
                    }
                });

            }
        }, mScanConnectTime);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void resetTimer() {
        stopTimer();
        startTimer();
    }

    private void showCloseBleTipDialog() {
        // The failure count is cleared when the dialog opens, whether or not the user accepts.
        mConnectFailedCount = 0;
        new CustomAlertDialog.Builder(mPActivity)
                .setTitle(getResources().getString(R.string.apble_close_ble_tips_dialog_title))
                .setMessage(getResources().getString(R.string.apble_close_ble_tips_dialog_message))
                .setNegativeButton(getResources().getString(R.string.apble_close_ble_tips_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(getResources().getString(R.string.apble_close_ble_tips_dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BleHelper.getInstance().setBluetoothDisable(mPActivity, 1);
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            onBackKey();
        } else if (id == R.id.btnNext || id == R.id.btnNextBle) {
            // The next button's action depends on the current state: a toast when BLE is
            // unsupported, a Bluetooth enable request, the app settings page (request 3), or the
            // location settings page (request 2). Every other state, including failure 8, simply
            // retries startScanConnect.
            if (mScanConnectStatus == 1) {
                ToastUtil.showShort(mPActivity, getResources().getString(R.string.apble_not_support_ble_tips));
            } else if (mScanConnectStatus == 4) {
                BleHelper.getInstance().setBluetoothEnable(mPActivity, 1);
            } else if (mScanConnectStatus == 20) {
                Intent scanLocationIntent = new Intent();
                scanLocationIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mAppContext.getPackageName(), null);
                scanLocationIntent.setData(uri);
                startActivityForResult(scanLocationIntent, 3);
            } else if (mScanConnectStatus == 21) {
                Intent scanLocationIntent = new Intent();
                scanLocationIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mAppContext.getPackageName(), null);
                scanLocationIntent.setData(uri);
                startActivityForResult(scanLocationIntent, 3);
            } else if (mScanConnectStatus == 3) {
                Intent openGpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(openGpsIntent, 2);
            } else {
                startScanConnect();
            }
        } else if (id == R.id.btnNextAp) {
            // The scan is stopped without updating the UI, because the activity finishes straight
            // away with an AP-mode result.
            stopScanConnect(false);
            handleResultOk4Ap();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: enable Bluetooth, 2: location settings, 3: app permission settings
        if (requestCode == 1) {
            if (mTargetBleDevice != null) {
                mTargetBleDevice = null;
            }
            mConnectFailedCount = 0;
            startScanConnect();
        } else if (requestCode == 2) {
            startScanConnect();
        } else if (requestCode == 3) {
            startScanConnect();
        }
    }

    private void updateUI() {
        // A resource value of 0 means the helper has no image for this state, so the current image
        // is left in place.
        int statusRes = ConnectDeviceHelper.parseScanConnectStatusImageRes(mScanConnectStatus, localCommMode, isDark);
        if (localCommMode == 2) {
            tvStatus.setText(ConnectDeviceHelper.parseScanConnectStatusStr(mPActivity, mScanConnectStatus, localCommMode));
            btnNext.setText(ConnectDeviceHelper.parseScanConnectNextStr(mPActivity, mScanConnectStatus, localCommMode));
            if (statusRes != 0) {
                ivStatus.setImageResource(statusRes);
            }
        } else {
            tvStatusBle.setText(ConnectDeviceHelper.parseScanConnectStatusStr(mPActivity, mScanConnectStatus, localCommMode));
            btnNextBle.setText(ConnectDeviceHelper.parseScanConnectNextStr(mPActivity, mScanConnectStatus, localCommMode));
            if (statusRes != 0) {
                ivStatusBle.setImageResource(statusRes);
            }
        }
        // States fall into three groups. Idle, unsupported, permission, GPS-off and Bluetooth-off
        // states hide the progress bar and show the next button. Scanning, found and connecting (5
        // to 7) run the bar and hide the button. Failure (8) stops the bar and shows the button
        // again. State 9 matches no group, so visibility stays as it was.
        if (mScanConnectStatus == 0 || mScanConnectStatus == 1 || mScanConnectStatus == 20 || mScanConnectStatus == 21 || mScanConnectStatus == 4 || mScanConnectStatus == 3) {
            stopProgress();
            if (localCommMode == 2) {
                ivStatus.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                pbProgress.setVisibility(View.GONE);
                btnNext.setVisibility(View.VISIBLE);
            } else {
                ivStatusBle.setVisibility(View.VISIBLE);
                tvStatusBle.setVisibility(View.VISIBLE);
                tvTipsBle.setVisibility(View.GONE);
                pbProgressBle.setVisibility(View.GONE);
                btnNextBle.setVisibility(View.VISIBLE);
            }
        } else if (mScanConnectStatus == 5 || mScanConnectStatus == 6 || mScanConnectStatus == 7) {
            startProgress();
            if (localCommMode == 2) {
                pbProgress.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.GONE);
            } else {
                pbProgressBle.setVisibility(View.VISIBLE);
                tvStatusBle.setVisibility(View.VISIBLE);
                tvTipsBle.setVisibility(View.VISIBLE);
                btnNextBle.setVisibility(View.GONE);
            }
        } else if (mScanConnectStatus == 8) {
            stopProgress();
            if (localCommMode == 2) {
                ivStatus.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                pbProgress.setVisibility(View.GONE);
                btnNext.setVisibility(View.VISIBLE);
            } else {
                ivStatusBle.setVisibility(View.VISIBLE);
                tvStatusBle.setVisibility(View.VISIBLE);
                // In the failure state the tips text is shown only in the BLE-only layout (mode
                // 2). The two-button layout keeps its tips hidden.
                tvTipsBle.setVisibility(View.GONE);
                pbProgressBle.setVisibility(View.GONE);
                btnNextBle.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getDeviceSensor() {
        // The decrement comes first. Starting from 2, the first two calls send the query (2 to 1,
        // then 1 to 0), and the third drops to -1 and reports failure.
        --mGetSensorTotalNum;
        if (mGetSensorTotalNum < 0) {
            mScanConnectStatus = 8;
            updateUI();
        } else {
            String reqSensor = "AT+DTYPE\n";
            byte[] reqData = reqSensor.getBytes();
            BleHelper.getInstance().write(reqData, new BleCommListener() {
                @Override
                public void onWriteFailed(int code) {
                    getDeviceSensor();
                }

                @Override
                public void onNotifySuccess(byte[] data) {
                    String res = new String(data);
                    // An accepted reply starts with +ok= and contains a comma. The prefix, CRLF
                    // and spaces are stripped before splitting. For example, "+ok=0,258\r\n"
                    // becomes "0,258".
                    if (!TextUtils.isEmpty(res) && res.startsWith("+ok=") && res.contains(",")) {
                        res = res.replace("+ok=", "").replace("\r\n", "").replaceAll(" ", "");
                        String[] values = res.split(",");
                        if (values.length > 1) {
                            if (StringUtils.isNumeric(values[0]) || StringUtils.isNumeric(values[1])) {
                                String sensor = null;
                                // The second field is preferred when it is numeric and not "0";
                                // otherwise the first is used. In the example, 258 is chosen and
                                // converted with decToHex_U16. A reply where both fields are 0
                                // leaves sensor empty and triggers a retry.
                                if (StringUtils.isNumeric(values[1]) && !values[1].equals("0")) {
                                    sensor = HexConversionUtil.decToHex_U16(StringUtils.getIntValue(values[1], 0));
                                } else if (StringUtils.isNumeric(values[0]) && !values[0].equals("0")) {
                                    sensor = HexConversionUtil.decToHex_U16(StringUtils.getIntValue(values[0], 0));
                                }
                                if (!TextUtils.isEmpty(sensor)) {
                                    mScanConnectStatus = 9;
                                    updateUI();
                                    handleResultOk4Ble(sensor);
                                } else {
                                    getDeviceSensor();
                                }
                            } else {
                                getDeviceSensor();
                            }
                        } else {
                            getDeviceSensor();
                        }
                    } else {
                        // An unrecognised reply on the last attempt, when the budget has reached
                        // 0, still finishes with RESULT_OK in BLE mode, but with an empty sensor
                        // string. Earlier attempts retry instead.
                        if (mGetSensorTotalNum < 1) {
                            mScanConnectStatus = 8;
                            stopProgress();
                            handleResultOk4Ble("");
                        } else {
                            getDeviceSensor();
                        }
                    }
                }

                @Override
                public void onNotifyTimeout() {
                    // A timeout that arrives after the query has already ended, in state 8 or 9,
                    // only refreshes the view and does not send another query.
                    if (mScanConnectStatus == 8 || mScanConnectStatus == 9) {
                        updateUI();
                        return;
                    }
                    getDeviceSensor();
                }

                @Override
                public void onWriteSuccess(byte[] data) {
                }
            });
        }
    }

    private void handleResultCancel() {
        // The result is set here without finishing. onBackKey calls this before super.onBackKey,
        // so the cancel result is in place by the time the activity closes.
        Intent intent = new Intent();
        intent.putExtra("collectorSn", collectorSn);
        intent.putExtra("localCommMode", localCommMode);
        setResult(Activity.RESULT_CANCELED, intent);
    }

    private void handleResultOk4Ap() {
        Intent intent = new Intent();
        intent.putExtra("collectorSn", collectorSn);
        // The AP result always reports mode 1, whatever mode the activity was opened with.
        intent.putExtra("localCommMode", 1);
        setResult(Activity.RESULT_OK, intent);
        AppUtil.finish_(mPActivity);
    }

    /**
     * This is the only result that carries the sensor extra. handleResultOk4Connect reports mode 2
     * without it when the sensor query is turned off.
     */
    private void handleResultOk4Ble(String sensor) {
        Intent intent = new Intent();
        intent.putExtra("collectorSn", collectorSn);
        intent.putExtra("localCommMode", 2);
        intent.putExtra("sensor", sensor);
        setResult(Activity.RESULT_OK, intent);
        AppUtil.finish_(mPActivity);
    }

    private void handleResultOk4Connect() {
        Intent intent = new Intent();
        intent.putExtra("collectorSn", collectorSn);
        intent.putExtra("localCommMode", 2);
        setResult(Activity.RESULT_OK, intent);
        AppUtil.finish_(mPActivity);
    }

    @Override
    public void onBackKey() {
        handleResultCancel();
        super.onBackKey();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan is stopped only if one is still in progress.
        if (mScanConnectStatus == 5) {
            BleScanConnectHelper.stopScanDevice();
        }
        // The BLE connection is released unless the caller asked to keep it, or the sensor query
        // reached state 9. The connection therefore survives only on those two paths.
        if (!isKeepConnect && mScanConnectStatus != 9) {
            BleHelper.getInstance().release();
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            // A null token removes every pending callback on this Handler, including the progress
            // runnable.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mProgressRunnable != null) {
            mProgressRunnable.stop();
            mProgressRunnable = null;
        }
    }

    private class UpdateProgressRunnable implements Runnable {
        private boolean isStop = false;

        @Override
        public void run() {
            if (!isStop) {
                // 100 / 8000 gives 0.0125 before rounding to three places. Scaled by 100, each 100
                // ms tick adds roughly 1.25 points, so the bar fills in about 8 seconds. Once it
                // passes 100 it wraps to 0, so the bar keeps looping and is not tied to the real
                // scan timeout.
                float unitStep = BigDecimalUtils.divide(MAX, TOTAL_TIME, 3);
                mCurrentProgress += BigDecimalUtils.multiply(MAX, unitStep, 3);
                if (mCurrentProgress > 100) {
                    mCurrentProgress = 0;
                }
                // Only the bar of the layout chosen by localCommMode is advanced. Both bars share
                // mCurrentProgress.
                if (localCommMode == 2) {
                    pbProgress.setProgress(mCurrentProgress);
                } else {
                    pbProgressBle.setProgress(mCurrentProgress);
                }
                mHandler.postDelayed(this, UPDATE_TIME);
            }
        }

        public void stop() {
            isStop = true;
        }
    }
}
