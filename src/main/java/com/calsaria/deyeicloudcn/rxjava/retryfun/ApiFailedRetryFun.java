/*
 * retryWhen handler that decides, for each error of an Observable, whether to resubscribe after a
 * delay or to pass the error on. Each error is paired with its attempt number from a range of
 * retryCount + 1 values and turned into a code. onException then maps the code either to a timer,
 * whose emission makes retryWhen resubscribe, or to an error stream.
 */
package com.calsaria.deyeicloudcn.rxjava.retryfun;

import android.app.Activity;

import com.calsaria.deyeicloudcn.exception.RetryableApiException;
import com.calsaria.deyeicloudcn.exception.TokenInvalideException;
import com.orhanobut.logger.Logger;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * @Description: RxAndroid中Observable的重试类
 */
public class ApiFailedRetryFun implements Func1<Observable<? extends Throwable>, Observable<?>> {

    /**重试间隔,单位：秒*/
    private final int RETRY_INTERVAL = 1;//单位：秒
    /**重试次数*/
    private final int RETRY_COUNT = 3;
    /**重试间隔,单位：秒*/
    protected long retryInterval;//单位：秒
    /**重试次数*/
    protected int retryCount;
    protected Activity ctx;

    public ApiFailedRetryFun(long retryInterval,int retryCount,Activity ctx)
    {
        this.retryInterval = retryInterval;
        this.retryCount = retryCount;
        this.ctx = ctx;
    }
    /**
     * Defaults: a 1-second interval and 3 retries.
     */
    public ApiFailedRetryFun(Activity ctx)
    {
        this.ctx = ctx;
        this.retryInterval = RETRY_INTERVAL;
        this.retryCount = RETRY_COUNT;
    }


    @Override
    public Observable<?> call(final Observable<? extends Throwable> observable) {
        return observable
                .zipWith(
                        Observable.range(1, retryCount + 1),
                        new Func2<Throwable, Integer, Integer>() {
                            @Override
                            public Integer call(final Throwable throwable, final Integer integer) {
                                Logger.d(throwable.toString());
                                int errorCode = -1;
                                // Example with the defaults: the range emits 1 to 4, and the
                                // fourth error meets 4 > 3 and gets -1, so at most three retries
                                // happen.
                                if (integer > retryCount) {
                                    return errorCode;
                                }
                                // Timeouts and RetryableApiException return 100, and
                                // TokenInvalideException returns 1. onException only checks for
                                // -1, so both codes wait retryInterval seconds and then retry. Any
                                // other error gets -1.
                                if (throwable instanceof SocketTimeoutException | throwable instanceof ConnectTimeoutException | throwable instanceof RetryableApiException) {
                                    return 100;
                                } else if (throwable instanceof TokenInvalideException) {
                                    return 1;
                                }
                                return errorCode;
                            }
                        }).flatMap(new Func1<Integer, Observable<? extends Long>>() {
                    @Override
                    public Observable<? extends Long> call(final Integer errorCode) {
                        return onException(observable,errorCode);
                    }
                });
    }

    /**
     * Takes the code as a long, so the Integer from the zip is widened; -1 is the only value that
     * stops retrying here.
     */
    protected Observable<? extends Long> onException(Observable<? extends Throwable> observable,long errorCode)
    {
        if (errorCode == -1L) {
            return observable.flatMap(new Func1<Throwable, Observable<Long>>() {
                @Override
                public Observable<Long> call(final Throwable throwable) {
                    return Observable.error(throwable);
                }
            });
        } else {
            return Observable.timer(retryInterval, TimeUnit.SECONDS);
        }
    }
}
