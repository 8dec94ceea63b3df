/*
 * Asks for a password in a masked text field and passes confirm on only when the entry equals the
 * fixed code compared in the click handler. Empty input and a wrong entry each show a toast and
 * keep the dialog open, while cancel dismisses it. One string resource serves as both the field
 * hint and the wrong-entry message. A correct entry does not dismiss the dialog, so the registered
 * confirm listener must do that.
 */
package com.draradex.localmode.deye_5417_full.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draradex.localmode.deye_5417_full.R;

/**
 * 密码输入弹窗
 */
public final class PasswordDialog extends Dialog {

    private static final String ACCEPTED_NUMBER = "0123456789";

    private EditText mETValue;
    private TextView mTVConfirm;
    private TextView mTVCancel;

    private View.OnClickListener mConfirmClickListener;
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        mConfirmClickListener = listener;
    }

    public PasswordDialog(Context context) {
        super(context, R.style.DeYe5417_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_dy_5417_widget_input_pwd);
        initWidget();
        initListener();
        initData();
    }

    private void initWidget() {
        mETValue = findViewById(R.id.etValue);
        // The text class combined with the password variation masks the typed characters.
        mETValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mTVConfirm = findViewById(R.id.tvConfirm);
        mTVCancel = findViewById(R.id.tvCancel);
    }

    private void initListener() {
        mTVConfirm.setOnClickListener(mClickListener);
        mTVCancel.setOnClickListener(mClickListener);
    }

    private void initData() {
        mETValue.setHint(getHint());
    }

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // With no confirm listener set, a confirm tap does nothing, not even validation.
            if (viewId == R.id.tvConfirm && null != mConfirmClickListener) {
                if (TextUtils.isEmpty(mETValue.getText().toString())) {
                    Toast.makeText(getContext(), R.string.local_deye_5417_input_empty, Toast.LENGTH_SHORT).show();
                } else if (!mETValue.getText().toString().equals("7777")) {
                    Toast.makeText(getContext(), R.string.local_deye_5417_input_pwd, Toast.LENGTH_SHORT).show();
                } else {
                    mConfirmClickListener.onClick(v);
                }
            } else if (viewId == R.id.tvCancel) {
                dismiss();
            }
        }
    };

    private String getHint() {
        return getContext().getString(R.string.local_deye_5417_input_pwd);
    }

    /**
     * Only meaningful after onCreate has bound the field.
     */
    public String getInputValue() {
        String inputValue = mETValue.getText().toString()
                .replaceAll(" ", "");
        return inputValue;
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.getDecorView().setPadding(150, 0,150, 0);
        dialogWindow.setAttributes(lp);
    }
}
