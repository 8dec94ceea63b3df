package com.draradex.configlib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.commonutil.viewutil.ToastUtil;
import com.draradex.configlib.R;
import com.draradex.configlib.help.ParamInstance;

/**
 * A route target: takes the logger from the route (loggerSn, loggerSSID, configType, configMode) and
 * the Wi-Fi SSID and password that the logger should join, and opens the app's configuring screen for
 * its mode (the activity that handles configAction()).
 */
abstract class WiFiFormActivity extends AbstractActivity {

    /** The action the app's AP-mode configuring screen (a subclass of ApModeConfigingActivity) handles. */
    public static final String ACTION_AP_MODE_CONFIG = "com.draradex.configlib.action.AP_MODE_CONFIG";
    /** The action the app's BLE configuring screen (a subclass of SmartBleLinkConfigActivity) handles. */
    public static final String ACTION_SMART_BLE_LINK_CONFIG = "com.draradex.configlib.action.SMART_BLE_LINK_CONFIG";

    private EditText etSsid;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configlib_wifi_form_activity);
        final Intent intent = getIntent();
        final String loggerSSID = intent.getStringExtra("loggerSSID");
        ((TextView) findViewById(R.id.tvTitle)).setText(titleRes());
        ((TextView) findViewById(R.id.tvLogger)).setText(getString(loggerTipRes(), loggerSSID));
        findViewById(R.id.tvRecommend).setVisibility(intent.getBooleanExtra("isRecommendSmartlink", false) ? View.VISIBLE : View.GONE);
        etSsid = findViewById(R.id.etSsid);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ssid = etSsid.getText().toString().trim();
                if (TextUtils.isEmpty(ssid)) {
                    ToastUtil.showShort(mAppContext, getString(R.string.configlib_form_ssid_empty));
                    return;
                }
                ParamInstance.getInstance().getConfigParam().setLogger(intent.getStringExtra("loggerSn"), loggerSSID,
                        intent.getStringExtra("configType"), intent.getIntExtra("configMode", 0));
                startActivity(new Intent(configAction()).setPackage(getPackageName())
                        .putExtra("ssid", ssid)
                        .putExtra("password", etPassword.getText().toString()));
            }
        });
    }

    protected abstract String configAction();

    protected abstract int titleRes();

    protected abstract int loggerTipRes();
}
