/*
 * Normalises a base URL and stores one in shared preferences under SharedPreKey.BASE_URL. Fixed
 * fallback values are used when nothing is given or nothing is stored.
 */
package com.calsaria.deyeicloudcn.help;

import android.text.TextUtils;

import com.calsaria.deyeicloudcn.MainApplication;
import com.calsaria.deyeicloudcn.constant.SharedPreKey;
import com.draradex.commonutil.apputil.SharedPrefUtil;

public class BaseUrlHelper {

    public static String getDeyeBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return "https://eu1.portal.example/";
        }

        // Makes the result always end in a slash: a value without one gains it, and a value that
        // already has one is returned unchanged.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        return baseUrl;
    }

    public static void saveBaseUrlFromRN(String baseUrl) {
        SharedPrefUtil.putString(MainApplication.getAppContext(), SharedPreKey.BASE_URL, baseUrl);
    }

    public static String getBaseUrlFromRN() {
        // Returns formatBaseUrl() when nothing has been saved under BASE_URL.
        return SharedPrefUtil.getString(MainApplication.getAppContext(), SharedPreKey.BASE_URL, formatBaseUrl());
    }

    public static String formatBaseUrl() {
        return "https://backend.example";
    }
}
