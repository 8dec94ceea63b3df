package com.draradex.localmode.deye_5412_full.view.base;

import androidx.viewbinding.ViewBinding;

/**
 * Base activity of the 5412 screens: the same binding, init hooks and BLE connection toasts as local
 * mode 5417's.
 */
public abstract class AbsBaseActivity<V extends ViewBinding> extends com.draradex.localmode.deye_5417_full.view.base.AbsBaseActivity<V> {
}
