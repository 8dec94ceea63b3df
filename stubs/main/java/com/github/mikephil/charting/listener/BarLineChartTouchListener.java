// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;

/** A chart's touches: a tap selects the nearest entry, a drag pans (or selects), two fingers zoom along x. */
public class BarLineChartTouchListener implements View.OnTouchListener {

    private static final int NONE = 0, DRAG = 1, PINCH = 2;

    protected final BarLineChartBase<?> mChart;
    /** The chart's zoom and pan. */
    protected final Matrix mMatrix;
    private final Matrix mSavedMatrix = new Matrix();
    private final float mDragTriggerDist;
    private int mMode = NONE;
    private float mStartX, mStartY, mStartSpacing, mMidX;

    /** dragTriggerDistance: dp a finger must move before a touch counts as a drag. */
    public BarLineChartTouchListener(BarLineChartBase<?> chart, Matrix touchMatrix, float dragTriggerDistance) {
        mChart = chart;
        mMatrix = touchMatrix;
        mDragTriggerDist = dragTriggerDistance * chart.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener gestures = mChart.getOnChartGestureListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSavedMatrix.set(mMatrix);
                mStartX = event.getX();
                mStartY = event.getY();
                mMode = NONE;
                if (gestures != null) {
                    gestures.onChartGestureStart(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2 && mChart.isScaleXEnabled()) {
                    mSavedMatrix.set(mMatrix);
                    mStartSpacing = Math.abs(event.getX(0) - event.getX(1));
                    mMidX = (event.getX(0) + event.getX(1)) / 2f;
                    mMode = PINCH;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == PINCH) {
                    if (event.getPointerCount() >= 2 && mStartSpacing > 0) {
                        Matrix m = new Matrix(mSavedMatrix);
                        float scale = Math.abs(event.getX(0) - event.getX(1)) / mStartSpacing;
                        // Only x is scaled, around the starting midpoint. The library can also
                        // scale y and reports each step through onChartScale, which this stub
                        // never calls.
                        m.postScale(scale, 1f, mMidX, 0f);
                        mChart.getViewPortHandler().refresh(m, mChart.getMaxScaleX());
                        mChart.invalidate();
                    }
                    break;
                }
                float dX = event.getX() - mStartX, dY = event.getY() - mStartY;
                if (mMode == NONE && Math.hypot(dX, dY) > mDragTriggerDist) {
                    mMode = DRAG;
                }
                if (mMode == DRAG) {
                    // When highlight-per-drag is on, this stub always highlights. The library pans
                    // instead when the chart is zoomed in or offset.
                    if (mChart.isHighlightPerDragEnabled()) {
                        mChart.highlightValue(mChart.getHighlightByTouchPoint(event.getX(), event.getY()), true);
                    } else if (mChart.isDragEnabled()) {
                        Matrix m = new Matrix(mSavedMatrix);
                        // Pans along x only and ignores dY. Unlike the library, no fling continues
                        // after the finger lifts.
                        m.postTranslate(dX, 0f);
                        mChart.getViewPortHandler().refresh(m, mChart.getMaxScaleX());
                        mChart.invalidate();
                        if (gestures != null) {
                            gestures.onChartTranslate(event, dX, dY);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is any touch that never passed the drag distance. Unlike the library, this
                // stub has no double-tap zoom and no single-tap callback.
                if (mMode == NONE) {
                    mChart.highlightValue(mChart.getHighlightByTouchPoint(event.getX(), event.getY()), true);
                }
                mMode = NONE;
                if (gestures != null) {
                    gestures.onChartGestureEnd(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                if (gestures != null) {
                    gestures.onChartGestureEnd(event);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
