/*
 * A confirm/cancel dialog that inflates its layout in onCreate and routes both buttons through one
 * shared listener. On every show it stretches to full width with side padding. Cancel dismisses
 * the dialog itself, while confirm only forwards to the listener given to
 * setOnConfirmClickListener and leaves dismissal to that listener.
 */
package com.draradex.localmode.dy_5407_full.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.draradex.localmode.dy_5407_full.R;

public final class ExitDialog extends Dialog {

    private static final String ACCEPTED_NUMBER = "0123456789";


    /**
     * Dispatches by view id; a confirm click with no listener set does nothing, so the dialog
     * stays open.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tvConfirm && mConfirmClickListener != null) {
                mConfirmClickListener.onClick(v);
            } else if (id == R.id.tvCancel) {
                dismiss();
            }
        }
    };
    private View.OnClickListener mConfirmClickListener;
    private TextView mTVConfirm;
    private TextView mTVCancel;

    public ExitDialog(Context context) {
        super(context, R.style.DeYe5407_Dialog);
    }

    public void setOnConfirmClickListener(View.OnClickListener mOnConfirmClickListener) {
        mConfirmClickListener = mOnConfirmClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_dy_5407_widget_eixt);

        // Views must be found before listeners are attached to them, hence this order.
        initWidget();
        initListener();
        initData();
    }

    private void initWidget() {
        mTVConfirm = (TextView) findViewById(R.id.tvConfirm);
        mTVCancel = (TextView) findViewById(R.id.tvCancel);
    }

    private void initListener() {
        mTVConfirm.setOnClickListener(mClickListener);
        mTVCancel.setOnClickListener(mClickListener);
    }

    private void initData() {

    }

    @Override
    public void show() {
        // Runs after super.show(), so every showing reapplies full width and wrap-content height;
        // the 150-pixel left and right padding on the decor view insets the content from the
        // screen edges.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(150, 0, 150, 0);
        window.setAttributes(params);
    }
}
