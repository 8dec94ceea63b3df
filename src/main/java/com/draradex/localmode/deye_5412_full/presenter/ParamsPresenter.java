/*
 * Mediates a parameters screen. Reads of catalogs, item lists and item values, and writes of
 * single values, go to a ParamsModel built in attachView. The model's replies come back through
 * one callback that updates the attached view. While values are being read, the view's category
 * switching and refresh are turned off, and allItemsComplete turns them back on. A write runs as
 * showDialog, then setValue, then writeSuccess or writeFailed, and the last two both clear the
 * write-loading state. Callbacks do nothing once the view is detached.
 */
package com.draradex.localmode.deye_5412_full.presenter;

import android.content.Context;

import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5412_full.bean.item.RegisterEntity;
import com.draradex.localmode.deye_5412_full.contract.IParamsContract;
import com.draradex.localmode.deye_5412_full.model.ParamsModel;

import java.util.List;

public final class ParamsPresenter extends BasePres<IParamsContract.IViewCallback> {

    private ParamsModel mParamsModel;

    private final IParamsContract.IModelCallback mModelCallback = new IParamsContract.IModelCallback() {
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

            // Hides the loading indicator that getItemList turned on before the list is shown.
            getViewCallback().showLoading(false);
            getViewCallback().onItemList(list);
        }

        @Override
        public void getItemValue(BaseItemEntity itemEntity) {
            if (!isAttach()) {
                return;
            }

            // Clears the flag that getItemListValues set, item by item as each value arrives.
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
        }

        @Override
        public void writeSuccess() {
            if (!isAttach()) {
                return;
            }

            // The write-loading state started in setValue is stopped on both outcomes.
            getViewCallback().onWriteLoading(false, null);
            getViewCallback().onWriteSuccess();
        }

        @Override
        public void writeFailed(String message) {
            if (!isAttach()) {
                return;
            }

            getViewCallback().onWriteLoading(false, null);

            // The model already hands over the text to show (write error, refused, or timeout).
            getViewCallback().onWriteFailed(message);
        }
    };

    public ParamsPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(IParamsContract.IViewCallback iViewCallback) {
        super.attachView(iViewCallback);
        // The model is recreated on each attach, and every request method below depends on it
        // existing.
        mParamsModel = new ParamsModel(getContext(), mModelCallback);
    }

    public void getCatalogs() {
        mParamsModel.getResource();
    }

    public void getItemList(CatalogEntity catalogEntity) {
        if (!isAttach()) {
            return;
        }

        // Loading stays on until the model's getItemList callback turns it off.
        getViewCallback().showLoading(true);
        mParamsModel.getItemList(catalogEntity);
    }

    public void getItemListValues(CatalogEntity catalogEntity, List<BaseItemEntity> list) {
        if (!isAttach()) {
            return;
        }

        // These stay disabled until the model calls allItemsComplete.
        getViewCallback().setChangeCategoryEnable(false);
        getViewCallback().onRefreshable(false);

        // Each item is marked loading and each of its register values is emptied, so old readings
        // are not shown while new ones are read. The list is changed in place and then handed to
        // both the view and the model.
        for (BaseItemEntity itemEntity : list) {
            itemEntity.setLoading(true);
            for (RegisterEntity registerEntity : itemEntity.getRegisters()) {
                registerEntity.setValue("");
            }
        }

        getViewCallback().onItemListLoading(list);
        mParamsModel.getItemListValues(catalogEntity, list);
    }

    public void showDialog(BaseItemEntity itemEntity) {
        if (!isAttach()) {
            return;
        }

        // The interaction code picks the editor: 1 and 3 open an input dialog, 4 and 6 a
        // single-choice dialog, and 10 and 12 a time picker. Any other code opens nothing.
        switch (itemEntity.getInteraction()) {
            case 1:
            case 3:
                getViewCallback().onInputDialog(true, itemEntity);
                break;
            case 4:
                getViewCallback().onSingleChoiceDialog(true, itemEntity);
                break;
            case 6:
                getViewCallback().onSingleChoiceDialog(true, itemEntity);
                break;
            case 10:
            case 12:
                getViewCallback().onTimePicker(true, itemEntity);
                break;
        }
    }

    public void setValue(BaseItemEntity itemEntity, String value) {
        if (!isAttach()) {
            return;
        }

        // All three editors are closed, because this method is not told which one produced the
        // value.
        getViewCallback().onInputDialog(false, itemEntity);
        getViewCallback().onSingleChoiceDialog(false, itemEntity);
        getViewCallback().onTimePicker(false, itemEntity);

        // Only writeSuccess or writeFailed ends this loading state.
        getViewCallback().onWriteLoading(true, itemEntity);
        mParamsModel.setValue(itemEntity, value);
    }
}
