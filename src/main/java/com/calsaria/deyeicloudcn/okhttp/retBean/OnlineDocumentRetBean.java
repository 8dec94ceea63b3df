package com.calsaria.deyeicloudcn.okhttp.retBean;

import com.alibaba.fastjson.JSONArray;

/**
 * @Description: 在线文档列表返回结果
 */
public class OnlineDocumentRetBean extends BaseRetBean {

    /**
     * The documents, as the server sends them.
     */
    public JSONArray data;
}
