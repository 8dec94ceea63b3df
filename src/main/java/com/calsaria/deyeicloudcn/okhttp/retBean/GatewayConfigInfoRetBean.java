package com.calsaria.deyeicloudcn.okhttp.retBean;

/**
 * Answer of the cloud API's GatewayConfigInfo call; its fields belong to the cloud API (issue 5).
 */
public class GatewayConfigInfoRetBean extends BaseRetBean {
}
