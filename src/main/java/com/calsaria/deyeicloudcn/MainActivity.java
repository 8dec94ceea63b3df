package com.calsaria.deyeicloudcn;

import com.facebook.react.ReactActivity;

/**
 * The React Native host screen and the launcher.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "deyeicloudcn";
    }
}
