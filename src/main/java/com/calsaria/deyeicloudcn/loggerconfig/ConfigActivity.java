/*
 * Confirms, after AP-mode configuration, that the logger has reached the server. It requests the
 * collector's version info and checks that the last time it reports is later than a restart
 * timestamp kept in shared preferences. The base activity gets this check through
 * onVerifyByNetObservable. The stream emits true on success, or fails with
 * ConfigServerVerfyNoEnoughDataException when the reported time is missing, non-numeric or not
 * newer. Either result then passes through LoggerStatusCheckTransformer before it is returned.
 */
package com.calsaria.deyeicloudcn.loggerconfig;

import android.os.Bundle;
import android.text.TextUtils;

import com.calsaria.deyeicloudcn.exception.ConfigServerVerfyNoEnoughDataException;
import com.calsaria.deyeicloudcn.okhttp.retBean.CollectorVersionInfoRetBean;
import com.calsaria.deyeicloudcn.rxjava.transformer.LoggerStatusCheckTransformer;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.configlib.activity.ApModeConfigingActivity;
import com.draradex.configlib.bean.ConfigParam;
import com.draradex.configlib.help.DebugLogHelper;
import com.draradex.configlib.help.ParamInstance;

import rx.Observable;
import rx.functions.Func1;

public class ConfigActivity extends ApModeConfigingActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Observable<Boolean> onVerifyByNetObservable() {


        // The serial comes from the shared ParamInstance singleton, so it must be set before
        // verification is requested.
        final ConfigParam configParam = ParamInstance.getInstance().getConfigParam();

        /**
         * 获取logger时间API判定连接是否成功
         */
        if (configParam != null && configParam.getLoggerSn() != null) {
            return com.calsaria.deyeicloudcn.okhttp.serviceImpl.DeviceServiceImpl.getCollectorVersionInfo(this, configParam.getLoggerSn(),false).flatMap(new Func1<CollectorVersionInfoRetBean, Observable<Boolean>>() {


                @Override
                public Observable<Boolean> call(CollectorVersionInfoRetBean collectorVersionInfoRetBean) {

                    final String lastDateString = collectorVersionInfoRetBean.getLastDate();
                    DebugLogHelper.getInstance().insertReplyLogItem("验证API返回：" + lastDateString);

                    if (!TextUtils.isEmpty(lastDateString)) {
                        try {

                            // Parsing can throw NumberFormatException, which the catch below turns
                            // into the same failure as an empty value. The reply is compared in
                            // seconds, while the stored value is read in milliseconds and divided
                            // down.
                            long lastDate = Long.parseLong(lastDateString);

                            //重启时记录的时间戳（毫秒）
                            long timestampWhenLoggerRestart = SharedPrefUtil.getLong(mAppContext, "timeStampWhenLoggerRestart", Long.MAX_VALUE);
                            //转化为（秒）
                            timestampWhenLoggerRestart = timestampWhenLoggerRestart/1000;

                            //比较时间是否大于配网启动的时间
                            long deltaDate=lastDate-timestampWhenLoggerRestart;
                            DebugLogHelper.getInstance().insertReplyLogItem("API验证结果："+deltaDate);
                            // Example: a stored 5,000,900 ms becomes 5,000 s after integer
                            // division, so a reply of 5,030 gives 30 and passes, while 5,000 gives
                            // 0 and fails. If nothing was stored, the Long.MAX_VALUE default
                            // divided by 1000 makes the delta negative unless the reply exceeds
                            // that quotient.
                            if (deltaDate > 0) {
                                return Observable.just(true);
                            } else {
                                return Observable.error(new ConfigServerVerfyNoEnoughDataException());
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return Observable.error(new ConfigServerVerfyNoEnoughDataException());
                        }

                    } else {
                        return Observable.error(new ConfigServerVerfyNoEnoughDataException());
                    }
                }
            }).compose(new LoggerStatusCheckTransformer<Boolean>());
        }
        // Without a config or serial no request is made, and the empty stream completes without
        // emitting true or an error.
        return Observable.empty();

    }




}
