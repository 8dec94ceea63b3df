package com.calsaria.deyeicloudcn;

import android.os.Bundle;

import com.calsaria.deyeicloudcn.module.splash.SplashScreen;
import com.facebook.react.ReactActivity;

/**
 * The React Native host screen and the launcher.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch screen covers the host until JS hides it (SplashScreen.hide).
        SplashScreen.show(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getMainComponentName() {
        return "deyeicloudcn";
    }
}
