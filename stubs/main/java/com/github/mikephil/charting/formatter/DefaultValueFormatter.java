// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Formats a data value with a fixed number of decimals, digits grouped. */
public class DefaultValueFormatter {

    protected DecimalFormat mFormat;

    public DefaultValueFormatter(int digits) {
        mFormat = new DecimalFormat(pattern(digits));
    }

    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }

    static String pattern(int digits) {
        StringBuilder b = new StringBuilder("###,###,##0");
        for (int i = 0; i < digits; i++) {
            b.append(i == 0 ? ".0" : "0");
        }
        return b.toString();
    }
}
