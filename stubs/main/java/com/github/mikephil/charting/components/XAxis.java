// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    /** Labels are drawn below the chart, the one position the charts ask for. */
    public void setPosition(XAxisPosition position) {
    }
}
