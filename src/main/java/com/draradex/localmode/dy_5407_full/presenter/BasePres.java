/*
 * Holds a fixed context and an optional view callback that is attached and detached. isAttach is
 * true only while a callback is set, and getViewCallback returns null after detachView.
 */
package com.draradex.localmode.dy_5407_full.presenter;

import android.content.Context;

public class BasePres<ViewCallback> {

    private final Context mContext;
    private ViewCallback mViewCallback;

    public BasePres(Context context) {
        mContext = context;
    }

    protected final Context getContext() {
        return mContext;
    }

    public void attachView(ViewCallback callback) {
        mViewCallback = callback;
    }

    public boolean isAttach() {
        return mViewCallback != null;
    }

    public void detachView() {
        mViewCallback = null;
    }

    protected final ViewCallback getViewCallback() {
        return mViewCallback;
    }
}
