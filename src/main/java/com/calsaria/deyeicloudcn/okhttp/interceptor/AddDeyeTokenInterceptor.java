package com.calsaria.deyeicloudcn.okhttp.interceptor;

import android.content.Context;

import com.calsaria.deyeicloudcn.constant.SharedPreKey;

/**
 * Sends the token stored under SharedPreKey.DEYE_TOKEN (by FogConfigNetModule and NavigationModule)
 * as the Authorization header, read anew for each request.
 */
public class AddDeyeTokenInterceptor extends AddTokenInterceptor {

    public AddDeyeTokenInterceptor(Context context) {
        super(context, SharedPreKey.DEYE_TOKEN);
    }
}
