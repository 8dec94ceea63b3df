/*
 * Turns a collector SN, read from a QR code or typed in InputCollectorActivity, into entry to
 * local mode. The starting intent supplies the action type, the cloud base URL and the tip lines.
 * With LOCAL_MODE, the SN is checked against that URL. A Wi-Fi or Bluetooth answer opens
 * ConnectDeviceActivity for a result, and its reported mode picks LocalModeHelper's Bluetooth or
 * Wi-Fi entry. Scanning stops in onStop and restarts on onRestart, after refused or failed
 * lookups, and after most returned results, but only while the camera permission is held.
 */
package com.calsaria.deyeicloudcn.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.calsaria.deyeicloudcn.R;
import com.calsaria.deyeicloudcn.base.AbstractActivity;
import com.calsaria.deyeicloudcn.constant.RequestCode;
import com.calsaria.deyeicloudcn.help.CollectorHelper;
import com.calsaria.deyeicloudcn.help.LocalModeHelper;
import com.calsaria.deyeicloudcn.module.rnlocalize.RNLocalizeModule;
import com.calsaria.deyeicloudcn.okhttp.CommonSubscriber;
import com.calsaria.deyeicloudcn.okhttp.retBean.CheckDeviceSupportBean;
import com.calsaria.deyeicloudcn.okhttp.serviceImpl.ConfigServiceImpl;
import com.calsaria.deyeicloudcn.rxjava.transformer.ApiTransformer;
import com.draradex.apblecomponent.activity.ConnectDeviceActivity;
import com.draradex.apblecomponent.constant.LocalCommMode;
import com.draradex.commonutil.javautil.StringUtils;

import java.util.ArrayList;

/**
 * Gets the collector's SN, scanned or typed (InputCollectorActivity), and acts on it. LOCAL_MODE:
 * asks the cloud how the collector talks locally, connects to it (ConnectDeviceActivity) and opens
 * the screen set of the device type it reports (LocalModeHelper).
 */
public class ScanCollectorActivity extends AbstractActivity implements View.OnClickListener, QRCodeView.Delegate {

    /**
     * Any other value, or a missing extra read as null, makes handleCollectorSn ignore every SN.
     */
    public enum ActionType {
        LOCAL_MODE
    }

    /**
     * Request codes local to this screen. The connection and the settings page use RequestCode's
     * shared constants instead.
     */
    private static final int REQUEST_CODE_INPUT_COLLECTOR = 13;
    private static final int REQUEST_CODE_CAMERA = 14;

    private ActionType mActionType;
    private String mBaseUrl;
    private ZXingView mZXingView;
    private View mLyPermission;
    private TextView mBtnFlashlight;
    private boolean isFlashlightOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_collector_activity);
        mActionType = (ActionType) getIntent().getSerializableExtra("actionType");
        mBaseUrl = getIntent().getStringExtra("baseUrl");
        // Each tip is shown on its own line through its toString. Without the extra, the layout's
        // default help text stays.
        ArrayList<?> tips = (ArrayList<?>) getIntent().getSerializableExtra("tips");

        mZXingView = findViewById(R.id.zxingview);
        mLyPermission = findViewById(R.id.ll_permission);
        mBtnFlashlight = findViewById(R.id.btnFlashlight);
        if (tips != null) {
            ((TextView) findViewById(R.id.tvCodeHelp)).setText(TextUtils.join("\n", tips));
        }
        mZXingView.setDelegate(this);
        findViewById(R.id.lyManual).setOnClickListener(this);
        findViewById(R.id.lyFlashlight).setOnClickListener(this);
        findViewById(R.id.tvPermission).setOnClickListener(this);
        // If permission is missing, the scanner stays off until onRequestPermissionsResult
        // decides.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mZXingView.startSpotAndShowRect();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            startSpotIfAllowed();
        }
    }

    private void startSpotIfAllowed() {
        boolean allowed = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // A refused permission shows the panel whose tvPermission opens the app's system settings.
        mLyPermission.setVisibility(allowed ? View.GONE : View.VISIBLE);
        if (allowed) {
            mZXingView.startSpotAndShowRect();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lyManual) {
            // The typed SN comes back through onActivityResult under REQUEST_CODE_INPUT_COLLECTOR.
            startActivityForResult(new Intent(this, InputCollectorActivity.class), REQUEST_CODE_INPUT_COLLECTOR);
        } else if (id == R.id.lyFlashlight) {
            // The flag only tracks this screen's toggle. onStop resets it along with the camera.
            isFlashlightOn = !isFlashlightOn;
            if (isFlashlightOn) {
                mZXingView.openFlashlight();
            } else {
                mZXingView.closeFlashlight();
            }
            mBtnFlashlight.setSelected(isFlashlightOn);
        } else if (id == R.id.tvPermission) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
            // On return, the shared path in onActivityResult checks the permission again.
            startActivityForResult(intent, RequestCode.REQUEST_CODE_ACQUIRE_PERMISSION_FORM_SET);
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Element 0 of the parsed scan is the SN. A code without one just resumes scanning.
        String sn = CollectorHelper.getDataLoggerAndPwdSnFromScanResult(result)[0];
        if (TextUtils.isEmpty(sn)) {
            mZXingView.startSpotAndShowRect();
            return;
        }
        handleCollectorSn(sn);
    }

    private void handleCollectorSn(final String sn) {
        if (mActionType != ActionType.LOCAL_MODE) {
            return;
        }
        new ConfigServiceImpl().checkDeviceSupport(sn, mBaseUrl)
                .compose(ApiTransformer.<CheckDeviceSupportBean>apiTransformer(this))
                .subscribe(new CommonSubscriber<CheckDeviceSupportBean>(this) {
                    @Override
                    protected void onRightReturn(CheckDeviceSupportBean bean) {
                        // No data is treated as NONE, and a value that cannot be read as a number
                        // falls back to UNKNOWN.
                        int localCommMode = bean.data == null ? LocalCommMode.NONE : StringUtils.getIntValue(bean.data.localCommMode, LocalCommMode.UNKNOWN);
                        // Only WIFI and BLE lead to a connection. NONE, UNKNOWN and any other
                        // value show the not-supported dialog and resume scanning.
                        if (localCommMode == LocalCommMode.WIFI || localCommMode == LocalCommMode.BLE) {
                            ConnectDeviceActivity.startFrom(ScanCollectorActivity.this, sn, localCommMode,
                                    RequestCode.REQUEST_CODE_LOCAL_MODE_CHECK_SENSOR, RNLocalizeModule.checkIsDark(mAppContext));
                        } else {
                            LocalModeHelper.showNotSupportLocalModeDialog(ScanCollectorActivity.this);
                            mZXingView.startSpotAndShowRect();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the subscriber's own error handling, scanning resumes so another
                        // SN can be tried.
                        mZXingView.startSpotAndShowRect();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early and skips the scan restart, because the cloud lookup now decides what
        // follows.
        if (requestCode == REQUEST_CODE_INPUT_COLLECTOR && resultCode == Activity.RESULT_OK && data != null) {
            handleCollectorSn(data.getStringExtra("collectorSn"));
            return;
        }
        if (requestCode == RequestCode.REQUEST_CODE_LOCAL_MODE_CHECK_SENSOR && resultCode == Activity.RESULT_OK && data != null) {
            String sn = data.getStringExtra("collectorSn");
            // Only a Bluetooth connection reads the device type (AT+DTYPE); the AP choice returns none.
            String deviceType = data.getStringExtra("sensor");
            // A missing localCommMode reads as UNKNOWN and takes the Wi-Fi path.
            if (data.getIntExtra("localCommMode", LocalCommMode.UNKNOWN) == LocalCommMode.BLE) {
                LocalModeHelper.gotoLocalMode4Ble(this, deviceType, sn);
            } else {
                LocalModeHelper.gotoLocalMode4Wifi(this, deviceType, sn);
            }
        }
        // Back here from the settings, the typing, the connection or the device's screens: scan again.
        startSpotIfAllowed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startSpotIfAllowed();
    }

    @Override
    protected void onStop() {
        // Stopping the camera also turns its light off, so the flag and button are reset to match.
        mZXingView.stopCamera();
        isFlashlightOn = false;
        mBtnFlashlight.setSelected(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view's resources before the screen goes away.
        mZXingView.onDestroy();
        super.onDestroy();
    }
}
