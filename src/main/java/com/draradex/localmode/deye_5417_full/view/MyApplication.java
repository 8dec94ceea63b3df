/*
 * Applies the app-wide language at startup. onCreate records whether the system language is
 * Chinese and then applies the saved choice through setApplicationLanguage. attachBaseContext and
 * onConfigurationChanged pass the same saved value to LanguageUtil. The choice saved under
 * SharedPreKey.LAN uses 0 to follow the system, 1 for simplified Chinese and 2 for English, and
 * the static appContext set in onCreate is shared by these methods.
 */
package com.draradex.localmode.deye_5417_full.view;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.draradex.basecomponent.constant.SharedPreKey;
import com.draradex.basecomponent.util.LanguageUtil;
import com.draradex.commonutil.apputil.SharedPrefUtil;

import java.util.Locale;

public class MyApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        // Store the system default language: 1 for Chinese, 2 for others
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = LocaleList.getDefault();
            if(!localeList.isEmpty()) {
                Locale locale = localeList.get(0);
                if(locale != null) {
                    String language = locale.getLanguage();
                    // A null or "zh" language stores 1 and any other language stores 2. Below API
                    // 24 nothing is stored.
                    int lan_default =  language == null || language.equals("zh") ? 1 : 2;
                    SharedPrefUtil.putInt(appContext, SharedPreKey.LAN_DEFAULT, lan_default);
                }
            }
        }

        // With no saved choice the value defaults to 0, which follows the system language.
        int whichLan = SharedPrefUtil.getInt(appContext, SharedPreKey.LAN, 0);
        setApplicationLanguage(whichLan);
    }

    /**
     * 设置语言类型
     */
    public void setApplicationLanguage(int whichLan) {
        Resources resources = appContext.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Values other than 0, 1 and 2 keep this default locale.
        Locale locale = Locale.getDefault();
        if (whichLan == 0) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Option 0 asks LanguageUtil for the preferred system locale on API 24 and up, and
                // uses the JVM default below that.
                locale = LanguageUtil.getSystemPreferredLanguage(appContext);
            }else {
                locale = Locale.getDefault();
            }
        } else if (whichLan == 1) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (whichLan == 2) {
            locale = Locale.ENGLISH;
        }
        config.locale = locale;
        config.setLocale(locale);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and up the chosen locale also becomes the default LocaleList and the JVM
            // default, so later Locale.getDefault calls return it.
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            appContext.getApplicationContext().createConfigurationContext(config);
            Locale.setDefault(locale);
        }
        // Writing the configuration into the application resources makes strings looked up through
        // them use the chosen locale.
        resources.updateConfiguration(config, dm);
    }

    public static void refreshAppContext(){
        appContext = appContext.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so it reads the preference through base because appContext is not
        // set yet.
        super.attachBaseContext(LanguageUtil.attachBaseContext(base, SharedPrefUtil.getInt(base, SharedPreKey.LAN, 0)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtil.attachBaseContext(appContext, SharedPrefUtil.getInt(appContext, SharedPreKey.LAN, 0));
    }
}
