/*
 * Response of the local AP network-config support check; its payload sits in data.
 */
package com.calsaria.deyeicloudcn.okhttp.retBean;

/**
 * @Description: 检查是否支持本地AP配网接口返回结果
 */
public class CheckDeviceSupportBean extends BaseRetBean {

    public SnBean data;

    /**
     * Payload fields; channels lists the supported channel types.
     */
    public static class SnBean {

        public String deviceName;
        public String localCommMode;
        // 支持的通道类型
        public String[] channels;
    }
}
