package com.calsaria.deyeicloudcn.okhttp.retBean;

import com.alibaba.fastjson.JSONObject;

/**
 * @Description: 采集器配置信息返回结果
 */
public class GatewayConfigInfoRetBean extends BaseRetBean {

    /**
     * The logger's configuration, as the server sends it.
     */
    public JSONObject data;
}
