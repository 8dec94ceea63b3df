// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.components;

/** A value axis on the left or right of the chart; its unit is written above its labels. */
public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mDependency;
    private String mUnit;
    private int mUnitYOffset;

    public YAxis(AxisDependency dependency) {
        mDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mDependency;
    }

    /** Null or empty: no unit. */
    public void setUnit(String unit) {
        mUnit = unit;
    }

    public String getUnit() {
        return mUnit;
    }

    /** How far (dp) the middle of the unit sits above the top of the chart. */
    public void setUnitYOffset(int offset) {
        mUnitYOffset = offset;
    }

    public int getUnitYOffset() {
        return mUnitYOffset;
    }
}
