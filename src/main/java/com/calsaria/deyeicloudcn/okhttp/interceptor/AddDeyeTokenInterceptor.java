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
 * Sends the token stored under SharedPreKey.DEYE_TOKEN (by FogConfigNetModule and NavigationModule)
 * as the Authorization header, read anew for each request.
 */
public class AddDeyeTokenInterceptor implements Interceptor {

    private final Context context;

    public AddDeyeTokenInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = SharedPrefUtil.getString(context, SharedPreKey.DEYE_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("Authorization", token).build();
        }
        return chain.proceed(request);
    }
}
