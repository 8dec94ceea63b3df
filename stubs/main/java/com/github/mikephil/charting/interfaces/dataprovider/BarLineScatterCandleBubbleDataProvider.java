// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/** A chart with x/y axes, as its highlighter sees it: its data and where values are drawn. */
public interface BarLineScatterCandleBubbleDataProvider {

    ChartData<?> getData();

    float getPixelForX(float x);

    float getPixelForY(float y, YAxis.AxisDependency axis);

    float getXValueForPixel(float px);
}
