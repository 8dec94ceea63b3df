/*
 * Shows a list of option values in which selected rows get a highlighted background, a check mark
 * and the accent text color. Selection state comes from the base adapter's isSelected. Nothing
 * here changes the selection; the holder only reports taps with the row position.
 */
package com.draradex.localmode.deye_5417_full.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.deye_5417_full.R;
import com.draradex.localmode.deye_5417_full.bean.item.OptionRangeEntity;
import com.draradex.localmode.deye_5417_full.databinding.LocalDy5417AdapterSingleChoiceBinding;
import com.draradex.localmode.deye_5417_full.view.base.AbsBaseAdapter;

public final class SingleChoiceAdapter extends AbsBaseAdapter<OptionRangeEntity, LocalDy5417AdapterSingleChoiceBinding, SingleChoiceAdapter.MyHolder> {
    @Override
    protected LocalDy5417AdapterSingleChoiceBinding getViewBinding(ViewGroup parent) {
        return LocalDy5417AdapterSingleChoiceBinding.inflate(LayoutInflater.from(getContext()), parent, false);
    }

    @Override
    protected MyHolder getViewHolder(LocalDy5417AdapterSingleChoiceBinding binding) {
        return new MyHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        OptionRangeEntity data = getData(position);
        // Every bind sets all three selected styles in both branches, so a recycled holder never
        // keeps the look of a row it showed before.
        holder.itemView.setBackgroundResource(isSelected(position) ? R.drawable.local_deye_5417_bg_item_selected : R.drawable.local_deye_5417_bg_item_un_selected);
        holder.mViewBinding.ivCheck.setVisibility(isSelected(position) ? View.VISIBLE : View.GONE);
        holder.mViewBinding.tvOption.setText(data.getValue());
        holder.mViewBinding.tvOption.setTextColor(getContext().getResources().getColor(isSelected(position) ? R.color.local_deye_5417_colorAccent : R.color.local_deye_5417_text_default));
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final LocalDy5417AdapterSingleChoiceBinding mViewBinding;

        public MyHolder(LocalDy5417AdapterSingleChoiceBinding viewBinding) {
            super(viewBinding.getRoot());
            this.mViewBinding = viewBinding;
            // Taps are dropped when no listener is set or items are not clickable.
            mViewBinding.getRoot().setOnClickListener(v -> {
                if (getOnItemClickListener() != null && getItemClickable()) {
                    getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
