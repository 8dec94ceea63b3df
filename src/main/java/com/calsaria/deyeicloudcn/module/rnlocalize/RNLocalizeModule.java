/*
 * Exposes a React Native native module named LocalizeManager that reports the device country and
 * stores the app's theme choice. getCountry resolves a promise with the upper-cased country of the
 * first system locale, falling back to "US". passData writes the isDark and isAuto flags into
 * private SharedPreferences named after the module. It then posts a StyleEvent on the default
 * EventBus carrying the effective dark state, and invokes the JS callback. The static checkIsDark,
 * checkIsAuto and isNightMode read the same preferences and configuration, so native code can work
 * out the theme without the bridge.
 */
package com.calsaria.deyeicloudcn.module.rnlocalize;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.calsaria.deyeicloudcn.event.StyleEvent;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class RNLocalizeModule extends ReactContextBaseJavaModule {
    public static final String REACT_CLASS = "LocalizeManager";

    private ReactApplicationContext mReactContext;

    public RNLocalizeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @ReactMethod
    public void getCountry(Promise promise) {
        try {
            String countryCode = getCountryCode(mReactContext);
            promise.resolve(countryCode);
        } catch (IllegalViewOperationException e) {
            promise.reject("error", e);
        }
    }

    @ReactMethod
    public void passData(ReadableMap readableMap, Callback callback) {
        // Each key is written only when present, so a call carrying just isAuto keeps the stored
        // isDark; the values are read as integers, and only 1 counts as on.
        if (readableMap.hasKey("isDark")) {
            //是否深色模式
            mReactContext.getSharedPreferences(REACT_CLASS, Context.MODE_PRIVATE).edit().putInt("isDark", readableMap.getInt("isDark")).apply();
        }
        if (readableMap.hasKey("isAuto")) {
            //是否跟随系统
            mReactContext.getSharedPreferences(REACT_CLASS, Context.MODE_PRIVATE).edit().putInt("isAuto", readableMap.getInt("isAuto")).apply();
        }
        //发送主题改变消息
        EventBus.getDefault().post(new StyleEvent(checkIsDark(mReactContext.getApplicationContext())));
        callback.invoke();
    }

    /**
     * When isAuto is 1 the system night mode decides; otherwise isDark must be 1. With nothing
     * stored both default to 0, which gives light mode.
     */
    public static boolean checkIsDark(Context context) {
        boolean isDark = false;
        SharedPreferences shared = context.getSharedPreferences(REACT_CLASS, Context.MODE_PRIVATE);
        if (shared.getInt("isAuto", 0) == 1) {
            isDark = isNightMode(context);
        } else {
            isDark = shared.getInt("isDark", 0) == 1;
        }
        return isDark;
    }

    //是否跟随系统
    public static boolean checkIsAuto(Context context) {
        return context.getSharedPreferences(REACT_CLASS, Context.MODE_PRIVATE).getInt("isAuto", 0) == 1;
    }

    //判断系统是否是暗黑模式
    public static boolean isNightMode(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        // Masks uiMode down to its night bits; only UI_MODE_NIGHT_YES counts, so an undefined or
        // NO night mode gives false.
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static String getCountryCode(ReactApplicationContext reactApplicationContext) {
        Locale menuSystemLocale = getSystemLocale(reactApplicationContext);
        String countryCodeForLocale = getCountryCodeForLocale(menuSystemLocale);
        // An empty country, as for a language-only locale such as "en", falls back to "US".
        if (TextUtils.isEmpty(countryCodeForLocale)) {
            countryCodeForLocale = "US";
        }

        return countryCodeForLocale;
    }

    private static String getMiuiRegionCode() {
        try {
            Class<?> ClassSystemProperties = Class.forName("android.os.SystemProperties");
            Method getSystemProperties = ClassSystemProperties.getMethod("get", String.class);
            return (String) Objects.requireNonNull(getSystemProperties.invoke(ClassSystemProperties, "ro.miui.region"));
        } catch (Exception e) {
            return "";
        }
    }

    private static Locale getSystemLocale(ReactApplicationContext reactApplicationContext) {
        Configuration configuration = reactApplicationContext.getResources().getConfiguration();
        // From API 24 the first entry of the locale list is the primary locale; older releases
        // only expose the single locale field.
        return Build.VERSION.SDK_INT >= 24 ? configuration.getLocales().get(0) : configuration.locale;
    }

    private static String getCountryCodeForLocale(Locale locale) {
        try {
            String countryCode = locale.getCountry();
            // A region code of "419" is reported as "UN" instead of being upper-cased; any
            // exception yields an empty string, which getCountryCode turns into "US".
            if (countryCode.equals("419")) {
                return "UN";
            }

            if (TextUtils.isEmpty(countryCode)) {
                return "";
            } else {
                return countryCode.toUpperCase();
            }
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
