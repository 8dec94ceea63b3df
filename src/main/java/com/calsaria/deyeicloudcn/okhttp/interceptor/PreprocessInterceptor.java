package com.calsaria.deyeicloudcn.okhttp.interceptor;

import com.calsaria.deyeicloudcn.exception.RetryableApiException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Looks at each reply before Retrofit does: a server that is busy for now (503) fails the call with
 * RetryableApiException, which the retry functions retry. Every other reply passes on unchanged.
 */
public class PreprocessInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 503) {
            response.close();
            throw new RetryableApiException("HTTP 503 " + response.message());
        }
        return response;
    }
}
