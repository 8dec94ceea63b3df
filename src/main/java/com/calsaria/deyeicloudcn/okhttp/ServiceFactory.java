/*
 * Builds and caches Retrofit clients for the app's APIs. The main client takes its base URL from
 * BaseUrlHelper.getBaseUrlFromRN. The fog client uses a fixed base URL that a system property can
 * override. A new Deye client is made for each given cloud URL. The static instance methods all go
 * through getInstance, which rebuilds the whole factory, both cached clients included, whenever
 * the RN base URL differs from the one it was built with. The main and Deye clients parse with the
 * IgenFastJson converter and the fog client with Gson; all three use RxJava call adapters, a 15 s
 * connect timeout and 45 s read and write timeouts.
 */
package com.calsaria.deyeicloudcn.okhttp;

import android.util.Log;

import com.calsaria.deyeicloudcn.MainApplication;
import com.calsaria.deyeicloudcn.help.BaseUrlHelper;
import com.calsaria.deyeicloudcn.okhttp.adapter.IgenFastJsonConverterFactory;
import com.calsaria.deyeicloudcn.okhttp.interceptor.AddDeyeTokenInterceptor;
import com.calsaria.deyeicloudcn.okhttp.interceptor.AddTokenInterceptor;
import com.calsaria.deyeicloudcn.okhttp.interceptor.IdentityInterceptor;
import com.calsaria.deyeicloudcn.okhttp.interceptor.PreprocessInterceptor;
import com.calsaria.deyeicloudcn.okhttp.service.ConfigService;
import com.calsaria.deyeicloudcn.okhttp.service.DeviceService;
import com.calsaria.deyeicloudcn.okhttp.service.FogService;
import com.calsaria.deyeicloudcn.okhttp.service.OperationService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    /**
     * Built on first use, and built anew when the base URL that JS saved has changed since.
     */
    private static ServiceFactory instance;
    private final String webcode;
    private Retrofit retrofit;

    private Retrofit fogRetrofit;

    /**
     * Synchronized so concurrent callers do not each build a factory. If the saved URL changes
     * from A to B, the next call builds a new factory, while service proxies created earlier keep
     * using the old clients.
     */
    private static synchronized ServiceFactory getInstance() {
        String webcode = BaseUrlHelper.getBaseUrlFromRN();
        if (instance == null || !instance.webcode.equals(webcode)) {
            instance = new ServiceFactory(webcode);
        }
        return instance;
    }

    private ServiceFactory(String webcode){
        this.webcode = webcode;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added: identity first, then the token, then
        // preprocessing.
        builder.addInterceptor(new IdentityInterceptor(MainApplication.getAppContext()));
        builder.addInterceptor(new AddTokenInterceptor(MainApplication.getAppContext()));
        builder.addInterceptor(new PreprocessInterceptor());
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        builder.readTimeout(45000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(45000, TimeUnit.MILLISECONDS);
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(IgenFastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(webcode)
                .build();

        createFogRetrofit();

    }

    /**
     * Builds a new OkHttpClient on every call and caches nothing, so each instanceConfigService
     * call gets its own client and connection pool.
     */
    public Retrofit createDeyeRetrofit(String cloudUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new AddDeyeTokenInterceptor(MainApplication.getAppContext()));
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        builder.readTimeout(45000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(45000, TimeUnit.MILLISECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(IgenFastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BaseUrlHelper.getDeyeBaseUrl(cloudUrl))
                .build();
        return retrofit;
    }

    public void createFogRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLog());
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // As a network interceptor it sees the request after AddDeyeTokenInterceptor; its level
        // is NONE, so no headers or bodies are written to the log.
        builder.addNetworkInterceptor(interceptor);
        builder.addInterceptor(new AddDeyeTokenInterceptor(MainApplication.getAppContext()));
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        builder.readTimeout(45000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(45000, TimeUnit.MILLISECONDS);
        // The system property is read only when the factory is built, so a change to it takes
        // effect only after getInstance rebuilds the factory.
        fogRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("fog.baseUrl", "https://eu1.iot-cloud.example/iot-api/"))
                .build();

    }

    public static OperationService instanceOperationService(){
        // Creates a new service proxy on each call; a caller that keeps a proxy keeps the base URL
        // that was current when it was created.
        return getInstance().retrofit.create(OperationService.class);
    }

    public static DeviceService instanceDeviceService(){
        return getInstance().retrofit.create(DeviceService.class);
    }

    public static ConfigService instanceConfigService(String cloudUrl){
        return getInstance().createDeyeRetrofit(cloudUrl).create(ConfigService.class);
    }

    public static FogService instanceFogService(){
        return getInstance().fogRetrofit.create(FogService.class);
    }

    /**
     * Sends each log line to Logcat under the HttpLogInfo tag; with the level set to NONE above,
     * no lines reach it.
     */
    class HttpLog implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String s) {
            Log.d("HttpLogInfo", s);
        }
    }

}
