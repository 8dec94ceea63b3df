// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.highlight;

import android.content.res.Resources;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** Finds the entry a touch selects. */
public class ChartHighlighter {

    /** A touch farther than this (500 dp) from every entry selects none. */
    private static final float MAX_DISTANCE = 500f * Resources.getSystem().getDisplayMetrics().density;

    protected final BarLineScatterCandleBubbleDataProvider mChart;

    public ChartHighlighter(BarLineScatterCandleBubbleDataProvider chart) {
        mChart = chart;
    }

    /** Takes each data set's entry nearest the touch along x, then the one nearest the touch point. */
    public Highlight getHighlight(float x, float y) {
        ChartData<?> data = mChart.getData();
        if (data == null) {
            return null;
        }
        float xValue = mChart.getXValueForPixel(x);
        List<Highlight> candidates = new ArrayList<>();
        for (int i = 0; i < data.getDataSets().size(); i++) {
            IDataSet<? extends Entry> set = data.getDataSets().get(i);
            Entry e = set.getEntryForXValue(xValue, Float.NaN);
            if (e == null) {
                continue;
            }
            Highlight h = new Highlight(e.getX(), e.getY(), i, set.getEntryIndex(e));
            h.setDrawn(mChart.getPixelForX(e.getX()), mChart.getPixelForY(e.getY(), set.getAxisDependency()),
                    set.getAxisDependency());
            candidates.add(h);
        }
        return getClosestHighlightByPixel(candidates, x, y, null, MAX_DISTANCE);
    }

    /** The candidate on the given axis (null: either) nearest (x, y), if nearer than minSelectionDistance. */
    protected Highlight getClosestHighlightByPixel(List<Highlight> closestValues, float x, float y,
                                                   YAxis.AxisDependency axis, float minSelectionDistance) {
        Highlight closest = null;
        float distance = minSelectionDistance;
        for (Highlight h : closestValues) {
            if (axis == null || h.getAxis() == axis) {
                float d = (float) Math.hypot(x - h.getXPx(), y - h.getYPx());
                if (d < distance) {
                    closest = h;
                    distance = d;
                }
            }
        }
        return closest;
    }
}
