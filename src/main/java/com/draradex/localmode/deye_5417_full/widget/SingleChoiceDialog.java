/*
 * Presents an item's options as a list anchored to the bottom of the screen and reports the tapped
 * option through ISingleChoiceListener. The item entity gives the title and the options. Options
 * with key -1 are left out, so list positions index the filtered list. A tap marks the row, closes
 * the dialog and then calls the listener, while the close icon only dismisses. After layout, the
 * list height is capped at half the screen height.
 */
package com.draradex.localmode.deye_5417_full.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.deye_5417_full.R;
import com.draradex.localmode.deye_5417_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5417_full.bean.item.OptionRangeEntity;
import com.draradex.localmode.deye_5417_full.view.adapter.SingleChoiceAdapter;
import com.draradex.localmode.deye_5417_full.view.base.AbsBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选类型弹窗
 */
public final class SingleChoiceDialog extends Dialog {

    private TextView mTVItemTitle;
    private SingleChoiceAdapter mAdapter;

    private ISingleChoiceListener mSingleChoiceListener;
    public void setSingleChoiceListener(ISingleChoiceListener listener) {
        mSingleChoiceListener = listener;
    }

    private final BaseItemEntity mItem;

    public SingleChoiceDialog(Context context, BaseItemEntity item) {
        super(context, R.style.DeYe5417_Dialog);
        mItem = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity and size are set before setContentView. show() later sets width and height again
        // and zeroes the padding, so the sheet spans the full screen width.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        setContentView(R.layout.local_dy_5417_widget_options_dialog);
        initWidget();
        initListener();
        initData();
        updateListContainer();
    }

    private void initWidget() {
        mTVItemTitle = findViewById(R.id.tvItemTitle);
        RecyclerView lvOptions = findViewById(R.id.lvOptions);
        lvOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        lvOptions.setAdapter(mAdapter = new SingleChoiceAdapter());
        // 取消单选
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(mItemClickListener);
    }

    private void initData() {
        mTVItemTitle.setText(mItem.getItemTitle());
        List<OptionRangeEntity> datas = new ArrayList<>();
        // getOptionRanges must not be null here, because it is iterated directly.
        for (OptionRangeEntity option : mItem.getOptionRanges()) {
            if (option.getKey() != -1) {
                datas.add(option);
            }
        }
        mAdapter.setDatas(datas);
    }

    /**
     * Requires onCreate to have run, because mAdapter is created in initWidget. The position
     * counts the filtered list, so for options keyed -1, 0, 1, position 0 selects the option keyed
     * 0.
     */
    public void setDefault(int position) {
        mAdapter.setSelectPosition(position);
        mAdapter.notifyDataSetChanged();
    }

    private final AbsBaseAdapter.OnItemClickListener mItemClickListener = new AbsBaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The selection is stored before the lookup, so getSelectPosition returns this
            // position. The listener must be set, otherwise the call fails after the dialog has
            // already closed.
            mAdapter.setSelectPosition(position);
            dismiss();
            mSingleChoiceListener.onConfirm(mAdapter.getData(mAdapter.getSelectPosition()));
        }
    };

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.getDecorView().setPadding(0, 0,0, 0);
        dialogWindow.setAttributes(lp);
    }

    private void updateListContainer() {
        final RecyclerView lvOptions = findViewById(R.id.lvOptions);
        FrameLayout listContainer = findViewById(R.id.listContainer);
        // Posted so it runs after layout, when getHeight reflects the content. On a 1920 px tall
        // screen, a list taller than 960 px is fixed at 960 px and scrolls, while shorter lists
        // keep their wrapped height.
        listContainer.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                int maxHeight = dm.heightPixels / 2;
                if (lvOptions.getHeight() > maxHeight) {
                    ViewGroup.LayoutParams lp = lvOptions.getLayoutParams();
                    lp.height = maxHeight;
                    lvOptions.setLayoutParams(lp);
                }
            }
        });

    }

    public interface ISingleChoiceListener {
        void onConfirm(OptionRangeEntity range);
    }
}
