// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Each entry as a bar from 0, centred on its x; a highlighted bar shaded with its set's highlight colour. */
public class BarChartRenderer extends DataRenderer {

    protected final BarChart mBarChart;
    private final RectF mBar = new RectF();

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mBarChart = chart;
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawData(Canvas c) {
        // Bars are drawn plain. The library's shadows, borders and stacked bars are not drawn
        // here.
        for (IBarDataSet set : mBarChart.getBarData().getDataSets()) {
            mRenderPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                c.drawRect(bar(set, set.getEntryForIndex(i)), mRenderPaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mBarChart.getBarData();
        for (Highlight h : indices) {
            Entry e = data.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            IBarDataSet set = data.getDataSets().get(h.getDataSetIndex());
            mRenderPaint.setColor(set.getHighLightColor());
            // A fixed alpha; the library uses the data set's highlight alpha, 120 by default.
            mRenderPaint.setAlpha(96);
            c.drawRect(bar(set, e), mRenderPaint);
        }
    }

    private RectF bar(IBarDataSet set, Entry e) {
        float half = mBarChart.getBarData().getBarWidth() / 2f;
        float y = e.getY() * mAnimator.getPhaseY();
        mBar.set(mChart.getPixelForX(e.getX() - half), mChart.getPixelForY(Math.max(y, 0f), set.getAxisDependency()),
                mChart.getPixelForX(e.getX() + half), mChart.getPixelForY(Math.min(y, 0f), set.getAxisDependency()));
        return mBar;
    }
}
