package com.calsaria.deyeicloudcn.okhttp.interceptor;

import android.content.Context;

import com.calsaria.deyeicloudcn.constant.SharedPreKey;
import com.calsaria.deyeicloudcn.help.LanguageHelper;
import com.draradex.commonutil.apputil.SharedPrefUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tells the server which language the app is set to (the one LanguageHelper saved), so that its
 * messages come in that language.
 */
public class IdentityInterceptor implements Interceptor {

    private final Context context;

    public IdentityInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String language = LanguageHelper.getLanguageCodeByType(SharedPrefUtil.getInt(context, SharedPreKey.LAN, 0));
        return chain.proceed(chain.request().newBuilder().header("Accept-Language", language).build());
    }
}
