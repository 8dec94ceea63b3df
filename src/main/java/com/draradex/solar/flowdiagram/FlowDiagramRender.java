package com.draradex.solar.flowdiagram;

import android.content.Context;

import com.draradex.solar.flowdiagram.render.DefaultDotRender;
import com.draradex.solar.flowdiagram.render.DefaultLineRender;
import com.draradex.solar.flowdiagram.render.IDotRender;
import com.draradex.solar.flowdiagram.render.ILineRender;

/**
 * What a FlowDiagram draws: the legend at each grid position, and the renders of the lines and of
 * the dots running along them.
 */
public class FlowDiagramRender {

    private final ILineRender mLineRender;
    private final IDotRender mDotRender;
    // Indexed by LegendPosition ordinal
    private final FlowLegend[] mLegends = new FlowLegend[FlowLegend.LegendPosition.values().length];

    public FlowDiagramRender(Context context) {
        mLineRender = new DefaultLineRender(context);
        mDotRender = new DefaultDotRender(context);
    }

    public ILineRender getLineRender() {
        return mLineRender;
    }

    public IDotRender getDotRender() {
        return mDotRender;
    }

    /**
     * A null legend removes the one at this position.
     */
    public void setFlowLegend(FlowLegend.LegendPosition position, FlowLegend legend) {
        mLegends[position.ordinal()] = legend;
    }

    public FlowLegend getFlowLegendByPosition(FlowLegend.LegendPosition position) {
        return mLegends[position.ordinal()];
    }

    public void clearLegends() {
        for (int i = 0; i < mLegends.length; i++) {
            mLegends[i] = null;
        }
    }

    FlowLegend[] getLegends() {
        return mLegends.clone();
    }
}
