// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/** Where the data is drawn inside the chart (the content), and the zoom and pan that touches apply to it. */
public class ViewPortHandler {

    private final Matrix mMatrixTouch = new Matrix();
    private final RectF mContentRect = new RectF();
    private final float[] mValues = new float[9];
    private float mChartWidth;
    private float mChartHeight;

    /** Zoom and pan along x, in pixels. */
    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float getScaleX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    public float getTransX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MTRANS_X];
    }

    /**
     * Takes the new zoom and pan, zooming x between 1 and maxScaleX only and keeping the content filled
     * (no panning past the first or last value). Returns the matrix now in force.
     */
    public Matrix refresh(Matrix newMatrix, float maxScaleX) {
        newMatrix.getValues(mValues);
        float scale = Math.max(1f, Math.min(maxScaleX, mValues[Matrix.MSCALE_X]));
        float trans = mValues[Matrix.MTRANS_X];
        trans = Math.min(mContentRect.left * (1 - scale), Math.max(mContentRect.right * (1 - scale), trans));
        mMatrixTouch.setScale(scale, 1f);
        mMatrixTouch.postTranslate(trans, 0f);
        return mMatrixTouch;
    }
}
