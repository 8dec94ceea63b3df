/*
 * The Wi-Fi form for BLE smart link: it gives the base form the BLE configuring action, title and
 * tip, so Next opens the app's BLE configuring screen.
 */
package com.draradex.configlib.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draradex.configlib.R;

/**
 * BLE smart link: the logger takes the Wi-Fi over Bluetooth.
 */
@Route(path = "/com/draradex/configlib/activity/SmartBleLinkWiFiFormActivity", group = "configlib")
public class SmartBleLinkWiFiFormActivity extends WiFiFormActivity {

    @Override
    protected String configAction() {
        return ACTION_SMART_BLE_LINK_CONFIG;
    }

    @Override
    protected int titleRes() {
        return R.string.configlib_form_ble_title;
    }

    @Override
    protected int loggerTipRes() {
        return R.string.configlib_form_ble_tip;
    }
}
