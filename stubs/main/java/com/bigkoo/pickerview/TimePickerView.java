// Stand-in for Android-PickerView 3.x's TimePickerView (not served on Maven Central): the picker kinds and the
// selection listener that the project's own DeyeTimePickerView uses.
package com.bigkoo.pickerview;

import android.view.View;

import java.util.Date;

public class TimePickerView {
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR_MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
