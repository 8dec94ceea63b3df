/*
 * Callbacks between the 5412 parameter screen's model and view. The model reports catalogs, item
 * lists, single values and the outcome of a write. The view shows lists, loading states and write
 * results, and opens the editor for an item.
 */
package com.draradex.localmode.deye_5412_full.contract;

import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;

import java.util.List;

public interface IParamsContract {

    interface IModelCallback {

        void getResource(List<CatalogEntity> data);

        void getItemList(List<BaseItemEntity> data);

        void allItemsComplete();

        void getItemValue(BaseItemEntity item);

        /**
         * A write ends in exactly one of these two callbacks; writeFailed carries the error text
         * for the view's onWriteFailed.
         */
        void writeSuccess();

        void writeFailed(String error);

    }

    interface IViewCallback {

        void onCatalogList(List<CatalogEntity> data);

        void onItemList(List<BaseItemEntity> data);

        void onItemListLoading(List<BaseItemEntity> data);

        void onRefreshItem(BaseItemEntity item);

        void onRefreshable(boolean canRefresh);

        void setChangeCategoryEnable(boolean enable);

        void showLoading(boolean show);

        void onWriteLoading(boolean show, BaseItemEntity item);

        void onWriteSuccess();

        void onWriteFailed(String error);

        /**
         * The show flag tells the view whether to open or close this editor for the given item.
         */
        void onInputDialog(boolean show, BaseItemEntity item);

        void onSingleChoiceDialog(boolean show, BaseItemEntity item);

        void onTimePicker(boolean show, BaseItemEntity item);

    }
}
