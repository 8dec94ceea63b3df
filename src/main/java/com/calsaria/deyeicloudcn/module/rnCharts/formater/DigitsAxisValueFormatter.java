package com.calsaria.deyeicloudcn.module.rnCharts.formater;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;

/**
 * Axis labels with the given number of decimals.
 */
public class DigitsAxisValueFormatter extends DefaultAxisValueFormatter {
    public DigitsAxisValueFormatter(int digits) {
        super(digits);
    }

}
