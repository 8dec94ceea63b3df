/*
 * View side of a read screen: the presenter hands it the whole directory list, and separately
 * hands it lists of items whose values are being refreshed.
 */
package com.draradex.localmode.dy_5407_full.presenter;

import com.draradex.localmodelibrary2.bean.item.Directory;
import com.draradex.localmodelibrary2.bean.item.Item;
import com.draradex.localmodelibrary2.presenter.BaseContract;

import java.util.List;

public interface IReadViewCallback extends BaseContract.IBaseViewCallback {

    void setDirectoryList(List<Directory> directoryList);

    void setItemList(List<Item> itemList);

}
