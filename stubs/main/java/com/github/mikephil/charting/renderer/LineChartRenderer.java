// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/** Each line data set as a line (filled below it, circles at its points where asked); a highlight as a vertical line. */
public class LineChartRenderer extends DataRenderer {

    protected final LineChart mLineChart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mLineChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        float bottom = mViewPortHandler.getContentRect().bottom;
        for (ILineDataSet set : mLineChart.getLineData().getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            float[] xs = new float[n], ys = new float[n];
            Path path = new Path();
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                xs[i] = mChart.getPixelForX(e.getX());
                ys[i] = mChart.getPixelForY(e.getY() * mAnimator.getPhaseY(), set.getAxisDependency());
                if (i == 0) {
                    path.moveTo(xs[i], ys[i]);
                } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float midX = (xs[i - 1] + xs[i]) / 2f;
                    path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            mRenderPaint.setPathEffect(null);
            // The fill reaches down to the content area's bottom, in the line's own colour at
            // alpha 64; MPAndroidChart fills to a level given by the set's fill formatter, in a
            // separate fill colour.
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(xs[n - 1], bottom);
                fill.lineTo(xs[0], bottom);
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getColor());
                mRenderPaint.setAlpha(64);
                c.drawPath(fill, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            c.drawPath(path, mRenderPaint);
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < n; i++) {
                    mRenderPaint.setColor(set.getCircleColor());
                    // Circles here are 4 dp with a 2 dp hole; MPAndroidChart's defaults are 8 dp
                    // and 4 dp.
                    c.drawCircle(xs[i], ys[i], dp(4), mRenderPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mRenderPaint.setColor(Color.WHITE);
                        c.drawCircle(xs[i], ys[i], dp(2), mRenderPaint);
                    }
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        RectF content = mViewPortHandler.getContentRect();
        List<ILineDataSet> sets = mLineChart.getLineData().getDataSets();
        for (Highlight h : indices) {
            Entry e = mLineChart.getLineData().getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            ILineDataSet set = sets.get(h.getDataSetIndex());
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(1));
            mRenderPaint.setColor(set.getHighLightColor());
            mRenderPaint.setPathEffect(set.getDashPathEffectHighlight());
            float x = mChart.getPixelForX(e.getX());
            // Only a vertical line, 1 dp wide; MPAndroidChart also draws a horizontal one by
            // default, 0.5 dp wide.
            c.drawLine(x, content.top, x, content.bottom, mRenderPaint);
        }
        mRenderPaint.setPathEffect(null);
    }
}
