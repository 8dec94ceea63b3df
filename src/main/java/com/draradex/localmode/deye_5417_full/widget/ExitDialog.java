/*
 * Shows a full-width confirmation dialog with confirm and cancel buttons. Cancel only dismisses
 * it. Confirm goes to the listener registered through setOnConfirmClickListener, and the dialog
 * stays open, so that listener decides whether to dismiss.
 */
package com.draradex.localmode.deye_5417_full.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.draradex.localmode.deye_5417_full.R;

/**
 * 退出确认弹窗
 */
public final class ExitDialog extends Dialog {

    private static final String ACCEPTED_NUMBER = "0123456789";

    private TextView mTVConfirm;
    private TextView mTVCancel;

    private View.OnClickListener mConfirmClickListener;
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        mConfirmClickListener = listener;
    }

    public ExitDialog(Context context) {
        super(context, R.style.DeYe5417_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_dy_5417_widget_eixt);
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

    /**
     * This listener is created when the instance is constructed, so it already exists when
     * onCreate wires it up in initListener. If confirm is tapped with no listener set, the click
     * matches neither branch and nothing happens.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tvConfirm && null != mConfirmClickListener) {
                mConfirmClickListener.onClick(v);
            } else if (viewId == R.id.tvCancel) {
                dismiss();
            }
        }
    };

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window spans the screen width, so this 150 px side padding on the decor view leaves
        // the visible dialog 300 px narrower than the screen.
        dialogWindow.getDecorView().setPadding(150, 0,150, 0);
        dialogWindow.setAttributes(lp);
    }

}
