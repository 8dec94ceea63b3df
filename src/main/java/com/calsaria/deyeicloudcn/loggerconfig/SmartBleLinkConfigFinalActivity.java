/*
 * Verifies, at the end of the SmartBleLink configuration flow of the base activity, that the
 * logger has sent new data. It compares the last time in the collector's version info with the
 * value saved under "lastDeviceLastFrame" before configuration. observableDeviceLastFrame is the
 * shared source for both overrides. observableDeviceLastFrameDate maps it to the raw time string.
 * onVerifyByNetObservable turns it into true when the value changed, or into
 * ConfigServerVerfyNoEnoughDataException otherwise. The verification stream is then composed with
 * LoggerStatusCheckTransformer built with the arguments 12 and 5.
 */
package com.calsaria.deyeicloudcn.loggerconfig;

import android.os.Bundle;
import android.text.TextUtils;

import com.calsaria.deyeicloudcn.exception.ConfigServerVerfyNoEnoughDataException;
import com.calsaria.deyeicloudcn.okhttp.retBean.CollectorVersionInfoRetBean;
import com.calsaria.deyeicloudcn.okhttp.serviceImpl.DeviceServiceImpl;
import com.calsaria.deyeicloudcn.rxjava.transformer.LoggerStatusCheckTransformer;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.configlib.activity.SmartBleLinkConfigActivity;
import com.draradex.configlib.bean.ConfigParam;
import com.draradex.configlib.help.DebugLogHelper;
import com.draradex.configlib.help.ParamInstance;

import rx.Observable;
import rx.functions.Func1;

public class SmartBleLinkConfigFinalActivity extends SmartBleLinkConfigActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Returns the collector info request for the configured serial. When the config or its serial
     * is missing, it returns an empty stream that completes with no item, so neither override
     * emits anything.
     */
    public Observable<CollectorVersionInfoRetBean> observableDeviceLastFrame() {

        final ConfigParam configParam = ParamInstance.getInstance().getConfigParam();
        if (configParam != null && configParam.getLoggerSn() != null) {
            return DeviceServiceImpl.getCollectorVersionInfo(this, configParam.getLoggerSn(),false);
        }
        return Observable.empty();
    }

    @Override
    public Observable<String> observableDeviceLastFrameDate() {
        return observableDeviceLastFrame().map(new Func1<CollectorVersionInfoRetBean, String>() {
            @Override
            public String call(CollectorVersionInfoRetBean collectorVersionInfoRetBean) {
                // There is no check here, so an empty or null time reaches the subscriber as is,
                // unlike in the verification path below.
                return collectorVersionInfoRetBean.getLastDate();
            }
        });
    }

    @Override
    public Observable<Boolean> onVerifyByNetObservable() {
        return observableDeviceLastFrame().flatMap(new Func1<CollectorVersionInfoRetBean, Observable<Boolean>>() {


            @Override
            public Observable<Boolean> call(CollectorVersionInfoRetBean collectorVersionInfoRetBean) {

                final String lastDateString = collectorVersionInfoRetBean.getLastDate();
                DebugLogHelper.getInstance().insertReplyLogItem("验证API返回：" + lastDateString);

                if (!TextUtils.isEmpty(lastDateString)) {
                    try {

                        // The comparison is textual, not numeric. A reply of "0100" against a
                        // stored "100" counts as changed, and any differing value passes, even one
                        // that is earlier.
                        String lastDateStringBeforeConfig = SharedPrefUtil.getString(mAppContext, "lastDeviceLastFrame", "");
                        DebugLogHelper.getInstance().insertReplyLogItem("配置前更新时间：" + lastDateStringBeforeConfig);
                        DebugLogHelper.getInstance().insertReplyLogItem("API验证结果：" + !lastDateString.equals(lastDateStringBeforeConfig));
                        if (!lastDateString.equals(lastDateStringBeforeConfig)) {
                            return Observable.just(true);
                        } else {
                            return Observable.error(new ConfigServerVerfyNoEnoughDataException());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return Observable.error(new ConfigServerVerfyNoEnoughDataException());
                    }

                } else {
                    // A missing or empty reply fails at once, without reading the stored value.
                    return Observable.error(new ConfigServerVerfyNoEnoughDataException());
                }
            }
        }).compose(new LoggerStatusCheckTransformer<Boolean>(12,5));
    }

}
