package com.calsaria.deyeicloudcn.module.rnCharts.view.render;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The bar chart's renderer; the selected bar is shown only while showHighlight is on (it is off for
 * the empty-data placeholder).
 */
public class IGENBarChartRenderer extends BarChartRenderer {

    private boolean mShowHighlight = true;

    public IGENBarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setShowHighlight(boolean showHighlight) {
        mShowHighlight = showHighlight;
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        if (mShowHighlight) {
            super.drawHighlighted(c, indices);
        }
    }
}
