/*
 * A dialog with a title, a text field, an error line and a loading area, built entirely in the
 * constructor so its setters can be called before show(). The positive button hands the current
 * text to OnInputDialogListener without dismissing. This lets the caller validate the text and
 * then call setError or setLoadingVisibility. The negative button dismisses first and then
 * notifies its own listener with the root view. Back press cancels the dialog, but touches outside
 * it do not.
 */
package com.draradex.localmode.dy_5407_full.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draradex.localmode.dy_5407_full.R;
import com.draradex.localmodelibrary2.util.TextUtil;

public class InputDialog extends Dialog implements View.OnClickListener {
    private EditText etValue;
    private TextView tvTitle, tvError;
    private TextView mTVPositive, mTVNegative;
    private View mView;
    private LinearLayout layoutLoading;

    private OnInputDialogListener inputDialogListener;
    private View.OnClickListener mOnNegativeListener;

    public InputDialog(Context context) {
        super(context, R.style.DeYe5407_Dialog);
        initWidget(context);
    }

    private void initWidget(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }

        // Inflated with no parent, so the root's own layout params are not applied; the window
        // width is set below instead.
        mView = inflater.inflate(R.layout.local_deye_5407_widget_input_dialog, null, false);
        tvTitle = mView.findViewById(R.id.tvTitle);
        etValue = mView.findViewById(R.id.etValue);
        tvError = mView.findViewById(R.id.tvError);
        layoutLoading = mView.findViewById(R.id.layoutLoading);
        mTVNegative = mView.findViewById(R.id.tvNegative);
        mTVNegative.setOnClickListener(this);
        mTVPositive = mView.findViewById(R.id.tvPositive);
        mTVPositive.setOnClickListener(this);

        setContentView(mView);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // The division runs before the multiplication in integer arithmetic: a 1080-pixel
            // screen gives 1080 / 4 * 3 = 810.
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels / 4 * 3;
            window.setAttributes(layoutParams);
        }

        setCancelable(true);
        // Back press closes the dialog, but a tap outside it is ignored.
        setCanceledOnTouchOutside(false);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setEtValue(String value) {
        // Null becomes an empty string so the field is cleared rather than given null.
        value = value != null ? value : "";
        etValue.setText(value);
    }

    public EditText getEtValue() {
        return etValue;
    }

    public void setInputHint(String hint) {
        etValue.setHint(hint);
    }

    /**
     * Also makes the error line visible; hide it again with setErrorVisibility(View.GONE).
     */
    public void setError(String error) {
        setErrorVisibility(View.VISIBLE);
        tvError.setText(error);
    }

    public void setErrorVisibility(int visibility) {
        tvError.setVisibility(visibility);
    }

    public void setLoadingVisibility(int visibility) {
        layoutLoading.setVisibility(visibility);
    }

    /**
     * An empty text keeps the label from the layout; the listener is replaced in every case, so
     * passing null clears it.
     */
    public void setNegative(String negativeText, View.OnClickListener mOnNegativeListener) {
        if (!TextUtil.isEmpty(negativeText)) {
            mTVNegative.setText(negativeText);
        }
        this.mOnNegativeListener = mOnNegativeListener;
    }

    public void setPositive(String positiveText, OnInputDialogListener dialogListener) {
        if (!TextUtil.isEmpty(positiveText)) {
            mTVPositive.setText(positiveText);
        }
        this.inputDialogListener = dialogListener;
    }

    @Override
    public void onClick(View view) {
        // The positive path never dismisses; the caller closes the dialog once the value is
        // accepted.
        if (view.getId() == R.id.tvPositive && inputDialogListener != null) {
            inputDialogListener.onPositive(etValue.getText().toString());
        }

        if (view.getId() == R.id.tvNegative) {
            // The dialog is dismissed before the callback runs, and the listener receives the root
            // view rather than the clicked button.
            dismiss();
            if (mOnNegativeListener != null) {
                mOnNegativeListener.onClick(mView);
            }
        }
    }


    public interface OnInputDialogListener {
        void onPositive(String value);
    }
}
