/*
 * Prompts for a numeric value for one BaseItemEntity. The item supplies the title, a hint listing
 * its allowed ranges, and the characters the keyboard accepts. On Confirm the text is checked
 * first for emptiness and then against the item's ranges. A failed check shows a toast and keeps
 * the dialog open. A passing check calls the caller's listener, which reads the text through
 * getInputValue. Cancel only dismisses.
 */
package com.draradex.localmode.deye_5412_full.widget;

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

import com.draradex.localmode.deye_5412_full.R;
import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.InputRangeEntity;
import com.draradex.localmode.deye_5412_full.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 自定义输入对话框
 */
public final class InputDialog extends Dialog {

    private static final String ACCEPTED_NUMBER = "0123456789";

    /**
     * Must not be null, because setDigits and initData dereference it during onCreate.
     */
    private final BaseItemEntity mItem;
    private TextView mTVItemTitle;
    private EditText mETValue;
    private TextView mTVConfirm;
    private TextView mTVCancel;

    private View.OnClickListener mConfirmClickListener;

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Validation runs only when a confirm listener is set, so without one Confirm is
            // silently ignored.
            if (id == R.id.tvConfirm && mConfirmClickListener != null) {
                if (TextUtils.isEmpty(mETValue.getText().toString())) {
                    Toast.makeText(
                            getContext(),
                            R.string.local_deye_5412_input_empty,
                            Toast.LENGTH_SHORT
                    ).show();
                } else if (isOutOfRange()) {
                    Toast.makeText(
                            getContext(),
                            R.string.local_deye_5412_input_out_range,
                            Toast.LENGTH_SHORT
                    ).show();
                } else {
                    mConfirmClickListener.onClick(v);
                }
            } else if (id == R.id.tvCancel) {
                dismiss();
            }
        }
    };

    public InputDialog(Context context, BaseItemEntity item) {
        super(context, R.style.DeYe5412_Dialog);
        mItem = item;
    }

    public void setOnConfirmClickListener(View.OnClickListener onClickListener) {
        mConfirmClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_dy_5412_widget_input_dialog);
        initWidget();
        initListener();
        initData();
    }

    private void initWidget() {
        mTVItemTitle = findViewById(R.id.tvItemTitle);
        mETValue = findViewById(R.id.etValue);
        // The key filter depends on mETValue, so it is set only after the field has been found.
        setDigits();
        mTVConfirm = findViewById(R.id.tvConfirm);
        mTVCancel = findViewById(R.id.tvCancel);
    }

    private void setDigits() {
        String acceptedNumber = ACCEPTED_NUMBER;
        // A ratio below 1 means stored values scale to fractions, so the decimal point is allowed.
        // For example, ratio 0.1 gives "0123456789.", while ratio 1 or more keeps integers only.
        if (mItem.getRatio() < 1.0) {
            acceptedNumber += ".";
        }

        List<InputRangeEntity> inputRangeEntities = mItem.getInputRanges();
        if (inputRangeEntities != null) {
            for (InputRangeEntity entity : inputRangeEntities) {
                // One range with a negative minimum is enough to allow the minus sign. The break
                // stops it from being appended more than once.
                if (entity.getMin() < 0) {
                    acceptedNumber += ("-");
                    break;
                }
            }
        }

        // The listener only filters characters and does not check their order. Text such as
        // "1.2.3" or "5-" can still be typed and is left for isOutOfRange to reject.
        mETValue.setKeyListener(DigitsKeyListener.getInstance(acceptedNumber));
    }

    private void initListener() {
        mTVConfirm.setOnClickListener(mClickListener);
        mTVCancel.setOnClickListener(mClickListener);
    }

    private void initData() {
        mTVItemTitle.setText(mItem.getItemTitle());
        mETValue.setHint(getHint());
    }

    private String getHint() {
        if (mItem.getInputRanges() == null || mItem.getInputRanges().size() == 0) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (InputRangeEntity entity : mItem.getInputRanges()) {
            DecimalFormat decimalFormat = StringUtils.getNumberDecimalFormat(BaseItemEntity.getPattern(mItem.getRatio()));
            String min = decimalFormat.format(entity.getMin());
            String max = decimalFormat.format(entity.getMax());
            stringBuilder.append(min).append("~").append(max).append(",");
        }

        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    private boolean isOutOfRange() {
        // Spaces are stripped the same way as in getInputValue, so the value checked matches the
        // value the caller later receives.
        String input = mETValue.getText().toString().replaceAll(" ", "");
        try {
            // The number is parsed before the range check, so malformed text such as "-" throws,
            // falls through to return true, and is reported as out of range even when the item has
            // no ranges.
            double result = Double.parseDouble(input);
            if (mItem.getInputRanges() == null || mItem.getInputRanges().size() == 0) {
                return false;
            }
            // The range decision belongs to the item. The dialog only handles the empty-range case
            // itself.
            return mItem.isOutOfInputRange(result);
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Returns the raw text minus spaces, not a parsed number. It is meant to be read from the
     * confirm listener after validation has passed.
     */
    public String getInputValue() {
        return mETValue.getText().toString().replaceAll(" ", "");
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(150, 0, 150, 0);
        window.setAttributes(layoutParams);
    }

}
