/*
 * Binds catalog items to rows that show a title, a loading spinner and a value text, and forwards
 * row taps to a listener. Rows show the spinner and an empty value while Item.isLoading() is true.
 * Otherwise the view values are shown joined line by line, with the unit added for input items.
 * refreshItem redraws one row as its item changes. The list passed to setDatas is held as the same
 * reference, and getDatas returns it, so callers share it with the adapter.
 */
package com.draradex.localmode.dy_5407_full.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.dy_5407_full.util.StringUtils;
import com.draradex.localmodelibrary2.R;
import com.draradex.localmodelibrary2.bean.item.Item;
import com.draradex.localmodelibrary2.bean.item.value.ValueInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a catalog: title, then the shown value (with its unit for numbers), or a spinner
 * while it is being read.
 */
public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyHolder> {
    private List<Item> items = new ArrayList<>();
    private OnItemClickListener listener;

    public void setDatas(List<Item> items) {
        // A null list becomes an empty one, so getItemCount and indexOf never see null.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<Item> getDatas() {
        // Returns the held list itself, which ParametersFragment passes on when it looks up items
        // tied to a tapped one.
        return items;
    }

    /**
     * Redraws the row of an item of the list shown.
     */
    public void refreshItem(Item item) {
        // Item does not override equals, so indexOf matches the very same object. An item from a
        // list that has since been replaced gives -1, and nothing is redrawn.
        int position = items.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.localmode2_adapter_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Item item = items.get(position);
        holder.tvItemName.setText(item.getTitle());
        // A loading item shows the spinner and an empty value, so a stale value is not shown while
        // its registers are read again.
        holder.pbItemLoading.setVisibility(item.isLoading() ? View.VISIBLE : View.GONE);
        holder.tvItemValue.setText(item.isLoading() ? "" : getViewValue(item.getValueInfo()));
    }

    private static String getViewValue(ValueInfo valueInfo) {
        List<String> viewValues = valueInfo.getViewValues();
        // With no view values, or a null first one, the text comes from
        // StringUtils.formatStr(null) instead.
        if (viewValues == null || viewValues.isEmpty() || viewValues.get(0) == null) {
            return StringUtils.formatStr(null);
        }
        // Several view values are shown one per line. For example, ["12", "34"] becomes "12\n34".
        String value = TextUtils.join("\n", viewValues);
        // Only interaction type 1 gets the unit, added with no space. For example, "230" with unit
        // "V" shows "230V".
        return valueInfo.getInteractionType() == 1 && valueInfo.getUnit() != null ? value + valueInfo.getUnit() : value;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final TextView tvItemName;
        private final View pbItemLoading;
        private final TextView tvItemValue;

        MyHolder(View view) {
            super(view);
            tvItemName = view.findViewById(R.id.tvItemName);
            pbItemLoading = view.findViewById(R.id.pbItemLoading);
            tvItemValue = view.findViewById(R.id.tvItemValue);
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // A tap while the row has no adapter position is dropped, because items.get would
                // have no index to use.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(items.get(position));
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Item item);
    }
}
