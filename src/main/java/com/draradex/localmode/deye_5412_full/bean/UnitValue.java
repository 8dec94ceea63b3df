package com.draradex.localmode.deye_5412_full.bean;

/**
 * A value with the unit it is given in.
 */
public class UnitValue {
    private final double value;
    private final String unit;

    public UnitValue(double value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public double getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
