package com.draradex.localmode.deye_5406_ble.view;

import android.app.Activity;
import android.os.Bundle;

import com.calsaria.deyeicloudcn.help.LocalModeHelper;

/**
 * This device type's local-mode screens are not part of the app: says that local mode is not
 * supported and closes.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalModeHelper.showNotSupportLocalModeDialog(this);
        finish();
    }
}
