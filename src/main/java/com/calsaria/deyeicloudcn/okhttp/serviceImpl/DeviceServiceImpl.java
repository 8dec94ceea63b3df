/*
 * Wraps DeviceService calls in ApiTransformer, so each request runs on the io scheduler, is
 * retried by TokenInvalidRetryFun, delivers on the main thread, can show a progress dialog, and is
 * bound to the activity's DESTROY event. Each endpoint has an instance form that uses the activity
 * given to the constructor and a static form that takes the activity as an argument; both build
 * the same chain. Nothing is sent until the returned Observable is subscribed.
 */
package com.calsaria.deyeicloudcn.okhttp.serviceImpl;

import com.calsaria.deyeicloudcn.okhttp.ServiceFactory;
import com.calsaria.deyeicloudcn.okhttp.retBean.CollectorVersionInfoRetBean;
import com.calsaria.deyeicloudcn.okhttp.retBean.GatewayConfigInfoRetBean;
import com.calsaria.deyeicloudcn.okhttp.service.DeviceService;
import com.calsaria.deyeicloudcn.rxjava.transformer.ApiTransformer;
import com.draradex.basecomponent.activity.AbstractActivity;

import rx.Observable;

/**
 * @Description: 设备管理相关
 */
public class DeviceServiceImpl {
    /**
     * Activity that owns the dialog and the lifecycle binding for every instance method.
     */
    private AbstractActivity ctx;
    public DeviceServiceImpl(AbstractActivity ctx) {
        this.ctx = ctx;
    }

    /**
     * @Description: 设备管理，获取设备版本信息
     */
    public Observable<CollectorVersionInfoRetBean> getCollectorVersionInfo(String deviceSn, boolean bShowProgressDialog) {
        // The service comes from ServiceFactory on every call; none is cached here.
        DeviceService service = ServiceFactory.instanceDeviceService();
        // The transformer wraps the Retrofit Observable itself, so a retry resubscribes to the
        // request and sends it again.
        return service.getCollectorVersionInfo(deviceSn)
                .compose(ApiTransformer.apiTransformer(ctx, bShowProgressDialog));
    }
    /**
     * @Description: 设备管理，获取设备版本信息
     */
    public static Observable<CollectorVersionInfoRetBean> getCollectorVersionInfo(AbstractActivity ctx, String deviceSn, boolean bShowProgressDialog) {
        // Same chain as the instance form, with ctx taken per call instead of from the field.
        DeviceService service = ServiceFactory.instanceDeviceService();
        return service.getCollectorVersionInfo(deviceSn)
                .compose(ApiTransformer.apiTransformer(ctx, bShowProgressDialog));
    }

    /**
     * @Description: 获取采集器配置信息
     */
    public Observable<GatewayConfigInfoRetBean> getGatewayConfigInfo4B(String deviceSn, int isGetSimple, boolean bShowProgressDialog) {
        DeviceService service = ServiceFactory.instanceDeviceService();
        // isGetSimple is forwarded unchanged as the query parameter.
        return service.getGatewayConfigInfo4B(deviceSn, isGetSimple)
                .compose(ApiTransformer.apiTransformer(ctx, bShowProgressDialog));
    }
    /**
     * @Description: 获取采集器配置信息
     */
    public static Observable<GatewayConfigInfoRetBean> getGatewayConfigInfo4B(AbstractActivity ctx,String deviceSn, int isGetSimple, boolean bShowProgressDialog) {
        DeviceService service = ServiceFactory.instanceDeviceService();
        return service.getGatewayConfigInfo4B(deviceSn, isGetSimple)
                .compose(ApiTransformer.apiTransformer(ctx, bShowProgressDialog));
    }
    /**
     * @Description: 获取采集器配置信息(open接口)
     */
    public Observable<GatewayConfigInfoRetBean> getGatewayConfigInfo4C(String deviceSn, int isGetSimple, boolean bShowProgressDialog) {
        DeviceService service = ServiceFactory.instanceDeviceService();
        // Differs from getGatewayConfigInfo4B only in calling the open endpoint.
        return service.getGatewayConfigInfo4C(deviceSn, isGetSimple)
                .compose(ApiTransformer.apiTransformer(ctx, bShowProgressDialog));
    }
    /**
     * @Description: 获取采集器配置信息(open接口)
     */
    public static Observable<GatewayConfigInfoRetBean> getGatewayConfigInfo4C(AbstractActivity ctx, String deviceSn, int isGetSimple, boolean bShowProgressDialog) {
        DeviceService service = ServiceFactory.instanceDeviceService();
        return service.getGatewayConfigInfo4C(deviceSn, isGetSimple)
                .compose(ApiTransformer.apiTransformer(ctx, bShowProgressDialog));
    }
}
