/*
 * Formats chart values to a fixed number of decimals like the library default, but with a
 * caller-chosen rounding mode.
 */
package com.calsaria.deyeicloudcn.module.rnCharts.formater;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;

import java.math.RoundingMode;

public class DigitsValueFormatter extends DefaultValueFormatter {
    public DigitsValueFormatter(int digits, RoundingMode roundingMode) {
        super(digits);
        mFormat.setRoundingMode(roundingMode);
    }

}
