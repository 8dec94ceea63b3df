/*
 * The Wi-Fi form for AP mode: it gives the base form the AP configuring action, the AP title and
 * the AP tip about the logger's hotspot.
 */
package com.draradex.configlib.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draradex.configlib.R;

/**
 * AP mode: the logger takes the Wi-Fi over its own hotspot.
 */
@Route(path = "/com/draradex/configlib/activity/ApModeWiFiFormDataActivity", group = "configlib")
public class ApModeWiFiFormDataActivity extends WiFiFormActivity {

    @Override
    protected String configAction() {
        // The action picks the app's AP-mode configuring screen, which is the one opened after
        // Next.
        return ACTION_AP_MODE_CONFIG;
    }

    @Override
    protected int titleRes() {
        return R.string.configlib_form_ap_title;
    }

    @Override
    protected int loggerTipRes() {
        return R.string.configlib_form_ap_tip;
    }
}
