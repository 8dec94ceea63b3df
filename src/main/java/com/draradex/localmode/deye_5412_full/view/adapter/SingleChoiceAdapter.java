/*
 * Renders the options of a single-choice dialog, each with its value text, and marks the base
 * adapter's selected row with the selected background, a check mark and accent-coloured text. Taps
 * go to the base adapter's listener only while it is set and the adapter is clickable, so the
 * dialog can lock the list.
 */
package com.draradex.localmode.deye_5412_full.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.deye_5412_full.R;
import com.draradex.localmode.deye_5412_full.bean.item.OptionRangeEntity;
import com.draradex.localmode.deye_5412_full.databinding.LocalDy5412AdapterSingleChoiceBinding;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseAdapter;

public final class SingleChoiceAdapter extends AbsBaseAdapter<OptionRangeEntity, LocalDy5412AdapterSingleChoiceBinding, SingleChoiceAdapter.MyHolder> {
    @Override
    protected LocalDy5412AdapterSingleChoiceBinding getViewBinding(ViewGroup parent) {
        return LocalDy5412AdapterSingleChoiceBinding.inflate(LayoutInflater.from(getContext()), parent, false);
    }

    @Override
    protected MyHolder getViewHolder(LocalDy5412AdapterSingleChoiceBinding binding) {
        return new MyHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        OptionRangeEntity data = getData(position);
        // Every view styled by selection is set on both branches, so a recycled row never keeps
        // another row's check mark or colour.
        holder.itemView.setBackgroundResource(isSelected(position) ? R.drawable.local_deye_5412_bg_item_selected : R.drawable.local_deye_5412_bg_item_un_selected);
        holder.mViewBinding.ivCheck.setVisibility(isSelected(position) ? View.VISIBLE : View.GONE);
        // The shown text is the option's value; the listener receives the position and looks up
        // the entry itself.
        holder.mViewBinding.tvOption.setText(data.getValue());
        holder.mViewBinding.tvOption.setTextColor(getContext().getResources().getColor(isSelected(position) ? R.color.local_deye_5412_colorAccent : R.color.local_deye_5412_text_default));
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final LocalDy5412AdapterSingleChoiceBinding mViewBinding;

        public MyHolder(LocalDy5412AdapterSingleChoiceBinding viewBinding) {
            super(viewBinding.getRoot());
            this.mViewBinding = viewBinding;
            mViewBinding.getRoot().setOnClickListener(v -> {
                // Clicks are dropped while the adapter is marked not clickable, e.g. during a
                // write.
                if (getOnItemClickListener() != null && getItemClickable()) {
                    getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
