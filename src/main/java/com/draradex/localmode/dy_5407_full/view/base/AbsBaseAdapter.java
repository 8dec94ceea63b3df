package com.draradex.localmode.dy_5407_full.view.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Base list adapter of the 5407 screens: the same rows, selection, clickable flag and click handling
 * as local mode 5417's (OnItemClickListener included).
 */
public abstract class AbsBaseAdapter<T, V extends ViewBinding, VH extends RecyclerView.ViewHolder>
        extends com.draradex.localmode.deye_5417_full.view.base.AbsBaseAdapter<T, V, VH> {
}
