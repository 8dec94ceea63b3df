package com.draradex.localmodelibrary2.presenter;

import com.draradex.localmodelibrary2.bean.item.Item;

/**
 * What a model reports to its presenter, and what a presenter reports to its view.
 */
public interface BaseContract {

    interface IBaseModelCallback<R> {
        void getReplySuccess(R replyInstruction);

        void getReplyError(String error);
    }

    interface IBaseViewCallback {
        /** Reading or writing starts. */
        void prepare();

        /** An item has its value (or its reading ended). */
        void success(Item item);

        /** Reading or writing ended. */
        void complete();

        void error(String error);
    }
}
