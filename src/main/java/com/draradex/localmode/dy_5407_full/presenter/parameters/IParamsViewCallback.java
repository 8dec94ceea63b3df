/*
 * Declares the view callbacks a parameters screen implements on top of IReadViewCallback. For each
 * dialog kind (time, tied item list, uniterming, input, multiple choice) it provides a loading, a
 * dismiss, a show and an error callback. onRefreshItem hands back one changed Item.
 */
package com.draradex.localmode.dy_5407_full.presenter.parameters;

import com.draradex.localmode.dy_5407_full.presenter.IReadViewCallback;
import com.draradex.localmodelibrary2.bean.item.Item;

import java.util.List;

public interface IParamsViewCallback extends IReadViewCallback {
    void showInputDialog(Item item);

    void timeDialogLoading();
    void timeDialogDismiss();

    void tiedItemListDialogLoading();
    void tiedItemListDialogDismiss();

    void unitermingDialogLoading();
    void unitermingDialogDismiss();

    void inputDialogLoading();
    void inputDialogDismiss();

    void multipleChoiceDialogLoading();
    void multipleChoiceDialogDismiss();

    void showTimeDialog(Item item);
    void showTiedItemListDialog(List<Item> itemList);
    void showUnitermingDialog(Item item);
    void showMultipleChoiceDialog(Item item);

    void onTimeDialogError(String error);
    void onTiedItemListDialogError(String error);
    void onUnitermingDialogError(String error);
    void onMultipleChoiceDialogError(String error);

    void onInputDialogError(String error);
    void onRefreshItem(Item item);
}
