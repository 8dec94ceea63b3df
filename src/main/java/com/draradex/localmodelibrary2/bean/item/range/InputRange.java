package com.draradex.localmodelibrary2.bean.item.range;

/**
 * The smallest and largest number an input item accepts, both included.
 */
public class InputRange extends Range {
    private final double min;
    private final double max;

    public InputRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }
}
