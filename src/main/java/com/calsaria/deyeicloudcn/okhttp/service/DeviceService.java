/*
 * Declares the Retrofit GET endpoints for device version info and collector configuration, each
 * returning an RxJava 1 Observable of the parsed response bean. Both path constants lack a leading
 * slash, so Retrofit resolves them relative to the base URL's path.
 */
package com.calsaria.deyeicloudcn.okhttp.service;

import com.calsaria.deyeicloudcn.okhttp.retBean.CollectorVersionInfoRetBean;
import com.calsaria.deyeicloudcn.okhttp.retBean.GatewayConfigInfoRetBean;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface DeviceService {

    /**
     * Example: deviceSn "ABC" gives {base}device-s/device/deviceMsg/ABC.
     */
    public static final String DEVICE_PATH = "device-s/device";
    /**
     * The two config endpoints differ only by the extra open segment, and isGetSimple is sent as
     * an integer query parameter.
     */
    public static final String DEVICE_CONFIG_PATH = "deviceConfig-s/mix/config";


    /**
     * @Description: 设备管理，获取设备版本信息
     */
    @GET(DEVICE_PATH + "/deviceMsg/{deviceSn}")
    Observable<CollectorVersionInfoRetBean> getCollectorVersionInfo(@Path("deviceSn") String deviceSn);

    /**
     * @Description: 获取采集器配置信息
     */
    @GET(DEVICE_CONFIG_PATH + "/device/{deviceSn}")
    Observable<GatewayConfigInfoRetBean> getGatewayConfigInfo4B(@Path("deviceSn") String deviceSn, @Query("isGetSimple") int isGetSimple);

    /**
     * @Description: 获取采集器配置信息(open接口)
     */
    @GET(DEVICE_CONFIG_PATH + "/open/device/{deviceSn}")
    Observable<GatewayConfigInfoRetBean> getGatewayConfigInfo4C(@Path("deviceSn") String deviceSn, @Query("isGetSimple") int isGetSimple);


}
