// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;

/** A labelled list of entries, sorted by x, with how it is drawn. */
public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /**
     * The entry whose x is nearest xValue; of several with that x, the one whose y is nearest closestToY
     * (NaN: the first). Null for an empty set.
     */
    T getEntryForXValue(float xValue, float closestToY);

    /** Index of the entry in this set, -1 if it is not in it. */
    int getEntryIndex(Entry e);

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    int getHighLightColor();

    boolean isDrawValuesEnabled();

    int getValueTextColor();

    float getValueTextSize();

    DefaultValueFormatter getValueFormatter();
}
