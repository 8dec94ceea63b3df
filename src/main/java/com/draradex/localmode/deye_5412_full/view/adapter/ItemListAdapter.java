/*
 * Renders parameter rows: a title, a spinner while the row's value loads, then its value as plain
 * text or, for several values, in a four-column grid. Each holder owns its grid and
 * AlarmValueAdapter, created once and refilled on every bind. The arrow on the right appears only
 * when a tap would reach the listener, which is the same check the click handler makes.
 */
package com.draradex.localmode.deye_5412_full.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.databinding.LocalDy5412AdapterItemListBinding;
import com.draradex.localmode.deye_5417_full.view.adapter.AlarmValueAdapter;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseAdapter;

import java.util.List;

public final class ItemListAdapter extends AbsBaseAdapter<BaseItemEntity, LocalDy5412AdapterItemListBinding, ItemListAdapter.MyHolder> {

    @Override
    protected LocalDy5412AdapterItemListBinding getViewBinding(ViewGroup parent) {
        return LocalDy5412AdapterItemListBinding.inflate(LayoutInflater.from(getContext()), parent, false);
    }

    @Override
    protected MyHolder getViewHolder(LocalDy5412AdapterItemListBinding binding) {
        return new MyHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        BaseItemEntity itemEntity = getData(position);
        holder.mViewBinding.tvItemTitle.setText(itemEntity.getItemTitle());
        ProgressBar loadingView = holder.mViewBinding.pbLoading.getRoot();
        // INVISIBLE rather than GONE keeps the spinner's space, so the row keeps its layout while
        // loading.
        loadingView.setVisibility(itemEntity.isLoading() ? View.VISIBLE : View.INVISIBLE);

        // The last row never shows a divider.
        holder.mViewBinding.ivDivider.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);

        if (itemEntity.isLoading()) {
            holder.mViewBinding.tvValue.setVisibility(View.GONE);
            holder.mViewBinding.gvValues.setVisibility(View.GONE);
        } else {
            holder.mViewBinding.tvValue.setVisibility(View.VISIBLE);
            holder.mViewBinding.gvValues.setVisibility(View.GONE);
            List<String> values = itemEntity.getViewValues();
            // An item with no values shows "--" instead of an empty field.
            if (values == null || values.isEmpty()) {
                holder.mViewBinding.tvValue.setText("--");
            } else {
                if (values.size() == 1) {
                    // With one value only the text is used; the grid was hidden above, so a
                    // recycled row never shows old grid values.
                    holder.mViewBinding.tvValue.setText(values.get(0));
                } else {
                    // Multi-value items show each value in the four-column grid instead
                    // of the single text.
                    holder.mViewBinding.tvValue.setVisibility(View.GONE);
                    holder.mViewBinding.gvValues.setVisibility(View.VISIBLE);
                    holder.mAlarmValueAdapter.setDatas(values);
                }
            }
        }
        // Rows stay arrow-less while loading or when clicks are off; a row is tappable only if it
        // shows the arrow, the clicks being checked in the holder.
        holder.mViewBinding.ivEnter.setVisibility(getOnItemClickListener() != null && getItemClickable() && !itemEntity.isLoading() ? View.VISIBLE : View.GONE);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private AlarmValueAdapter mAlarmValueAdapter;
        private final LocalDy5412AdapterItemListBinding mViewBinding;

        public MyHolder(LocalDy5412AdapterItemListBinding viewBinding) {
            super(viewBinding.getRoot());
            this.mViewBinding = viewBinding;
            mViewBinding.getRoot().setOnClickListener(v -> {
                if (getOnItemClickListener() != null && getItemClickable()) {
                    getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            });

            // The grid does not scroll on its own, so vertical scrolling stays with the outer
            // list; five values fill two rows of four and one of them.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            mViewBinding.gvValues.setLayoutManager(layoutManager);
            mAlarmValueAdapter = new AlarmValueAdapter();
            mViewBinding.gvValues.setAdapter(mAlarmValueAdapter);
        }
    }

}
