// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a chart's data: the chart calls drawData and drawHighlighted clipped to the content, then drawValues. */
public abstract class DataRenderer {

    protected final BarLineChartBase<?> mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected DataRenderer(BarLineChartBase<?> chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public abstract void drawData(Canvas c);

    public abstract void drawHighlighted(Canvas c, Highlight[] indices);

    /** Each value above its point, for the sets that draw values, while at most the chart's max visible value count are in view. */
    public void drawValues(Canvas c) {
        ChartData<?> data = mChart.getData();
        RectF content = mViewPortHandler.getContentRect();
        float low = mChart.getXValueForPixel(content.left), high = mChart.getXValueForPixel(content.right);
        int visible = 0;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; set.isDrawValuesEnabled() && i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                visible += x >= low && x <= high ? 1 : 0;
            }
        }
        // Only in-view entries of sets that draw values are counted, and an equal count still
        // draws. The library instead compares all entries against the max count times the x scale.
        if (visible > mChart.getMaxVisibleValueCount()) {
            return;
        }
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() < low || e.getX() > high) {
                    continue;
                }
                float y = mChart.getPixelForY(e.getY() * mAnimator.getPhaseY(), set.getAxisDependency());
                // Every value goes 4 dp above its point, even for a negative bar, which the
                // library's bar renderer labels below.
                c.drawText(set.getValueFormatter().getFormattedValue(e.getY()), mChart.getPixelForX(e.getX()), y - dp(4), mValuePaint);
            }
        }
    }

    protected float dp(float value) {
        return value * mChart.getResources().getDisplayMetrics().density;
    }
}
