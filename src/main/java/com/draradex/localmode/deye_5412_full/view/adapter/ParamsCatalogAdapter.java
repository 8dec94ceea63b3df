/*
 * Renders the params catalog list with only each catalog's title, without the selection styling
 * CatalogAdapter applies. Taps go to the base adapter's listener while one is set and the adapter
 * is clickable.
 */
package com.draradex.localmode.deye_5412_full.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5412_full.databinding.LocalDy5412AdapterParmasCatalogListBinding;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseAdapter;

public final class ParamsCatalogAdapter extends AbsBaseAdapter<CatalogEntity, LocalDy5412AdapterParmasCatalogListBinding, ParamsCatalogAdapter.MyHolder> {

    @Override
    protected LocalDy5412AdapterParmasCatalogListBinding getViewBinding(ViewGroup parent) {
        return LocalDy5412AdapterParmasCatalogListBinding.inflate(LayoutInflater.from(getContext()), parent, false);
    }

    @Override
    protected MyHolder getViewHolder(LocalDy5412AdapterParmasCatalogListBinding binding) {
        return new MyHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        CatalogEntity data = getData(position);
        // Only the title is bound, so selection changes make no visible difference in this list.
        holder.mViewBinding.tvCatName.setText(data.getCatalogTitle());
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final LocalDy5412AdapterParmasCatalogListBinding mViewBinding;

        public MyHolder(LocalDy5412AdapterParmasCatalogListBinding viewBinding) {
            super(viewBinding.getRoot());
            this.mViewBinding = viewBinding;
            mViewBinding.getRoot().setOnClickListener(v -> {
                // Forwards the row's current adapter position, which the listener uses to look up
                // the catalog.
                if (getOnItemClickListener() != null && getItemClickable()) {
                    getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

}
