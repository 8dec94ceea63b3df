package com.calsaria.deyeicloudcn.module.rnCharts.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * The charts' touch listener: besides selecting and panning, it tells the chart's
 * IGenChartGestureWrapper when a one-finger drag goes on past the first or last value by more than
 * a quarter of the chart's width.
 */
public class IGENChartTouchListener extends BarLineChartTouchListener {

    private final float[] mValues = new float[9];
    private float mStartX;
    private float mStartTransX;
    private boolean mMultiTouch;

    public IGENChartTouchListener(BarLineChartBase<?> chart, Matrix touchMatrix, float dragTriggerDistance) {
        super(chart, touchMatrix, dragTriggerDistance);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mStartX = event.getX();
            mStartTransX = transX();
            mMultiTouch = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            mMultiTouch = true;
        }
        boolean handled = super.onTouch(v, event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !mMultiTouch) {
            // What the finger moved and the chart could not follow
            float beyond = (event.getX() - mStartX) - (transX() - mStartTransX);
            OnChartGestureListener listener = mChart.getOnChartGestureListener();
            if (Math.abs(beyond) > mChart.getViewPortHandler().contentWidth() / 4f
                    && listener instanceof IGenChartGestureWrapper) {
                ((IGenChartGestureWrapper) listener).onEdgeDrag(event, beyond < 0 ? 1 : -1);
            }
        }
        return handled;
    }

    private float transX() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MTRANS_X];
    }
}
