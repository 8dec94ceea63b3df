/*
 * Collects a numeric value for one settings item and checks it before passing the confirm click
 * on. The item entity supplies three things: the title, the allowed ranges used for the hint and
 * the range check, and a ratio that decides whether decimals may be typed. onCreate must run,
 * through show, before getInputValue is used, because the views are bound there. Confirm reaches
 * the listener only with non-empty, parsable, in-range text. The dialog does not dismiss itself on
 * confirm.
 */
package com.draradex.localmode.deye_5417_full.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draradex.localmode.deye_5417_full.GlobalValue;
import com.draradex.localmode.deye_5417_full.R;
import com.draradex.localmode.deye_5417_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5417_full.bean.item.InputRangeEntity;
import com.draradex.localmode.deye_5417_full.util.StringUtils;

import java.text.DecimalFormat;

/**
 * 数值输入类型弹窗
 */
public final class InputDialog extends Dialog {

    private static final String ACCEPTED_NUMBER = "0123456789";

    private TextView mTVItemTitle;
    private EditText mETValue;
    private TextView mTVConfirm;
    private TextView mTVCancel;

    private View.OnClickListener mConfirmClickListener;
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        mConfirmClickListener = listener;
    }

    private final BaseItemEntity mItem;

    public InputDialog(Context context, BaseItemEntity item) {
        super(context, R.style.DeYe5417_Dialog);
        mItem = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_dy_5417_widget_input_dialog);
        initWidget();
        initListener();
        // For the two power items matched by their Chinese titles, the upper bound of the first
        // range is replaced by GlobalValue.RATED_POWER. This runs before initData, so the hint
        // already shows the new maximum.
        if (mItem.getItemTitle_zh().startsWith("卖电模式功率") || mItem.getItemTitle_zh().equals("限制并网最大功率输出")) {
            if (null != mItem.getInputRanges() && !mItem.getInputRanges().isEmpty()) {
                mItem.getInputRanges().get(0).setMax(GlobalValue.RATED_POWER);
            }
        }
        initData();
    }

    private void initWidget() {
        mTVItemTitle = findViewById(R.id.tvItemTitle);
        mETValue = findViewById(R.id.etValue);
        setDigits();
        mTVConfirm = findViewById(R.id.tvConfirm);
        mTVCancel = findViewById(R.id.tvCancel);
    }

    /**
     * Limits which keys can be typed. A ratio below 1 means a fractional value, so a decimal point
     * is allowed. A minus sign is added if any range has a negative minimum, and the break keeps
     * it from being added more than once.
     */
    private void setDigits() {
        String accepts;
        if (mItem.getRatio() < 1) {
            accepts = ACCEPTED_NUMBER + "\\.";
        } else {
            accepts = ACCEPTED_NUMBER;
        }
        if (null != mItem.getInputRanges()) {
            for (InputRangeEntity range : mItem.getInputRanges()) {
                if (range.getMin() < 0) {
                    accepts = accepts + "-";
                    break;
                }
            }
        }
        mETValue.setKeyListener(DigitsKeyListener.getInstance(accepts));
    }

    private void initListener() {
        mTVConfirm.setOnClickListener(mClickListener);
        mTVCancel.setOnClickListener(mClickListener);
    }

    private void initData() {
        mTVItemTitle.setText(mItem.getItemTitle());
        mETValue.setHint(getHint());
    }

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tvConfirm && null != mConfirmClickListener) {
                // Checks run in order: first empty text, then out-of-range or unparsable text.
                // Each shows its own toast and skips the callback.
                if (TextUtils.isEmpty(mETValue.getText().toString())) {
                    Toast.makeText(getContext(), R.string.local_deye_5417_input_empty, Toast.LENGTH_SHORT).show();
                } else if (isOutOfRange()) {
                    Toast.makeText(getContext(), R.string.local_deye_5417_input_out_range, Toast.LENGTH_SHORT).show();
                } else {
                    mConfirmClickListener.onClick(v);
                }
            } else if (viewId == R.id.tvCancel) {
                dismiss();
            }
        }
    };

    /**
     * Builds a hint such as "0~100,200~300" for ranges [0,100] and [200,300] when the ratio's
     * pattern prints whole numbers. Each range adds "min~max," and the last comma is cut off. An
     * item with no ranges gets an empty hint.
     */
    private String getHint() {
        if (null == mItem.getInputRanges() || 0 == mItem.getInputRanges().size()) {
            return "";
        }
        StringBuilder hintBuilder = new StringBuilder();
        for (InputRangeEntity range : mItem.getInputRanges()) {
            DecimalFormat decimalFormat = StringUtils.getNumberDecimalFormat(BaseItemEntity.getPattern(mItem.getRatio()));
            String min = decimalFormat.format(range.getMin());
            String max = decimalFormat.format(range.getMax());
            hintBuilder.append(min).append("~").append(max).append(",");
        }
        return hintBuilder.substring(0, hintBuilder.length() - 1);
    }

    /**
     * Also returns true when the text will not parse, for example "-" or "1.2.3". Parsing runs
     * before the range test, so such input is refused even when the item has no ranges. In that
     * case any parsable number passes.
     */
    private boolean isOutOfRange() {
        String inputValue = mETValue.getText().toString()
                .replaceAll(" ", "");
        double value;
        try {
            value = Double.parseDouble(inputValue);
            if (null == mItem.getInputRanges() || 0 == mItem.getInputRanges().size()) {
                return false;
            }
            return mItem.isOutOfInputRange(value);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns the text with spaces removed, not a parsed number, so the caller must do the
     * conversion.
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
