package com.calsaria.deyeicloudcn.module.rnCharts.listener;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * Chart gesture listener with nothing to do by default; subclasses override what they need, such as
 * onEdgeDrag, which IGENChartTouchListener calls.
 */
public class IGenChartGestureWrapper implements OnChartGestureListener {

    @Override
    public void onChartGestureStart(MotionEvent me) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }

    /**
     * The user dragged past the first or last value: direction 1 past the last (the finger moving
     * left, towards later data), -1 past the first.
     */
    public void onEdgeDrag(MotionEvent event, int direction) {
    }
}
