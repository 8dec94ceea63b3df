/*
 * Picks which candidate highlight a touch selects by horizontal pixel distance alone, so vertical
 * position never affects the choice.
 */
package com.calsaria.deyeicloudcn.module.rnCharts.highlight;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;

import java.util.List;

public class LineChartHighlighter extends ChartHighlighter {

    public LineChartHighlighter(BarLineScatterCandleBubbleDataProvider chart) {
        super(chart);
    }

    @Override
    public Highlight getClosestHighlightByPixel(List<Highlight> closestValues, float x, float y, YAxis.AxisDependency axis, float minSelectionDistance) {


        // Starting from minSelectionDistance means a candidate must be strictly closer than that
        // limit; if none is, null is returned.
        float distance = minSelectionDistance;
        Highlight closest = null;
        for (int i = 0; i < closestValues.size(); i++) {
            Object valueObj = closestValues.get(i);
            if (valueObj instanceof Highlight) {
                Highlight value = (Highlight) valueObj;
                // A null axis accepts candidates from either axis.
                if (axis == null || value.getAxis() == axis) {
                    // Only the x gap counts: touch x=100 with candidates at 90 and 104 picks 104
                    // (gap 4), whatever their y.
                    float cDistance = Math.abs(x - value.getXPx());


                    // Strict less-than keeps the earlier of equally distant candidates.
                    if (cDistance < distance) {
                        closest = value;
                        distance = cDistance;
                    }
                }
            }
        }
        return closest;
    }


}
