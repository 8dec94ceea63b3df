/*
 * Declares a Retrofit GET for the Bluetooth key that sends product key, device name, random and
 * cipher as query parameters and is answered by a BleKeyResultBean.
 */
package com.calsaria.deyeicloudcn.okhttp.service;

import com.calsaria.deyeicloudcn.okhttp.retBean.BleKeyResultBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FogService {
    /**
     * @Description: 获取蓝牙key
     */
    @GET("network-config/auth/ble-key")
    Observable<BleKeyResultBean> getBleKey(@Query("product_key") String productKey, @Query("device_name") String device_name, @Query("random") String random, @Query("cipher") String cipher);
}
