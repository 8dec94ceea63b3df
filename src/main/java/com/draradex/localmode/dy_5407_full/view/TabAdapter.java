/*
 * Renders each TabEntity in the tab bar as an icon and title, picking the selected or normal icon
 * and text colour by whether the base adapter marks that position as selected. A tap on any row is
 * passed, with its adapter position, to the base adapter's item click listener.
 */
package com.draradex.localmode.dy_5407_full.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.dy_5407_full.bean.TabEntity;
import com.draradex.localmode.dy_5407_full.databinding.LocalDeye5407AdapterTabListBinding;
import com.draradex.localmode.dy_5407_full.view.base.AbsBaseAdapter;

public final class TabAdapter extends AbsBaseAdapter<TabEntity, LocalDeye5407AdapterTabListBinding, TabAdapter.MyHolder> {

    @Override
    protected LocalDeye5407AdapterTabListBinding getViewBinding(ViewGroup parent) {
        return LocalDeye5407AdapterTabListBinding.inflate(LayoutInflater.from(getContext()), parent, false);
    }

    @Override
    protected MyHolder getViewHolder(LocalDeye5407AdapterTabListBinding viewBinding) {
        return new MyHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        TabEntity item = getData(position);
        holder.mViewBinding.ivTabIcon.setImageResource(isSelected(position) ? item.getIconRes_select() : item.getIconRes_normal());
        holder.mViewBinding.tvTabTitle.setText(item.getTitleRes());
        // The two text colours are static on TabEntity and shared by all tabs; only the icons
        // differ per tab.
        holder.mViewBinding.tvTabTitle.setTextColor(getContext().getResources().getColor(isSelected(position) ? TabEntity.textColorRes_select : TabEntity.textColorRes_normal));
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final LocalDeye5407AdapterTabListBinding mViewBinding;

        public MyHolder(LocalDeye5407AdapterTabListBinding viewBinding) {
            super(viewBinding.getRoot());
            mViewBinding = viewBinding;
            // Set once per holder; getAdapterPosition is read at click time, so the reported
            // position stays correct after the holder is rebound to another row.
            viewBinding.getRoot().setOnClickListener(v -> {
                // Taps before a listener is attached are ignored.
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

}
