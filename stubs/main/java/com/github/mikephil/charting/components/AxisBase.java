// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** An axis: its range, its labels and how its line, grid and labels are drawn. */
public abstract class AxisBase extends ComponentBase {

    private int mTextColor = Color.BLACK;
    private float mTextSize = 10f;
    private int mGridColor = Color.LTGRAY;
    private float mGridLineWidth = 1f;
    private DashPathEffect mGridDashPathEffect;
    private int mAxisLineColor = Color.GRAY;
    private boolean mDrawLabels = true;
    private boolean mCustomMinimum;
    private boolean mCustomMaximum;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private float mGranularity;
    private boolean mCenterAxisLabels;
    private IAxisValueFormatter mValueFormatter;

    public float mAxisMinimum;
    public float mAxisMaximum;
    /** Where grid lines go (labels are half a step on when centred). */
    public float[] mEntries = new float[0];
    /** Decimals that the step between labels needs. */
    public int mDecimals;
    private float mLabelOffset;

    public void setTextColor(int color) {
        mTextColor = color;
    }

    /** In dp. */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    /** In dp. */
    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    /** Fixes the axis' lower end; otherwise the data decides it. */
    public void setAxisMinimum(float min) {
        mCustomMinimum = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMaximum = true;
        mAxisMaximum = max;
    }

    /** Lets the data decide the lower end again. */
    public void resetAxisMinimum() {
        mCustomMinimum = false;
    }

    public void resetAxisMaximum() {
        mCustomMaximum = false;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** With force, exactly count labels from the minimum to the maximum; else about count at a round step. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    /** Labels are this far apart, or a round multiple of it. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    /** Puts each label in the middle between two grid lines. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    /** Takes the data's range for the ends not fixed by the caller, then places the labels. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomMinimum) {
            mAxisMinimum = dataMin;
        }
        if (!mCustomMaximum) {
            mAxisMaximum = dataMax;
        }
        if (mAxisMaximum <= mAxisMinimum) {
            mAxisMaximum = mAxisMinimum + 1f;
        }
        float range = mAxisMaximum - mAxisMinimum;
        float step = range / (mLabelCount - 1);
        if (!mForceLabels) {
            // A round step (1, 2 or 5 times a power of ten), in units of the granularity when one is set
            double raw = mGranularity > 0 ? step / mGranularity : step;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double n = raw / magnitude;
            double round = (n < 1.5 ? 1 : n < 3 ? 2 : n < 7 ? 5 : 10) * magnitude;
            step = (float) (mGranularity > 0 ? Math.max(1, round) * mGranularity : round);
        }
        int count = mForceLabels ? mLabelCount : (int) Math.floor(range / step + 1e-4) + 1;
        mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            mEntries[i] = mAxisMinimum + i * step;
        }
        mLabelOffset = mCenterAxisLabels ? step / 2f : 0f;
        mDecimals = step < 1 ? (int) Math.ceil(-Math.log10(step)) : 0;
    }

    /** Where the i-th label goes. */
    public float getLabelPosition(int i) {
        return mEntries[i] + mLabelOffset;
    }

    public String getFormattedLabel(float value) {
        IAxisValueFormatter f = mValueFormatter != null ? mValueFormatter : new DefaultAxisValueFormatter(mDecimals);
        return f.getFormattedValue(value, this);
    }
}
