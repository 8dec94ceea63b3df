/*
 * Holds one chart point's numeric value with its timestamp string, both mutable; the value is a
 * boxed Double, so it may be null.
 */
package com.calsaria.deyeicloudcn.module.rnCharts.bean;

public class ChartDataExtra {

    Double mValue;
    String mTimeStamp;

    public ChartDataExtra(Double value, String timeStamp) {
        this.mValue = value;
        this.mTimeStamp = timeStamp;
    }

    public Double getValue() {
        return mValue;
    }

    public void setValue(Double value) {
        this.mValue = value;
    }


    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

}
