package com.draradex.localmode.deye_5412_full.util;

import android.content.Context;

import com.draradex.commonutil.apputil.AppUtils;

/**
 * The app language, as the models compare it ("zh", "ja", other).
 */
public class LanUtils {
    public static String getLan(Context context) {
        return AppUtils.getLan(context);
    }
}
