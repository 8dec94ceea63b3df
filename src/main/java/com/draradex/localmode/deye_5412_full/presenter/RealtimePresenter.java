/*
 * Presents a live-values screen through a RealtimeModel created in attachView. The model's
 * callback relays catalogs, item lists and per-item values to the attached view. getItemListValues
 * resets the catalog's own items and locks category change and refresh. allItemsComplete unlocks
 * them and signals completion. Callback methods do nothing after detachView.
 */
package com.draradex.localmode.deye_5412_full.presenter;

import android.content.Context;

import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5412_full.bean.item.RegisterEntity;
import com.draradex.localmode.deye_5412_full.contract.IRealtimeContract;
import com.draradex.localmode.deye_5412_full.model.RealtimeModel;

import java.util.List;

public final class RealtimePresenter extends BasePres<IRealtimeContract.IViewCallback> {

    private RealtimeModel mRealtimeModel;

    private final IRealtimeContract.IModelCallback mModelCallback = new IRealtimeContract.IModelCallback() {
        @Override
        public void getResource(List<CatalogEntity> list) {
            if (!isAttach()) {
                return;
            }

            getViewCallback().onCatalogList(list);
        }

        @Override
        public void getItemList(List<BaseItemEntity> list) {
            if (!isAttach()) {
                return;
            }

            getViewCallback().onItemList(list);
        }

        @Override
        public void getItemValue(BaseItemEntity itemEntity) {
            if (!isAttach()) {
                return;
            }

            // Clears the flag that getItemListValues set before the view refreshes this item.
            itemEntity.setLoading(false);
            getViewCallback().onRefreshItem(itemEntity);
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

    public RealtimePresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(IRealtimeContract.IViewCallback iViewCallback) {
        super.attachView(iViewCallback);
        mRealtimeModel = new RealtimeModel(getContext(), mModelCallback);
    }

    public void getCatalogs() {
        mRealtimeModel.getResource();
    }

    public void getItemList(CatalogEntity catalogEntity) {
        // There is no isAttach check here, so the model from attachView must already exist.
        mRealtimeModel.getItemList(catalogEntity);
    }

    public void getItemListValues(CatalogEntity catalogEntity) {
        if (!isAttach()) {
            return;
        }

        getViewCallback().setChangeCategoryEnable(false);
        getViewCallback().onRefreshable(false);

        // The items are taken from the catalog itself, so the model is passed only the catalog,
        // not a separate list.
        List<BaseItemEntity> list = catalogEntity.getItems();
        for (BaseItemEntity itemEntity : list) {
            itemEntity.setLoading(true);
            for (RegisterEntity registerEntity : itemEntity.getRegisters()) {
                registerEntity.setValue("");
            }
        }

        getViewCallback().onItemListLoading(list);
        mRealtimeModel.getItemListValues(catalogEntity);
    }
}
