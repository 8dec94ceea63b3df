/*
 * Response bean that adds one bundle string to the fields of BaseRetBean.
 */
package com.calsaria.deyeicloudcn.okhttp.retBean;

/**
 * @Description: ”配置“相关功能模块返回结果Bean
 */

public class ConfigBean extends BaseRetBean {
    public String bundle;
}
