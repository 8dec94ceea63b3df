/*
 * Declares the Retrofit GET for the online document list, filtered by the channel, platform code,
 * scene and version query parameters.
 */
package com.calsaria.deyeicloudcn.okhttp.service;

import com.calsaria.deyeicloudcn.okhttp.retBean.OnlineDocumentRetBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface OperationService {
    /**
     * Relative path, so Retrofit appends it to the base URL's path.
     */
    public static final String OPERATION_DOC_PATH = "announcement-s/document";

    /**
     * @Description:运营接口，获取在线文档列表/getDocList
     */
    @GET(OPERATION_DOC_PATH + "/getDocList")
    Observable<OnlineDocumentRetBean> getOnlineDocumentList(@Query("channel") String channel,@Query("platformCode") String platformCode,@Query("scene") String scene,@Query("version") String version);
}
