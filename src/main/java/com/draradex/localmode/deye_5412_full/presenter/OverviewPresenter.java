/*
 * Drives an overview screen by sending requests to an OverviewModel and passing the model's
 * answers to the attached view. attachView builds the model, and the model replies through a fixed
 * callback that forwards catalogs, single item values, whole lists and completion. Each callback
 * method first checks isAttach, so answers that arrive after detachView are dropped. attachView
 * must run before getCatalogs or getItemListValues, because the model field stays null until then.
 */
package com.draradex.localmode.deye_5412_full.presenter;

import android.content.Context;

import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5412_full.contract.IOverviewContract;
import com.draradex.localmode.deye_5412_full.model.OverviewModel;

import java.util.List;

public final class OverviewPresenter extends BasePres<IOverviewContract.IViewCallback> {

    private OverviewModel mOverviewModel;

    private final IOverviewContract.IModelCallback mModelCallback = new IOverviewContract.IModelCallback() {
        @Override
        public void getResource(List<CatalogEntity> list) {
            if (!isAttach()) {
                return;
            }

            getViewCallback().onCatalogList(list);
        }

        @Override
        public void getItemValue(BaseItemEntity itemEntity) {
            if (!isAttach()) {
                return;
            }

            // The loading flag is cleared before the view redraws the item, so the item shows as
            // finished.
            itemEntity.setLoading(false);
            getViewCallback().onUpdateItem(itemEntity);
        }

        @Override
        public void getAllValue(List<CatalogEntity> list) {
            if (!isAttach()) {
                return;
            }

            getViewCallback().onUpdateAll(list);
        }

        @Override
        public void allItemsComplete() {
            if (!isAttach()) {
                return;
            }

            getViewCallback().onComplete();
        }
    };

    public OverviewPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(IOverviewContract.IViewCallback iViewCallback) {
        super.attachView(iViewCallback);
        // A new model is made on each attach, and every one shares the same callback instance.
        mOverviewModel = new OverviewModel(getContext(), mModelCallback);
    }

    public void getCatalogs() {
        // This does not check isAttach, so it needs attachView to have run at least once to create
        // the model.
        mOverviewModel.getResource();
    }

    public void getItemListValues() {
        if (!isAttach()) {
            return;
        }

        mOverviewModel.getItemListValues();
    }
}
