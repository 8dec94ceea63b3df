/*
 * Builds Observable transformers that run an API call on the io scheduler, can show a progress
 * dialog while it runs, retry it through a retryWhen function, deliver results on the Android main
 * thread, dismiss the dialog once the stream ends, and stop at the activity's DESTROY event. The
 * one- and two-argument overloads supply TokenInvalidRetryFun, and the one-argument form shows the
 * dialog. Two parallel sets of overloads, one for AbstractActivity and one for
 * AbstractAppCompatActivity, build the same pipeline, so a change to one set needs the same change
 * in the other.
 */
package com.calsaria.deyeicloudcn.rxjava.transformer;

import com.calsaria.deyeicloudcn.base.AbstractAppCompatActivity;
import com.calsaria.deyeicloudcn.dialog.ProgressFragDialog;
import com.calsaria.deyeicloudcn.rxjava.retryfun.TokenInvalidRetryFun;
import com.draradex.basecomponent.activity.AbstractActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ApiTransformer {
    public static <T> Observable.Transformer<T, T> apiTransformer(final AbstractActivity activity) {
        return apiTransformer(activity, true, new TokenInvalidRetryFun(activity));
    }

    public static <T> Observable.Transformer<T, T> apiTransformer(final AbstractActivity activity, boolean isShowDialog) {
        return apiTransformer(activity, isShowDialog, new TokenInvalidRetryFun(activity));
    }

    /**
     * A null retryfun turns retrying off. One ProgressFragDialog is created per call and shared by
     * every Observable this transformer is composed onto.
     */
    public static <T> Observable.Transformer<T, T> apiTransformer(final AbstractActivity activity, final boolean isShowDialog, Func1<Observable<? extends Throwable>, Observable<?>> retryfun) {
        final ProgressFragDialog dialog = new ProgressFragDialog();
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // doOnSubscribe sits below subscribeOn, so the dialog is shown on the thread that
                // subscribes rather than on an io thread.
                Observable<T> doOnSub = observable
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (isShowDialog) {
                                    dialog.singletonShow(activity.getSupportFragmentManager(), "FragmentDialog");
                                }
                            }
                        })
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                            }
                        });
                // retryWhen wraps doOnSub, so every resubscription triggered by the retry function
                // passes through doOnSubscribe again and calls singletonShow again.
                return (retryfun != null ? doOnSub.retryWhen(retryfun) : doOnSub)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doAfterTerminate(new Action0() {
                            @Override
                            public void call() {
                                // observeOn comes first, so this dismissal runs on the main thread
                                // after onCompleted or onError has reached the subscriber.
                                if (isShowDialog && dialog != null)
                                    dialog.dismissAllowingStateLoss();
                            }
                        })
                        .compose(activity.<T>bindUntilEvent(ActivityEvent.DESTROY));
            }
        };
    }

    /**
     * Same defaults as the AbstractActivity overloads above.
     */
    public static <T> Observable.Transformer<T, T> apiTransformer(final AbstractAppCompatActivity activity) {
        return apiTransformer(activity, true, new TokenInvalidRetryFun(activity));
    }

    public static <T> Observable.Transformer<T, T> apiTransformer(final AbstractAppCompatActivity activity, boolean isShowDialog) {
        return apiTransformer(activity, isShowDialog, new TokenInvalidRetryFun(activity));
    }

    /**
     * Same pipeline as the AbstractActivity version, using this activity's fragment manager and
     * lifecycle binding.
     */
    public static <T> Observable.Transformer<T, T> apiTransformer(final AbstractAppCompatActivity activity, final boolean isShowDialog, Func1<Observable<? extends Throwable>, Observable<?>> retryfun) {
        final ProgressFragDialog dialog = new ProgressFragDialog();
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                Observable<T> doOnSub = observable
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (isShowDialog) {
                                    dialog.singletonShow(activity.getSupportFragmentManager(), "FragmentDialog");
                                }
                            }
                        })
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                            }
                        });
                // Here too, a null retryfun skips retryWhen and lets errors go straight to the
                // subscriber.
                return (retryfun != null ? doOnSub.retryWhen(retryfun) : doOnSub)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doAfterTerminate(new Action0() {
                            @Override
                            public void call() {
                                if (isShowDialog && dialog != null)
                                    dialog.dismissAllowingStateLoss();
                            }
                        })
                        .compose(activity.<T>bindUntilEvent(ActivityEvent.DESTROY));
            }
        };
    }
}
