/*
 * Renders the tab bar: each tab's icon and title, with the selected icon and text colour on the
 * selected tab and the normal ones on the rest. A tap passes the tab's position to the listener,
 * which MainActivity uses to switch fragments.
 */
package com.draradex.localmode.deye_5412_full.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.deye_5412_full.bean.TabEntity;
import com.draradex.localmode.deye_5412_full.databinding.LocalDy5412AdapterTabListBinding;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseAdapter;

public final class TabAdapter extends AbsBaseAdapter<TabEntity, LocalDy5412AdapterTabListBinding, TabAdapter.MyHolder> {

    @Override
    protected LocalDy5412AdapterTabListBinding getViewBinding(ViewGroup parent) {
        return LocalDy5412AdapterTabListBinding.inflate(LayoutInflater.from(getContext()), parent, false);
    }

    @Override
    protected MyHolder getViewHolder(LocalDy5412AdapterTabListBinding binding) {
        return new MyHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        TabEntity data = getData(position);
        // Each tab carries its own pair of icons, but the text colours are static on TabEntity and
        // shared by every tab.
        holder.mViewBinding.ivTabIcon.setImageResource(isSelected(position) ? data.getIconRes_select() : data.getIconRes_normal());
        // getTitleRes is a string resource id, so the title follows the app language.
        holder.mViewBinding.tvTabTitle.setText(data.getTitleRes());
        holder.mViewBinding.tvTabTitle.setTextColor(getContext().getResources().getColor(isSelected(position) ? TabEntity.textColorRes_select : TabEntity.textColorRes_normal));
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final LocalDy5412AdapterTabListBinding mViewBinding;

        public MyHolder(LocalDy5412AdapterTabListBinding viewBinding) {
            super(viewBinding.getRoot());
            this.mViewBinding = viewBinding;
            mViewBinding.getRoot().setOnClickListener(v -> {
                // Unlike the other adapters, tab clicks ignore getItemClickable, so tabs can
                // always be switched.
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

}
