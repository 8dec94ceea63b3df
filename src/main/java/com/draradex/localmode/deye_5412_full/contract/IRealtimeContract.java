/*
 * Callbacks between the 5412 realtime screen's model and view: the model reports catalogs, an item
 * list, single values and when all items are done, and the view shows them and whether it may
 * refresh or change category.
 */
package com.draradex.localmode.deye_5412_full.contract;

import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;

import java.util.List;

public interface IRealtimeContract {
    interface IModelCallback {

        void getResource(List<CatalogEntity> data);

        void getItemList(List<BaseItemEntity> data);

        void allItemsComplete();

        /**
         * Reports one item whose value has been read, as opposed to getItemList, which hands over
         * the whole list.
         */
        void getItemValue(BaseItemEntity item);
    }

    interface IViewCallback {
        void setChangeCategoryEnable(boolean enable);

        void onComplete();

        void onCatalogList(List<CatalogEntity> data);

        void onItemList(List<BaseItemEntity> data);

        void onItemListLoading(List<BaseItemEntity> data);

        void onRefreshItem(BaseItemEntity item);

        void onRefreshable(boolean canRefresh);

    }
}
