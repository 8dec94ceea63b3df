/*
 * A BarChart that keeps the library's setup but swaps in IGENChartTouchListener as its touch
 * handler, so gestures on this chart go through that listener.
 */
package com.calsaria.deyeicloudcn.module.rnCharts.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.calsaria.deyeicloudcn.module.rnCharts.listener.IGENChartTouchListener;
import com.github.mikephil.charting.charts.BarChart;

public class IGenBarChart extends BarChart {

    public IGenBarChart(Context context) {
        super(context);
    }

    public IGenBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IGenBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // Assigned after super.init() so it replaces the listener set up there instead of being
        // overwritten by it; it gets the viewport's touch matrix so gestures move the same
        // transform.
        this.mChartTouchListener = new IGENChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
    }


}
