/*
 * Shows a plain list of strings, one text view per row; ItemListAdapter nests it in each row's
 * four-column grid to show multi-value items. Binding sets the row label from the string at that
 * position, and the holder keeps its inflated binding so a recycled row reuses the same views.
 */
package com.draradex.localmode.deye_5417_full.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.deye_5417_full.databinding.LocalDy5417AdapterAlarmValueBinding;
import com.draradex.localmode.deye_5417_full.view.base.AbsBaseAdapter;

public final class AlarmValueAdapter extends AbsBaseAdapter<String, LocalDy5417AdapterAlarmValueBinding, AlarmValueAdapter.MyHolder> {
    @Override
    protected LocalDy5417AdapterAlarmValueBinding getViewBinding(ViewGroup parent) {
        return LocalDy5417AdapterAlarmValueBinding.inflate(LayoutInflater.from(getContext()), parent, false);
    }

    @Override
    protected MyHolder getViewHolder(LocalDy5417AdapterAlarmValueBinding binding) {
        return new MyHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        holder.mViewBinding.tvAlarm.setText(getData(position));
    }

    /**
     * Holds the binding so onBindViewHolder can reach tvAlarm without looking the view up again.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        private final LocalDy5417AdapterAlarmValueBinding mViewBinding;

        public MyHolder(LocalDy5417AdapterAlarmValueBinding viewBinding) {
            super(viewBinding.getRoot());
            this.mViewBinding = viewBinding;
        }
    }
}
