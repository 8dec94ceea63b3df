package com.calsaria.deyeicloudcn.okhttp.requestBean;

/**
 * @Description: 请求参数基类
 */
public class BaseReqBean {
}
