package com.calsaria.deyeicloudcn.module.splash;

import android.app.Activity;
import android.app.Dialog;

import com.calsaria.deyeicloudcn.R;
import com.calsaria.deyeicloudcn.module.rnlocalize.RNLocalizeModule;

/**
 * The launch screen: a full-screen dialog over the host screen while the JS bundle loads, in the saved
 * style. The host screen shows it at start; JS hides it once its first screen is drawn.
 */
public class SplashScreen {
    private static Dialog mSplashDialog;

    public static void show(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || (mSplashDialog != null && mSplashDialog.isShowing())) {
                    return;
                }
                mSplashDialog = new Dialog(activity, R.style.SplashScreen_Fullscreen);
                mSplashDialog.setContentView(RNLocalizeModule.checkIsDark(activity) ? R.layout.launch_screen_dark : R.layout.launch_screen);
                mSplashDialog.setCancelable(false);
                mSplashDialog.show();
            }
        });
    }

    /**
     * Does nothing without an activity or a shown launch screen.
     */
    public static void hide(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSplashDialog != null && mSplashDialog.isShowing()) {
                    mSplashDialog.dismiss();
                }
                mSplashDialog = null;
            }
        });
    }
}
