/*
 * Lets the user pick one of an item's option ranges from a RecyclerView list. Tapping a row only
 * moves the adapter's selection. Confirm hands the selected entity to ISingleChoiceListener, and
 * Cancel dismisses. Options with key -1 are dropped before display, so every position refers to
 * the filtered list. The adapter is created in onCreate, so setDefault must be called after the
 * dialog has been created, for example after show().
 */
package com.draradex.localmode.deye_5412_full.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.deye_5412_full.R;
import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.OptionRangeEntity;
import com.draradex.localmode.deye_5412_full.view.adapter.SingleChoiceAdapter;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义单选对话框.
 */
public final class SingleChoiceDialog extends Dialog {

    private final BaseItemEntity mItem;
    private TextView mTVItemTitle;
    private SingleChoiceAdapter mAdapter;
    private TextView mTVConfirm;
    private TextView mTVCancel;

    private ISingleChoiceListener mSingleChoiceListener;

    private final AbsBaseAdapter.OnItemClickListener mItemClickListener
            = new AbsBaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // Tapping a row records the choice but commits nothing. Only Confirm reports it.
            mAdapter.setSelectPosition(position);
        }
    };

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tvConfirm && mSingleChoiceListener != null) {
                // The entity is looked up by the adapter's current selection in the filtered list.
                // The dialog stays open afterwards unless the listener dismisses it.
                mSingleChoiceListener.onConfirm(mAdapter.getData(mAdapter.getSelectPosition()));
            } else if (id == R.id.tvCancel) {
                dismiss();
            }
        }
    };

    public SingleChoiceDialog(Context context, BaseItemEntity item) {
        super(context, R.style.DeYe5412_Dialog);
        mItem = item;
    }

    public void setSingleChoiceListener(ISingleChoiceListener singleChoiceListener) {
        mSingleChoiceListener = singleChoiceListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_dy_5412_widget_options_dialog);
        initWidget();
        initListener();
        initData();
    }

    private void initWidget() {
        mTVItemTitle = findViewById(R.id.tvItemTitle);
        RecyclerView rvOptions = findViewById(R.id.lvOptions);
        // The default LinearLayoutManager stacks the options vertically.
        rvOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SingleChoiceAdapter();
        rvOptions.setAdapter(mAdapter);
        mTVConfirm = findViewById(R.id.tvConfirm);
        mTVCancel = findViewById(R.id.tvCancel);
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(mItemClickListener);
        mTVConfirm.setOnClickListener(mClickListener);
        mTVCancel.setOnClickListener(mClickListener);
    }

    private void initData() {
        mTVItemTitle.setText(mItem.getItemTitle());
        List<OptionRangeEntity> entityList = new ArrayList<>();
        // The item's option list must not be null, since iterating a null list throws.
        for (OptionRangeEntity entity : mItem.getOptionRanges()) {
            //过滤 key 为 -1 的选项
            if (entity.getKey() == -1) {
                continue;
            }
            entityList.add(entity);
        }
        mAdapter.setDatas(entityList);
    }

    /**
     * 设置默认选中
     *
     * @param selectPosition 默认选中的位置
     */
    public void setDefault(int selectPosition) {
        // The position counts filtered entries only. For option keys -1, 0, 1, selecting key 1 by
        // default needs position 1, not 2. The refresh then redraws the rows to show the mark.
        mAdapter.setSelectPosition(selectPosition);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Uses 60 px side padding, narrower than the other dialogs' 150 px, which leaves the
        // option list more width.
        window.getDecorView().setPadding(60, 0, 60, 0);
        window.setAttributes(layoutParams);
    }

    public interface ISingleChoiceListener {

        /**
         * 确定监听器
         *
         * @param selectItem 选中的选项
         */
        void onConfirm(OptionRangeEntity selectItem);

    }

}
