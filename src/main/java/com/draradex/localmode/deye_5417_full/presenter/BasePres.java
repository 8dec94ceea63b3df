/*
 * Base for the presenters. It holds the Context given at construction and a view callback that
 * attachView sets and detachView nulls, so isAttach tells subclasses whether a view can still take
 * results.
 */
package com.draradex.localmode.deye_5417_full.presenter;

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
        this.mViewCallback = viewCallback;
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
