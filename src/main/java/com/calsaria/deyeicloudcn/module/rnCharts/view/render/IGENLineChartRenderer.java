/*
 * Draws line charts just as the charting library's LineChartRenderer does and overrides nothing;
 * unlike IGENBarChartRenderer it has no highlight switch.
 */
package com.calsaria.deyeicloudcn.module.rnCharts.view.render;

import android.content.Context;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The line chart's renderer.
 */
public class IGENLineChartRenderer extends LineChartRenderer {

    /**
     * Takes the library renderer's chart, animator and view port, which bound where it draws.
     */
    public IGENLineChartRenderer(Context context, LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
}
