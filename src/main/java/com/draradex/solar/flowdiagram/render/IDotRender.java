package com.draradex.solar.flowdiagram.render;

import android.content.Context;
import android.graphics.Canvas;

import com.draradex.solar.flowdiagram.FlowLegend;

/**
 * Draws the dot that runs along a legend's flow line.
 */
public abstract class IDotRender {

    protected Context mContext;

    public IDotRender(Context context) {
        this.mContext = context;
    }

    /**
     * @param fraction how far the dot has run along the line in the flow's direction, [0, 1)
     */
    public abstract void drawDot(Canvas canvas, FlowLegend legend, float fraction);
}
