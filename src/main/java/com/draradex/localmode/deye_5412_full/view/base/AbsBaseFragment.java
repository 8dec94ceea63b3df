package com.draradex.localmode.deye_5412_full.view.base;

import androidx.viewbinding.ViewBinding;

/**
 * Base fragment of the 5412 tabs: the same binding and init hooks as local mode 5417's.
 */
public abstract class AbsBaseFragment<V extends ViewBinding> extends com.draradex.localmode.deye_5417_full.view.base.AbsBaseFragment<V> {
}
