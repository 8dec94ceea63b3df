// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/** The data sets a chart shows, and their extent. */
public class ChartData<T extends IDataSet<? extends Entry>> {

    protected final List<T> mDataSets;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    /** The entry a highlight points at (its data set and entry index), null if there is none. */
    public Entry getEntryForHighlight(Highlight h) {
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= mDataSets.size()) {
            return null;
        }
        return mDataSets.get(h.getDataSetIndex()).getEntryForIndex(h.getEntryIndex());
    }

    /** {min x, max x}, over all sets; {0, 0} without entries. */
    public float[] getXRange() {
        return range(null, true);
    }

    /** {min y, max y} of the sets drawn against this axis, or of all sets if none is. */
    public float[] getYRange(YAxis.AxisDependency axis) {
        float[] r = range(axis, false);
        return r != null ? r : range(null, false);
    }

    private float[] range(YAxis.AxisDependency axis, boolean x) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        boolean any = false;
        for (T set : mDataSets) {
            if (axis != null && set.getAxisDependency() != axis) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                float v = x ? set.getEntryForIndex(i).getX() : set.getEntryForIndex(i).getY();
                min = Math.min(min, v);
                max = Math.max(max, v);
                any = true;
            }
        }
        if (!any) {
            return axis != null ? null : new float[]{0f, 0f};
        }
        return new float[]{min, max};
    }
}
