package com.calsaria.deyeicloudcn.okhttp.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.calsaria.deyeicloudcn.constant.SharedPreKey;
import com.draradex.commonutil.apputil.SharedPrefUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the token stored under SharedPreKey.IGEN_TOKEN (by NavigationModule, with the base URL it
 * belongs to) as the Authorization header, read anew for each request. No header while none is stored.
 */
public class AddTokenInterceptor implements Interceptor {

    private final Context context;
    private final String tokenKey;

    public AddTokenInterceptor(Context context) {
        this(context, SharedPreKey.IGEN_TOKEN);
    }

    protected AddTokenInterceptor(Context context, String tokenKey) {
        this.context = context;
        this.tokenKey = tokenKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = SharedPrefUtil.getString(context, tokenKey, "");
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("Authorization", token).build();
        }
        return chain.proceed(request);
    }
}
