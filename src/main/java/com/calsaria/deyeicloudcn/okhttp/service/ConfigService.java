package com.calsaria.deyeicloudcn.okhttp.service;

import com.calsaria.deyeicloudcn.okhttp.retBean.CheckDeviceSupportBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @Description:"配置“相关功能模块
 */
public interface ConfigService {
    /**
     * @Description: 本地ap配网,检查是否支持本地AP配网
     */
    @GET("/device-s/collector-manage/network-config/logger")
    Observable<CheckDeviceSupportBean> checkDeviceSupport(@Query("sn") String sn);
}
