/*
 * The Growatt form differs from the AP-mode form only in its title; it uses the same AP action and
 * tip, so Next opens the same AP configuring screen.
 */
package com.draradex.configlib.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draradex.configlib.R;

/**
 * The first step of a Growatt logger's configuration: its hotspot (AP mode).
 */
@Route(path = "/com/draradex/configlib/activity/GrowattConfigFirstActivity", group = "configlib")
public class GrowattConfigFirstActivity extends WiFiFormActivity {

    @Override
    protected String configAction() {
        return ACTION_AP_MODE_CONFIG;
    }

    @Override
    protected int titleRes() {
        return R.string.configlib_form_growatt_title;
    }

    @Override
    protected int loggerTipRes() {
        return R.string.configlib_form_ap_tip;
    }
}
