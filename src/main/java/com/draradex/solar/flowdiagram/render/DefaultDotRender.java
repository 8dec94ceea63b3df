/*
 * Draws a legend's moving dot: it measures the legend's path, turns the fraction into a distance
 * from the path start, reversed for REVERSE flow, and paints a translucent ring with an opaque
 * core at that point.
 */
package com.draradex.solar.flowdiagram.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathMeasure;

import com.draradex.solar.flowdiagram.FlowLegend;
import com.draradex.solar.flowdiagram.SizeUtils;

/**
 * A round dot with a translucent ring, placed on the legend's path. Setters take dp and store px.
 */
public class DefaultDotRender extends IDotRender {

    private int mDotColor = Color.parseColor("#3485FF");
    private int mDotRadius;
    private int mDotStrokeWidth;

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] mPos = new float[2];

    public DefaultDotRender(Context context) {
        super(context);
        // Defaults are a 3 dp radius and a 2 dp ring, converted once here; the setters convert
        // their dp arguments the same way.
        mDotRadius = SizeUtils.dp2px(context, 3);
        mDotStrokeWidth = SizeUtils.dp2px(context, 2);
    }

    public void setDotColor(int dotColor) {
        mDotColor = dotColor;
    }

    public void setDotRadius(int dotRadius) {
        mDotRadius = SizeUtils.dp2px(mContext, dotRadius);
    }

    public void setDotStrokeWidth(int dotStrokeWidth) {
        mDotStrokeWidth = SizeUtils.dp2px(mContext, dotStrokeWidth);
    }

    @Override
    public void drawDot(Canvas canvas, FlowLegend legend, float fraction) {
        if (canvas == null || legend == null || legend.getPath() == null) {
            return;
        }
        PathMeasure measure = new PathMeasure(legend.getPath(), false);
        float length = measure.getLength();
        // The path runs from the legend to the center: a reverse flow runs it backwards
        float distance = legend.getFlowDirection() == FlowLegend.FlowDirection.REVERSE ? length * (1 - fraction) : length * fraction;
        // getPosTan returns false for an empty path, and then nothing is drawn.
        if (!measure.getPosTan(distance, mPos, null)) {
            return;
        }
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(mDotColor);
        // setColor also sets alpha from the color, so the alpha must be set after it; the ring is
        // drawn first so the opaque core covers its middle.
        mDotPaint.setAlpha(0x66);
        canvas.drawCircle(mPos[0], mPos[1], mDotRadius + mDotStrokeWidth, mDotPaint);
        mDotPaint.setAlpha(0xFF);
        canvas.drawCircle(mPos[0], mPos[1], mDotRadius, mDotPaint);
    }
}
