/*
 * Retrofit asks this factory for a body converter for each service method's return type. The
 * converter reads the whole body as a string, parses it with fastjson into that type and closes
 * the body whatever happens. An empty body and unparsable JSON both fail as fastjson's
 * JSONException, each with its own localized message, so callers handle one exception type.
 */
package com.calsaria.deyeicloudcn.okhttp.adapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calsaria.deyeicloudcn.MainApplication;
import com.calsaria.deyeicloudcn.R;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the cloud's JSON replies into the service's bean type with fastjson.
 */
public class IgenFastJsonConverterFactory extends Converter.Factory {

    public static IgenFastJsonConverterFactory create() {
        return new IgenFastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // A new converter for each request of this method, holding only the captured target type.
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    String json = value.string();
                    if (TextUtils.isEmpty(json)) {
                        throw new JSONException(MainApplication.getAppContext().getString(R.string.igenfastjsonresponsebodyconverter_1));
                    }
                    try {
                        return JSON.parseObject(json, type);
                    } catch (JSONException e) {
                        // The parse error is kept as the cause, so logs still show fastjson's own
                        // message.
                        throw new JSONException(MainApplication.getAppContext().getString(R.string.igenfastjsonresponsebodyconverter_2), e);
                    }
                } finally {
                    // In finally, so the body is released even when reading or parsing throws.
                    value.close();
                }
            }
        };
    }
}
