package com.calsaria.deyeicloudcn.rxjava.transformer;

import com.calsaria.deyeicloudcn.constant.Constant;
import com.calsaria.deyeicloudcn.exception.ConfigServerVerfyNoEnoughDataException;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * @Description: 配网后检查logger状态: while the cloud has no new data from the logger
 * (ConfigServerVerfyNoEnoughDataException), checks again every retryInterval seconds, at most
 * retryCount more times; other errors, and the last "no new data", go on to the subscriber.
 */
public class LoggerStatusCheckTransformer<T> implements Observable.Transformer<T, T> {

    /**重试间隔,单位：秒*/
    private static final int RETRY_INTERVAL = 10;

    private final long retryInterval;
    private final int retryCount;

    /**
     * Checks for the whole network verification time, Constant.DEFAULT_NET_VERIFY_TIMEOUT.
     */
    public LoggerStatusCheckTransformer() {
        this(RETRY_INTERVAL, Constant.DEFAULT_NET_VERIFY_TIMEOUT / RETRY_INTERVAL);
    }

    public LoggerStatusCheckTransformer(long retryInterval, int retryCount) {
        this.retryInterval = retryInterval;
        this.retryCount = retryCount;
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> errors) {
                return errors.zipWith(Observable.range(1, retryCount + 1), new Func2<Throwable, Integer, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(Throwable throwable, Integer attempt) {
                        if (throwable instanceof ConfigServerVerfyNoEnoughDataException && attempt <= retryCount) {
                            return Observable.timer(retryInterval, TimeUnit.SECONDS);
                        }
                        return Observable.error(throwable);
                    }
                }).flatMap(new Func1<Observable<Long>, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(Observable<Long> retry) {
                        return retry;
                    }
                });
            }
        });
    }
}
