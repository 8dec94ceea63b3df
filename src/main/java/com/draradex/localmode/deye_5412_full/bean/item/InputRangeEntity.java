package com.draradex.localmode.deye_5412_full.bean.item;

import java.io.Serializable;

/**
 * One range an input value may fall in, bounds included.
 */
public class InputRangeEntity implements Serializable {
    private double min;
    private double max;

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }
}
