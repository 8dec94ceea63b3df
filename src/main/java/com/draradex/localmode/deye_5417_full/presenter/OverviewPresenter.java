/*
 * Presents the overview screen. A fresh OverviewModel is built on each attachView and reports back
 * through one shared model callback, which forwards catalogs, single item values, full value lists
 * and completion to the view. Every forward first checks isAttach, so replies that arrive after
 * detachView are dropped.
 */
package com.draradex.localmode.deye_5417_full.presenter;

import android.content.Context;

import com.draradex.localmode.deye_5417_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5417_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5417_full.contract.IOverviewContract;
import com.draradex.localmode.deye_5417_full.model.OverviewModel;

import java.util.List;

public final class OverviewPresenter extends BasePres<IOverviewContract.IViewCallback> {

    private OverviewModel mOverviewModel;

    public OverviewPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(IOverviewContract.IViewCallback viewCallback) {
        super.attachView(viewCallback);
        // The model exists only after this runs, so attachView must come before getCatalogs and
        // getItemListValues.
        mOverviewModel = new OverviewModel(getContext(), mModelCallback);
    }

    private final IOverviewContract.IModelCallback mModelCallback = new IOverviewContract.IModelCallback() {
        @Override
        public void getResource(List<CatalogEntity> catalogList) {
            if (!isAttach()) {
                return;
            }
            getViewCallback().onCatalogList(catalogList);
        }

        @Override
        public void getItemValue(BaseItemEntity item) {
            if (!isAttach()) {
                return;
            }
            // The item's loading flag is cleared before the view redraws it.
            item.setLoading(false);
            getViewCallback().onUpdateItem(item);
        }

        @Override
        public void getAllValue(List<CatalogEntity> catalogList) {
            if (!isAttach()) {
                return;
            }
            getViewCallback().onUpdateAll(catalogList);
        }

        @Override
        public void allItemsComplete() {
            if (!isAttach()) {
                return;
            }
            getViewCallback().onComplete();

        }
    };

    /**
     * Unlike getItemListValues, this asks the model even when no view is attached; the callback
     * then discards the result.
     */
    public void getCatalogs() {
        mOverviewModel.getResource();
    }

    public void getItemListValues() {
        if (!isAttach()) {
            return;
        }
        mOverviewModel.getItemListValues();
    }
}
