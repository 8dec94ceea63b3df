/*
 * Fetches the online document list through OperationService and ApiTransformer, fixing the channel
 * to "Android" and leaving version unset. The instance form uses the constructor's activity; the
 * static form takes one per call.
 */
package com.calsaria.deyeicloudcn.okhttp.serviceImpl;

import com.calsaria.deyeicloudcn.base.AbstractAppCompatActivity;
import com.calsaria.deyeicloudcn.okhttp.ServiceFactory;
import com.calsaria.deyeicloudcn.okhttp.retBean.OnlineDocumentRetBean;
import com.calsaria.deyeicloudcn.okhttp.service.OperationService;
import com.calsaria.deyeicloudcn.rxjava.transformer.ApiTransformer;
import com.draradex.basecomponent.activity.AbstractActivity;

import rx.Observable;

/**
 * @Description: ”运营接口“相关功能
 */
public class OperationServiceImpl {
    private AbstractActivity ctx;

    public OperationServiceImpl(AbstractActivity ctx) {
        this.ctx = ctx;
    }

    /**
     * @Description: 运营管理，获取在线文档列表
     */
    public Observable<OnlineDocumentRetBean> getOnlineDocumentList(String docCategory, String platformCode, boolean bShowProgressDialog) {
        OperationService service = ServiceFactory.instanceOperationService();
        // Argument order matters here: docCategory fills the scene parameter, and Retrofit omits
        // the null version from the query.
        return service.getOnlineDocumentList("Android",platformCode,docCategory,null)
                .compose(ApiTransformer.apiTransformer(ctx, bShowProgressDialog));
    }

    /**
     * @Description: 运营管理，获取在线文档列表
     */
    public static Observable<OnlineDocumentRetBean> getOnlineDocumentList(AbstractAppCompatActivity ctx, String docCategory, String platformCode, boolean bShowProgressDialog) {
        OperationService service = ServiceFactory.instanceOperationService();
        // Passing an AbstractAppCompatActivity selects that overload of apiTransformer; the
        // pipeline is otherwise the same.
        return service.getOnlineDocumentList("Android",platformCode,docCategory,null)
                .compose(ApiTransformer.apiTransformer(ctx, bShowProgressDialog));
    }

}
