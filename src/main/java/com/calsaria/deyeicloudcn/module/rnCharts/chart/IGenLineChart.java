/*
 * A LineChart whose library initialisation runs unchanged, after which IGENChartTouchListener
 * becomes the chart's touch handler.
 */
package com.calsaria.deyeicloudcn.module.rnCharts.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.calsaria.deyeicloudcn.module.rnCharts.listener.IGENChartTouchListener;
import com.github.mikephil.charting.charts.LineChart;

public class IGenLineChart extends LineChart {

    public IGenLineChart(Context context) {
        super(context);
    }

    public IGenLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IGenLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // Must follow super.init(), which installs its own listener; the touch matrix passed in is
        // the one the viewport uses, so gestures change what is drawn.
        this.mChartTouchListener = new IGENChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
    }


}
