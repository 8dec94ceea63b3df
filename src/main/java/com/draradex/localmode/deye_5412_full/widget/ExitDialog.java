/*
 * Shows a confirm/cancel dialog with two text buttons. Confirm only forwards the click to the
 * listener the caller set and leaves the dialog open, while Cancel dismisses it. onCreate inflates
 * the layout and then binds the buttons. show() then widens the window to the screen width with
 * side padding.
 */
package com.draradex.localmode.deye_5412_full.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.draradex.localmode.deye_5412_full.R;

/**
 * 自定义退出对话框.
 */
public final class ExitDialog extends Dialog {

    private static final String ACCEPTED_NUMBER = "0123456789";

    private TextView mTVConfirm;
    private TextView mTVCancel;

    private View.OnClickListener mConfirmClickListener;

    /**
     * One handler serves both buttons and branches on the view id. If no confirm listener is set,
     * tapping Confirm does nothing, so the caller's listener must call dismiss() itself.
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

    public ExitDialog(Context context) {
        super(context, R.style.DeYe5412_Dialog);
    }

    public void setOnConfirmClickListener(View.OnClickListener onClickListener) {
        mConfirmClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initWidget runs, otherwise findViewById returns null and
        // initListener throws.
        setContentView(R.layout.local_dy_5412_widget_eixt);
        initWidget();
        initListener();
        initData();
    }

    private void initWidget() {
        mTVConfirm = findViewById(R.id.tvConfirm);
        mTVCancel = findViewById(R.id.tvCancel);
    }

    private void initListener() {
        mTVConfirm.setOnClickListener(mClickListener);
        mTVCancel.setOnClickListener(mClickListener);
    }

    private void initData() {

    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Padding is in pixels, so the dialog spans the full width minus 150 px on each side, and
        // its height follows the content.
        window.getDecorView().setPadding(150, 0, 150, 0);
        window.setAttributes(layoutParams);
    }

}
