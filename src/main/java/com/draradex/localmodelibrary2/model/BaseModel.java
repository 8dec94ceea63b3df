package com.draradex.localmodelibrary2.model;

import android.content.Context;

import com.draradex.localmodelibrary2.presenter.BaseContract;

/**
 * Sends one instruction S to the device and hands its reply R, or an error text, to the presenter's
 * callback.
 */
public abstract class BaseModel<S, R> {
    private final Context context;
    private final BaseContract.IBaseModelCallback<R> callback;

    public BaseModel(Context context, BaseContract.IBaseModelCallback<R> callback) {
        this.context = context;
        this.callback = callback;
    }

    public abstract void request(S sendInstruction);

    public Context getContext() {
        return context;
    }

    public void success(R replyInstruction) {
        callback.getReplySuccess(replyInstruction);
    }

    public void error(String error) {
        callback.getReplyError(error);
    }

    protected abstract R getReplyInstruction(String replyInstruction);

    protected abstract boolean isValidReplyInstruction(S sendInstruction, R replyInstruction);
}
