/*
 * Holds a presenter's Android context and its current view callback, which subclasses reach
 * through the protected getters; isAttach reports whether a view is set, and detachView clears it
 * by setting it to null.
 */
package com.draradex.localmode.deye_5412_full.presenter;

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

    public void attachView(ViewCallback viewCallback) {
        mViewCallback = viewCallback;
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
