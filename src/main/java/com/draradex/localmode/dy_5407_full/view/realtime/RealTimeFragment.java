/*
 * Shows the real-time catalogs in a horizontal row and the items of the selected catalog in a
 * list, read through one RealTimePresenter for the "device" argument. Pulling down, the activity's
 * timer and a catalog tap all read the selected catalog again. prepare shows the refresh spinner,
 * locks catalog taps and stops the activity's timer. success redraws each item's row as its value
 * arrives. complete undoes prepare and starts the timer again while the tab is shown, so values
 * refresh one read after another and no two reads overlap.
 */
package com.draradex.localmode.dy_5407_full.view.realtime;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draradex.basecomponent.fragment.AbstractFragment;
import com.draradex.localmode.dy_5407_full.R;
import com.draradex.localmode.dy_5407_full.presenter.IReadViewCallback;
import com.draradex.localmode.dy_5407_full.presenter.realtime.RealTimePresenter;
import com.draradex.localmode.dy_5407_full.view.DirectoryAdapter;
import com.draradex.localmode.dy_5407_full.view.ItemAdapter;
import com.draradex.localmode.dy_5407_full.view.MainActivity;
import com.draradex.localmodelibrary2.bean.item.Directory;
import com.draradex.localmodelibrary2.bean.item.Item;

import java.util.List;

/**
 * Real-time tab: the catalogs of local_5407_realTime.json, and the items of the selected one read
 * from the device. Pull, the title bar's timer and a catalog change read them again.
 */
public class RealTimeFragment extends AbstractFragment<MainActivity> implements IReadViewCallback {
    private RealTimePresenter mPresenter;
    private final DirectoryAdapter mDirectoryAdapter = new DirectoryAdapter();
    private final ItemAdapter mItemAdapter = new ItemAdapter();
    private SwipeRefreshLayout layoutRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.localmode_dy_fragment_common, container, false);
        RecyclerView lvDirectoryList = view.findViewById(R.id.lvDirectoryList);
        lvDirectoryList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        lvDirectoryList.setAdapter(mDirectoryAdapter);
        RecyclerView lvItemList = view.findViewById(R.id.lvItemList);
        lvItemList.setLayoutManager(new LinearLayoutManager(getContext()));
        lvItemList.setAdapter(mItemAdapter);
        layoutRefresh = view.findViewById(R.id.layoutRefresh);
        layoutRefresh.setOnRefreshListener(this::onUpdate);
        // Called only for a catalog other than the selected one, after the adapter has already
        // moved its selection.
        mDirectoryAdapter.setOnDirectoryClickListener(directory -> mPresenter.getItemList(directory));

        // The device serial comes from the "device" argument and is null when the fragment has no
        // arguments.
        String deviceSN = getArguments() != null ? getArguments().getString("device") : null;
        mPresenter = new RealTimePresenter(getContext(), deviceSN);
        mPresenter.attachView(this);
        // Asks for the catalogs after attaching, so the answer reaches setDirectoryList.
        mPresenter.getDirectoryList();
        return view;
    }

    @Override
    public void onUpdate() {
        // Guards against a refresh that arrives before onCreateView has created the presenter.
        if (mPresenter != null) {
            mPresenter.getItemList(mDirectoryAdapter.getSelected());
        }
    }

    @Override
    public void onDestroyView() {
        mPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void setDirectoryList(List<Directory> directoryList) {
        mDirectoryAdapter.setDatas(directoryList);
        // Reads the catalog at the adapter's current selection, which is the first one on a new
        // adapter.
        mPresenter.getItemList(mDirectoryAdapter.getSelected());
    }

    @Override
    public void setItemList(List<Item> itemList) {
        mItemAdapter.setDatas(itemList);
    }

    @Override
    public void prepare() {
        layoutRefresh.setRefreshing(true);
        // Catalog taps are locked until complete(), so the selection cannot change during a read.
        mDirectoryAdapter.setClickable(false);
        if (mPActivity != null) {
            // Stops the timer, so it cannot start a second read while this one runs. Without an
            // attached activity this step is skipped.
            mPActivity.resetTimer(false);
        }
    }

    @Override
    public void success(Item item) {
        // Redraws only the row of the item that was just read.
        mItemAdapter.refreshItem(item);
    }

    @Override
    public void complete() {
        layoutRefresh.setRefreshing(false);
        mDirectoryAdapter.setClickable(true);
        // The title bar's timer fires once; it is set again after each read so the values keep refreshing.
        if (mPActivity != null && !isHidden()) {
            // A hidden tab leaves the timer stopped, so only the shown tab keeps reading.
            mPActivity.resetTimer(true);
        }
    }

    @Override
    public void error(String error) {
        // No toast is shown for an empty message or once the fragment has no context.
        if (!TextUtils.isEmpty(error) && getContext() != null) {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        }
    }
}
