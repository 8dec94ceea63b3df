/*
 * Binds rows with a title, a loading spinner and a value, either as a flat list or as a grouped
 * layout split by group name. setDatas scans the incoming list for the first change of group name,
 * and onBindViewHolder uses that index to place group headers, rounded top and bottom backgrounds
 * and the extra gap at group ends. The value area takes one of three forms: a single text, a
 * hyphen-joined hex string for the battery alarm item, or a nested AlarmValueAdapter grid for
 * other multi-value items. setGroup must come before setDatas, because the split index is only
 * recomputed while grouping is on.
 */
package com.draradex.localmode.deye_5417_full.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.deye_5417_full.R;
import com.draradex.localmode.deye_5417_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5417_full.databinding.LocalDy5417AdapterItemListBinding;
import com.draradex.localmode.deye_5417_full.view.base.AbsBaseAdapter;
import com.draradex.localmode.deye_5417_full.view.params.SinglePagerActivity;
import com.draradex.solar.flowdiagram.SizeUtils;

import java.util.List;

public final class ItemListAdapter extends AbsBaseAdapter<BaseItemEntity, LocalDy5417AdapterItemListBinding, ItemListAdapter.MyHolder> {

    /**
     * Chooses between the flat and the grouped layout in onBindViewHolder; off by default.
     */
    private boolean isGroup = false;

    private int twoGroupFirstPosition;//第二组的第一个

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * Turning this on after data is set keeps the split index from the last grouped setDatas call,
     * or 0 if there was none, until setDatas runs again.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    /**
     * An empty list, or grouping turned off, leaves twoGroupFirstPosition at whatever it held
     * before.
     */
    @Override
    public void setDatas(List<BaseItemEntity> datas) {
        // Only the first change is recorded: with groups A,A,B,B,C the value is 2 and C gets no
        // header. When every item shares one name, the value is 0.
        if (isGroup && !datas.isEmpty()) {
            String itemGroupName = datas.get(0).getGroupName();
            twoGroupFirstPosition = 0;
            for (int i = 0; i < datas.size(); i++) {
                if (!datas.get(i).getGroupName().equals(itemGroupName)) {
                    twoGroupFirstPosition = i;
                    break;
                }
            }

        }

        super.setDatas(datas);
    }

    @Override
    protected LocalDy5417AdapterItemListBinding getViewBinding(ViewGroup parent) {
        return LocalDy5417AdapterItemListBinding.inflate(LayoutInflater.from(getContext()), parent, false);
    }

    @Override
    protected MyHolder getViewHolder(LocalDy5417AdapterItemListBinding binding) {
        return new MyHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        BaseItemEntity itemEntity = getData(position);
        holder.mViewBinding.tvItemTitle.setText(itemEntity.getItemTitle());
        // When idle the spinner is INVISIBLE rather than GONE, so it keeps its space in the row
        // layout.
        ProgressBar loadingView = holder.mViewBinding.pbLoading.getRoot();
        loadingView.setVisibility(itemEntity.isLoading() ? View.VISIBLE : View.INVISIBLE);

        // Flat mode hides the group header and shows a divider under every row except the last,
        // unless the item asks to hide its line.
        if (!isGroup) {
            holder.mViewBinding.tvGroupName.setVisibility(View.GONE);
            holder.mViewBinding.ivGroupDivider.setVisibility(View.GONE);
            if (itemEntity.isHideLine()) {
                holder.mViewBinding.ivDivider.setVisibility(View.GONE);
            } else {
                if (position != getItemCount() - 1) {
                    holder.mViewBinding.ivDivider.setVisibility(View.VISIBLE);
                } else {
                    holder.mViewBinding.ivDivider.setVisibility(View.GONE);
                }
            }
        } else {  //分组
            if (position == 0 || position == twoGroupFirstPosition) {  //两个分组的第一项添加分组名称
                holder.mViewBinding.tvGroupName.setVisibility(View.VISIBLE);
                holder.mViewBinding.ivGroupDivider.setVisibility(View.VISIBLE);
                holder.mViewBinding.tvGroupName.setText(itemEntity.getGroupName());
            } else {
                holder.mViewBinding.tvGroupName.setVisibility(View.GONE);
                holder.mViewBinding.ivGroupDivider.setVisibility(View.GONE);
            }
            //上圆角
            if (position == 0 || position == twoGroupFirstPosition) {
                holder.mViewBinding.llContent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.local_deye_5417_bg_list_top));
            } else {
                // Example with items A,A,B,B,B: the split index is 2, so rows 1 and 4 close their
                // groups with the bottom background, rows 0 and 2 get the top one and row 3 the
                // middle one.
                if (position == twoGroupFirstPosition - 1 || position == getItemCount() - 1) {
                    holder.mViewBinding.llContent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.local_deye_5417_bg_list_bottom));
                } else {
                    holder.mViewBinding.llContent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.local_deye_5417_bg_list_middle));
                }
            }

            //在列表底部加个大的空隙
            if (position == twoGroupFirstPosition - 1 || position == getItemCount() - 1) {
                // The large gap goes on the same two closing rows, rows 1 and 4 in the example
                // above.
                holder.mViewBinding.viewGroupLarge.setVisibility(View.VISIBLE);
            } else {
                holder.mViewBinding.viewGroupLarge.setVisibility(View.GONE);
            }

            // In grouped mode the divider follows only the item flag, even on the last row of a
            // group.
            holder.mViewBinding.ivDivider.setVisibility(itemEntity.isHideLine() ? View.GONE : View.VISIBLE);

        }

        // These resets undo what an earlier bind may have set on a recycled holder: the edit
        // button, the bottom padding that comes with it and the smaller alarm text size.
        holder.mViewBinding.tvEditSetting.setVisibility(View.GONE);
        holder.mViewBinding.tvValue.setPadding(0, 0, 0, 0);
        holder.mViewBinding.tvValue.setTextSize(14);
        // While loading, both value views are hidden and only the spinner shows; the enter arrow
        // is hidden as well further down.
        if (itemEntity.isLoading()) {
            holder.mViewBinding.tvValue.setVisibility(View.GONE);
            holder.mViewBinding.gvValues.setVisibility(View.GONE);
        } else {
            holder.mViewBinding.tvValue.setVisibility(View.VISIBLE);
            holder.mViewBinding.gvValues.setVisibility(View.GONE);
            List<String> values = itemEntity.getViewValues();
            if (values == null || values.isEmpty()) {
                // A null or empty value list shows a placeholder dash.
                holder.mViewBinding.tvValue.setText("--");
            } else {
                if (values.size() == 1) {
                    holder.mViewBinding.tvValue.setText(values.get(0));

                    // Only the item whose English title is System Mode can show the edit button,
                    // and only for three listed values; the value text gets a 30dp bottom padding
                    // whenever the button shows.
                    if (itemEntity.getItemTitle_en().equals("System Mode")) {
                        if (values.get(0).equals("Self-Consumption") || values.get(0).equals("Customize") || values.get(0).equals("Force Charge")) {
                            holder.mViewBinding.tvEditSetting.setVisibility(View.VISIBLE);
                            holder.mViewBinding.tvValue.setPadding(0, 0, 0, SizeUtils.dp2px(getContext(), 30));
                        }

                        // Three Chinese values get the same button and padding.
                        if (values.get(0).equals("绿电模式") || values.get(0).equals("自定义模式") || values.get(0).equals("满充模式")) {
                            holder.mViewBinding.tvEditSetting.setVisibility(View.VISIBLE);
                            holder.mViewBinding.tvValue.setPadding(0, 0, 0, SizeUtils.dp2px(getContext(), 30));
                        }

                        // The listener is set again on every System Mode bind, so it holds this
                        // bind's value. It acts only when the adapter's context is a
                        // SinglePagerActivity, which receives the current mode string.
                        holder.mViewBinding.tvEditSetting.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getContext() != null && getContext() instanceof SinglePagerActivity) {
                                    ((SinglePagerActivity) getContext()).onEditSettingsClick(values.get(0));
                                }
                            }
                        });

                    }
                } else {    //相关告警显示

                    // Battery alarm words are joined as hex, e.g. values 0001,0000 become
                    // 0x0001-0x0000. Only an all-zero result of exactly four words shows a dash;
                    // any other result is shown in 11sp text.
                    if (itemEntity.getItemTitle_zh().equals("电池告警信息")){
                        StringBuilder sb = new StringBuilder();

                        for (int i = 0; i < values.size(); i++) {
                            sb.append("0x");
                            sb.append(values.get(i));
                            if (i != values.size() - 1) {
                                sb.append("-");
                            }
                        }

                        if (sb.toString().equals("0x0000-0x0000-0x0000-0x0000")) {
                            holder.mViewBinding.tvValue.setText("--");
                        } else {
                            holder.mViewBinding.tvValue.setText(sb.toString());
                            holder.mViewBinding.tvValue.setTextSize(11);
                        }
                    } else {
                        // Any other multi-value item swaps the text for the nested grid and hands
                        // its list to the holder's own AlarmValueAdapter.
                        holder.mViewBinding.tvValue.setVisibility(View.GONE);
                        holder.mViewBinding.gvValues.setVisibility(View.VISIBLE);
                        holder.mAlarmValueAdapter.setDatas(values);
                    }
                }
            }
        }
        // The arrow shows only when a click listener is set, items are clickable and the item is
        // not loading.
        holder.mViewBinding.ivEnter.setVisibility(getOnItemClickListener() != null && getItemClickable() && !itemEntity.isLoading() ? View.VISIBLE : View.GONE);
    }

    /**
     * Each holder owns its grid adapter, created once with the holder, so a bind only replaces
     * that adapter's data.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private AlarmValueAdapter mAlarmValueAdapter;
        private final LocalDy5417AdapterItemListBinding mViewBinding;

        public MyHolder(LocalDy5417AdapterItemListBinding viewBinding) {
            super(viewBinding.getRoot());
            this.mViewBinding = viewBinding;
            mViewBinding.getRoot().setOnClickListener(v -> {
                if (getOnItemClickListener() != null && getItemClickable()) {
                    getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            });

            // Four columns, with vertical scrolling turned off so the grid does not scroll on its
            // own inside the outer list row.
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
