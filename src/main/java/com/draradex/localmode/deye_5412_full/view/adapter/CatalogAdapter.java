/*
 * Renders the catalog list: one title per row, with the selected row in blue text and a blue
 * underline and the others in white with a dark line. Row taps reach the listener set on the base
 * adapter, but only while it is set and the adapter is clickable.
 */
package com.draradex.localmode.deye_5412_full.view.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5412_full.databinding.LocalDy5412AdapterCatalogListBinding;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseAdapter;

public final class CatalogAdapter extends AbsBaseAdapter<CatalogEntity, LocalDy5412AdapterCatalogListBinding, CatalogAdapter.MyHolder> {

    @Override
    protected LocalDy5412AdapterCatalogListBinding getViewBinding(ViewGroup parent) {
        return LocalDy5412AdapterCatalogListBinding.inflate(LayoutInflater.from(getContext()), parent, false);
    }

    @Override
    protected MyHolder getViewHolder(LocalDy5412AdapterCatalogListBinding binding) {
        return new MyHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        CatalogEntity data = getData(position);
        holder.mViewBinding.tvCatName.setText(data.getCatalogTitle());
        // isSelected comes from the base adapter's selection, so a selection change needs a rebind
        // for these colours to update.
        holder.mViewBinding.tvCatName.setTextColor(isSelected(position) ? Color.parseColor("#3485FF") : Color.parseColor("#ffffff"));
        holder.mViewBinding.ivCatLine.setBackgroundColor(isSelected(position) ? Color.parseColor("#3485FF") : Color.parseColor("#242424"));
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final LocalDy5412AdapterCatalogListBinding mViewBinding;

        public MyHolder(LocalDy5412AdapterCatalogListBinding viewBinding) {
            super(viewBinding.getRoot());
            this.mViewBinding = viewBinding;
            mViewBinding.getRoot().setOnClickListener(v -> {
                // getAdapterPosition is the row's current position, which can differ from the
                // position it was bound at after the list changes.
                if (getOnItemClickListener() != null && getItemClickable()) {
                    getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

}
