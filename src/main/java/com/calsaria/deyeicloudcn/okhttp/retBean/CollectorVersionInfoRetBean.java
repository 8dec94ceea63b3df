/*
 * Adds a single lastDate field to the common status fields, read and written through plain
 * accessors.
 */
package com.calsaria.deyeicloudcn.okhttp.retBean;

/**
 * Answer of DeviceService.getCollectorVersionInfo.
 */
public class CollectorVersionInfoRetBean extends BaseRetBean {

    private String lastDate;

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }
}
