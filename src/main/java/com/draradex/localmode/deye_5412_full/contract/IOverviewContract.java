/*
 * Two callback sides of the 5412 overview: the model reports the catalog, all values or a single
 * item's value, and the view receives the matching catalog list, full update, single-item update
 * and completion.
 */
package com.draradex.localmode.deye_5412_full.contract;

import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;

import java.util.List;

public interface IOverviewContract {
    interface IModelCallback {

        void getResource(List<CatalogEntity> data);

        void allItemsComplete();

        void getAllValue(List<CatalogEntity> entity);

        void getItemValue(BaseItemEntity entity);
    }

    interface IViewCallback {
        void onComplete();

        void onCatalogList(List<CatalogEntity> catList);

        void onUpdateAll(List<CatalogEntity> list);

        void onUpdateItem(BaseItemEntity item);
    }
}
