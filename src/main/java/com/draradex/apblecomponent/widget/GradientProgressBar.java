/*
 * Draws a full-width rounded track, then a rounded fill from the left edge whose gradient spans
 * only the filled part. Both setters store their value unclamped and request a redraw; the ratio
 * is capped only while drawing.
 */
package com.draradex.apblecomponent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.draradex.apblecomponent.R;

/**
 * A horizontal bar whose filled part, progress / max of the width, is drawn with a gradient.
 */
public class GradientProgressBar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mMax = 100F;
    private float mProgress = 0F;

    public GradientProgressBar(Context context) {
        this(context, null);
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(context.getResources().getColor(R.color.apble_progress_track));
    }

    public void setMax(float max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as corner radius makes both ends fully round.
        float radius = getHeight() / 2F;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // Returning here also keeps a zero max out of the division below.
        if (mMax <= 0 || mProgress <= 0) {
            return;
        }
        // Example: progress 30 of max 120 on a 400-pixel view fills 400 × 0.25 = 100 pixels;
        // progress above max fills the whole width.
        float right = getWidth() * Math.min(mProgress / mMax, 1F);
        // Built anew each draw because the gradient ends where the fill ends.
        mProgressPaint.setShader(new LinearGradient(0, 0, right, 0,
                getResources().getColor(R.color.apble_progress_start), getResources().getColor(R.color.apble_progress_end), Shader.TileMode.CLAMP));
        mRect.set(0, 0, right, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
    }
}
