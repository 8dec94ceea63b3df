/*
 * A date and time picker dialog set up by a Builder. Builder gathers the context, listener, picker
 * type, start date, colours, texts and text size, and build() hands itself to the private
 * constructor. The constructor inflates the layout, styles the dialog and configures six wheels.
 * The type only decides which wheels are visible: hidden wheels still hold values, and submit
 * reads all six into a Calendar, dismisses the dialog, then calls the listener. Nothing appears
 * until show() is called on the built picker.
 */
package com.draradex.localmode.deye_5417_full.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.draradex.localmode.deye_5417_full.databinding.LocalDy5417PickerviewBinding;

import java.util.Calendar;

/**
 * Date and time picker in a dialog: one wheel a field (year .. second), shown as the type asks; submit
 * hands the picked time to the listener.
 */
public final class DeyeTimePickerView {
    private final Dialog mDialog;
    private final LocalDy5417PickerviewBinding mBinding;

    private DeyeTimePickerView(Builder builder) {
        // Inflated without a parent, because the root is handed to the Dialog as its whole content
        // view.
        mBinding = LocalDy5417PickerviewBinding.inflate(LayoutInflater.from(builder.context));
        mDialog = new Dialog(builder.context);
        mDialog.setContentView(mBinding.getRoot());
        mDialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        // getWindow() can return null, so the background colour is only applied when a window
        // exists.
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(builder.bgColor));
        }
        mBinding.rvTopbar.setBackgroundColor(builder.titleBgColor);
        mBinding.btnCancel.setText(builder.cancelText);
        mBinding.btnCancel.setTextColor(builder.cancelColor);
        mBinding.btnSubmit.setText(builder.submitText);
        mBinding.btnSubmit.setTextColor(builder.submitColor);

        Calendar date = builder.date;
        // HOURS_MINS hides the three date wheels, and dateOnly hides hour and minute. Only the
        // hoursMins flag hides the day wheel, so YEAR_MONTH still shows it. The seconds wheel is
        // visible only for Type.ALL.
        boolean hoursMins = builder.type == TimePickerView.Type.HOURS_MINS;
        boolean dateOnly = builder.type == TimePickerView.Type.YEAR_MONTH_DAY
                || builder.type == TimePickerView.Type.YEAR_MONTH;
        setWheel(mBinding.year, !hoursMins, 2000, 2099, date.get(Calendar.YEAR), builder);
        // Calendar.MONTH counts from 0, so 1 is added here to show 1..12; submit subtracts it
        // again.
        setWheel(mBinding.month, !hoursMins, 1, 12, date.get(Calendar.MONTH) + 1, builder);
        // The day wheel always offers 1..31 whatever the month; an impossible day is clamped on
        // submit.
        setWheel(mBinding.day, !hoursMins, 1, 31, date.get(Calendar.DAY_OF_MONTH), builder);
        setWheel(mBinding.hour, !dateOnly, 0, 23, date.get(Calendar.HOUR_OF_DAY), builder);
        setWheel(mBinding.min, !dateOnly, 0, 59, date.get(Calendar.MINUTE), builder);
        // Seconds always start at 0, not at the start date's second.
        setWheel(mBinding.second, builder.type == TimePickerView.Type.ALL, 0, 59, 0, builder);

        mBinding.btnCancel.setOnClickListener(v -> dismiss());
        mBinding.btnSubmit.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            // The day is set to 1 first so that getActualMaximum reflects the picked year and
            // month. Picking 31 with February 2023 gives a maximum of 28, so day 28 is stored;
            // setting 31 directly would let a lenient Calendar roll over into March.
            picked.set(mBinding.year.getValue(), mBinding.month.getValue() - 1, 1,
                    mBinding.hour.getValue(), mBinding.min.getValue(), mBinding.second.getValue());
            picked.set(Calendar.DAY_OF_MONTH, Math.min(mBinding.day.getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
            picked.set(Calendar.MILLISECOND, 0);
            // The dialog is dismissed before the listener runs, and the listener receives the
            // submit button as its view.
            dismiss();
            builder.listener.onTimeSelect(picked.getTime(), v);
        });
    }

    /**
     * Min and max are set before the value so setValue sees the final range of the wheel.
     */
    private static void setWheel(WheelView wheel, boolean shown, int min, int max, int value, Builder builder) {
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setTextColor(builder.textColorCenter);
        // contentSize is taken as sp and converted with scaledDensity: 16 at a scaledDensity of
        // 2.0 gives 32.
        wheel.setTextSize(builder.contentSize * builder.context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public static final class Builder {
        private final Context context;
        private final TimePickerView.OnTimeSelectListener listener;
        private TimePickerView.Type type = TimePickerView.Type.ALL;
        /**
         * Defaults to the moment the Builder is created unless setDate replaces it.
         */
        private Calendar date = Calendar.getInstance();
        /**
         * Empty by default, so the buttons show no text unless these are set.
         */
        private String cancelText = "", submitText = "";
        /**
         * bgColor and titleBgColor default to 0, which as an ARGB colour is fully transparent; the
         * text colours default to opaque white.
         */
        private int bgColor, titleBgColor, textColorCenter = 0xFFFFFFFF, cancelColor = 0xFFFFFFFF, submitColor = 0xFFFFFFFF;
        private int contentSize = 16;
        private boolean outSideCancelable = true;

        public Builder(Context context, TimePickerView.OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(TimePickerView.Type type) {
            this.type = type;
            return this;
        }

        /**
         * The wheels show bare numbers: the field labels are not drawn.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        /**
         * Each call builds a new dialog and layout from the Builder's current fields.
         */
        public DeyeTimePickerView build() {
            return new DeyeTimePickerView(this);
        }
    }
}
