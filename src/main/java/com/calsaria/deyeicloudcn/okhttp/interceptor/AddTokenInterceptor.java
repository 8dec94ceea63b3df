package com.calsaria.deyeicloudcn.okhttp.interceptor;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor of ServiceFactory's cloud client. Written so that the fog client beside it builds; what
 * it adds to a request belongs to the cloud API (issue 5), and it passes requests on unchanged.
 */
public class AddTokenInterceptor implements Interceptor {

    private final Context context;

    public AddTokenInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
