/*
 * Drives the parameter screen. It loads catalogs and a catalog's items through ParamsModel,
 * refreshes their values, opens an editor for one item and writes a new value back. While values
 * refresh, category switching and refreshing are disabled on the view, and they are re-enabled
 * only when the model reports all items complete. A write shows a loading state that writeSuccess
 * or writeFailed ends. Model replies after detachView are dropped by the isAttach checks.
 */
package com.draradex.localmode.deye_5417_full.presenter;

import android.content.Context;

import com.draradex.localmode.deye_5417_full.R;
import com.draradex.localmode.deye_5417_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5417_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5417_full.bean.item.RegisterEntity;
import com.draradex.localmode.deye_5417_full.contract.IParamsContract;
import com.draradex.localmode.deye_5417_full.model.ParamsModel;

import java.util.List;

public final class ParamsPresenter extends BasePres<IParamsContract.IViewCallback> {

    private ParamsModel mParamsModel;

    public ParamsPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(IParamsContract.IViewCallback viewCallback) {
        super.attachView(viewCallback);
        mParamsModel = new ParamsModel(getContext(), mModelCallback);
    }

    @Override
    public void detachView() {
        super.detachView();
        // As well as dropping the view, this flags the model to force-stop.
        mParamsModel.setForceStop(true);
    }

    private final IParamsContract.IModelCallback mModelCallback = new IParamsContract.IModelCallback() {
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
            // Ends the loading indicator that getItemList turned on.
            getViewCallback().showLoading(false);
            getViewCallback().onItemList(itemList);
        }

        @Override
        public void getItemValue(BaseItemEntity item) {
            if (!isAttach()) {
                return;
            }
            item.setLoading(false);
            getViewCallback().onRefreshItem(item);
        }

        @Override
        public void allItemsComplete() {
            if (!isAttach()) {
                return;
            }
            // Undoes the locks that getItemListValues set.
            getViewCallback().setChangeCategoryEnable(true);
            getViewCallback().onRefreshable(true);
        }

        @Override
        public void writeSuccess() {
            if (!isAttach()) {
                return;
            }
            getViewCallback().onWriteLoading(false, null);
            getViewCallback().onWriteSuccess();
        }

        @Override
        public void writeFailed(String result) {
            if (!isAttach()) {
                return;
            }
            getViewCallback().onWriteLoading(false, null);
            // If the result begins with "01", only its first four characters are shown, so
            // "01AB99" gives "(01AB)"; any other result is shown whole.
            String msg = getContext().getString(R.string.local_deye_5417_write_error);
            if (result.startsWith("01")) {
                msg += "(" + result.substring(0, 4) + ")";
            } else {
                msg += "(" + result + ")";
            }
            getViewCallback().onWriteFailed(msg);
        }
    };

    public void getCatalogs() {
        mParamsModel.getResource();
    }

    public void getItemList(CatalogEntity catalog) {
        if (!isAttach()) {
            return;
        }
        // The spinner stays on until the model's getItemList callback hides it.
        getViewCallback().showLoading(true);
        mParamsModel.getItemList(catalog);
    }

    public void getItemListValues(CatalogEntity catalog, List<BaseItemEntity> itemList) {
        if (!isAttach()) {
            return;
        }
        // These stay locked until allItemsComplete, so the user cannot change category or refresh
        // again in the middle of a read.
        getViewCallback().setChangeCategoryEnable(false);
        getViewCallback().onRefreshable(false);

        // Every item is marked as loading and its register values are blanked, so the view shows
        // placeholders instead of stale readings until each getItemValue reply arrives.
        for (BaseItemEntity item : itemList) {
            item.setLoading(true);
            List<RegisterEntity> registers = item.getRegisters();
            for (RegisterEntity rE : registers) {
                rE.setValue("");
            }
        }
        getViewCallback().onItemListLoading(itemList);
        mParamsModel.getItemListValues(catalog, itemList);
    }

    public void showDialog(BaseItemEntity item) {
        if (!isAttach()) {
            return;
        }
        // the item's interaction type decides which editor is shown
        switch (item.getInteraction()) {
            // Interaction types 1 and 3 use a text input; a type not listed here opens nothing.
            case 1:
            case 3:
                getViewCallback().onInputDialog(true, item);
                break;
            case 4:
            case 6:
                getViewCallback().onSingleChoiceDialog(true, item);
                break;
            case 10:
            case 12:
                getViewCallback().onTimePicker(true, item);
                break;
        }
    }

    public void setValue(BaseItemEntity item, String value) {
        if (!isAttach()) {
            return;
        }
        // All three editors are closed whichever kind was open, and then the write spinner is
        // shown for this item.
        getViewCallback().onInputDialog(false, item);
        getViewCallback().onSingleChoiceDialog(false, item);
        getViewCallback().onTimePicker(false, item);
        getViewCallback().onWriteLoading(true, item);
        mParamsModel.setValue(item, value);
    }
}
