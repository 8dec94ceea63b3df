/*
 * Configures the logger over BLE as a chain of asynchronous steps. startConfig stores the
 * last-frame date, configure initialises the BLE manager with the app key, startBle sends the
 * serial number, SSID and password, and then verify runs. The init and configure steps go on only
 * when they get their success code; any other code ends in a failure message that shows the code.
 * A failed last-frame fetch is only logged and does not stop the chain. The BLE manager is exited
 * in onDestroy.
 */
package com.draradex.configlib.activity;

import com.draradex.bleconfig.BLEConfigurationManager;
import com.draradex.bleconfig.BLEConfigurationResultCallback;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.configlib.R;
import com.draradex.configlib.help.DebugLogHelper;
import com.draradex.configlib.help.ParamInstance;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;
import rx.Subscriber;

/**
 * BLE smart link: saves the logger's last-frame date before configuring ("lastDeviceLastFrame", from
 * the app's observableDeviceLastFrameDate()), then gives the logger the Wi-Fi through
 * BLEConfigurationManager, then the app's network verification.
 */
public abstract class SmartBleLinkConfigActivity extends BaseConfigingActivity {

    /** The app's key for the BLE configuration service (the same placeholder the app's BLE module holds). */
    private static final String APP_KEY = "YOUR_IGEN_BLE_APP_KEY";
    /**
     * The init result code that means the app key was accepted; any other code stops before
     * configuring.
     */
    private static final int INIT_OK = 1001;
    /**
     * The configuration result code that leads to verification; any other code is shown in the
     * failure message.
     */
    private static final int CONFIG_OK = 1000;

    /**
     * The logger's last-frame date as the cloud has it now.
     */
    public abstract Observable<String> observableDeviceLastFrameDate();

    @Override
    protected void startConfig(final String ssid, final String password) {
        showStatus(getString(R.string.configlib_configing_send));
        // Cleared first, so a failed or empty fetch leaves an empty value and not a date from an
        // earlier run.
        SharedPrefUtil.putString(mAppContext, "lastDeviceLastFrame", "");
        observableDeviceLastFrameDate().compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String date) {
                        // A null date is stored as an empty string; if several dates are emitted,
                        // the last one is kept.
                        SharedPrefUtil.putString(mAppContext, "lastDeviceLastFrame", date == null ? "" : date);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLogHelper.getInstance().insertReplyLogItem("last frame error: " + e);
                        // A failed fetch is logged only; configuration still goes ahead.
                        configure(ssid, password);
                    }

                    @Override
                    public void onCompleted() {
                        // Configuring waits for the fetch to end, so the previous date is stored
                        // before the logger gets the Wi-Fi.
                        configure(ssid, password);
                    }
                });
    }

    private void configure(final String ssid, final String password) {
        BLEConfigurationManager.INSTANCE.initBLEConfigurationManager(this, APP_KEY, new BLEConfigurationResultCallback() {
            @Override
            public void onResult(int code) {
                DebugLogHelper.getInstance().insertReplyLogItem("init result: " + code);
                if (code == INIT_OK) {
                    startBle(ssid, password);
                } else {
                    // Shows the rejected init code, for example 1002, in the failure text.
                    showResult(getString(R.string.configlib_configing_fail_code, code));
                }
            }
        });
    }

    /**
     * Configures the logger once the app key has passed the check.
     */
    void startBle(String ssid, String password) {
        showStatus(getString(R.string.configlib_configing_send));
        // The serial number comes from ParamInstance, which the form set on Next; a null password
        // is sent as an empty string.
        BLEConfigurationManager.INSTANCE.startBLEConfigurationManager(this, ParamInstance.getInstance().getConfigParam().getLoggerSn(),
                ssid, password == null ? "" : password, new BLEConfigurationResultCallback() {
                    @Override
                    public void onResult(int code) {
                        DebugLogHelper.getInstance().insertReplyLogItem("config result: " + code);
                        if (code == CONFIG_OK) {
                            verify();
                        } else {
                            showResult(getString(R.string.configlib_configing_fail_code, code));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Exits the BLE manager before the base class tears down the activity.
        BLEConfigurationManager.INSTANCE.exitBLEConfigurationManager();
        super.onDestroy();
    }
}
