/*
 * Runs the realtime screen through RealtimeModel. Catalogs and item lists are forwarded as they
 * load. getItemListValues blanks the current values, locks category change and refreshing, and
 * lets the model report values back item by item. On allItemsComplete the locks lift and the view
 * is told the round is complete. Replies after detachView are dropped.
 */
package com.draradex.localmode.deye_5417_full.presenter;

import android.content.Context;

import com.draradex.localmode.deye_5417_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5417_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5417_full.bean.item.RegisterEntity;
import com.draradex.localmode.deye_5417_full.contract.IRealtimeContract;
import com.draradex.localmode.deye_5417_full.model.RealtimeModel;

import java.util.List;

public final class RealtimePresenter extends BasePres<IRealtimeContract.IViewCallback> {

    private RealtimeModel mRealtimeModel;

    public RealtimePresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(IRealtimeContract.IViewCallback viewCallback) {
        super.attachView(viewCallback);
        // The model is created on each attach, and the public request methods rely on it existing.
        mRealtimeModel = new RealtimeModel(getContext(), mModelCallback);
    }

    private final IRealtimeContract.IModelCallback mModelCallback = new IRealtimeContract.IModelCallback() {
        @Override
        public void getResource(List<CatalogEntity> catalogList) {
            if (!isAttach()) {
                return;
            }
            getViewCallback().onCatalogList(catalogList);
        }

        @Override
        public void getItemList(List<BaseItemEntity> itemList) {
            if (!isAttach()) {
                return;
            }
            getViewCallback().onItemList(itemList);
        }

        @Override
        public void getItemValue(BaseItemEntity item) {
            if (!isAttach()) {
                return;
            }
            // Clears the flag set in getItemListValues before the view redraws the item.
            item.setLoading(false);
            getViewCallback().onRefreshItem(item);
        }

        @Override
        public void allItemsComplete() {
            if (!isAttach()) {
                return;
            }
            getViewCallback().setChangeCategoryEnable(true);
            getViewCallback().onRefreshable(true);
            getViewCallback().onComplete();
        }
    };

    public void getCatalogs() {
        mRealtimeModel.getResource();
    }

    public void getItemList(CatalogEntity catalog) {
        // Unlike getItemListValues, this has no attach check; a reply that comes after detach is
        // dropped by the callback.
        mRealtimeModel.getItemList(catalog);
    }

    public void getItemListValues(CatalogEntity catalog) {
        if (!isAttach()) {
            return;
        }
        getViewCallback().setChangeCategoryEnable(false);
        getViewCallback().onRefreshable(false);

        // Works on the catalog's own item list, which is also the list the view receives, so the
        // view sees the blanked values and loading flags.
        for (BaseItemEntity item : catalog.getItems()) {
            item.setLoading(true);
            List<RegisterEntity> registers = item.getRegisters();
            for (RegisterEntity rE : registers) {
                rE.setValue("");
            }
        }
        getViewCallback().onItemListLoading(catalog.getItems());
        mRealtimeModel.getItemListValues(catalog);
    }
}
