/*
 * Callback told whether the user may currently switch to another category.
 */
package com.draradex.localmode.deye_5412_full.contract;

public interface IChangeCategoryListener {

    void onChangeCategoryEnable(boolean enable);
}
