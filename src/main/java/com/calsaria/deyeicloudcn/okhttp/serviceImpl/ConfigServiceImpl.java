/*
 * Builds a ConfigService for the given host and returns its raw support-check Observable, with no
 * scheduler, dialog or retry transformer applied.
 */
package com.calsaria.deyeicloudcn.okhttp.serviceImpl;

import com.calsaria.deyeicloudcn.okhttp.ServiceFactory;
import com.calsaria.deyeicloudcn.okhttp.retBean.CheckDeviceSupportBean;
import com.calsaria.deyeicloudcn.okhttp.service.ConfigService;

import rx.Observable;

/**
 * @Description: “配置”相关功能
 */
public class ConfigServiceImpl {


    /**
     * @Description: 本地ap配网,检查是否支持本地AP配网
     */
    public Observable<CheckDeviceSupportBean> checkDeviceSupport(String sn, String host) {
        // The host is passed on each call rather than stored, and the service is obtained anew
        // each time.
        ConfigService service = ServiceFactory.instanceConfigService(host);
        return service.checkDeviceSupport(sn);
    }

}
