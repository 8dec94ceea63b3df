/*
 * Shows the realtime catalogs as a horizontal strip above a ViewPager2 that holds one ItemListPage
 * per catalog, and keeps the two in step. When the RealtimePresenter delivers catalogs, the pages
 * are rebuilt and the first one is selected. A strip tap moves the pager, and every page change
 * goes through selectCatalog. selectCatalog highlights the strip row, stores the index in
 * mPosition and calls onUpdate to request that catalog's values. Presenter results go to the page
 * at mPosition. While category change is disabled, both strip taps and pager swipes stop.
 */
package com.draradex.localmode.deye_5412_full.view.realtime;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.draradex.basecomponent.fragment.AbstractFragment;
import com.draradex.localmode.deye_5412_full.R;
import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5412_full.contract.IRealtimeContract;
import com.draradex.localmode.deye_5412_full.databinding.LocalDy5412FragmentItemListBinding;
import com.draradex.localmode.deye_5412_full.databinding.LocalDy5412FragmentRealtimeBinding;
import com.draradex.localmode.deye_5412_full.presenter.RealtimePresenter;
import com.draradex.localmode.deye_5412_full.view.adapter.CatalogAdapter;
import com.draradex.localmode.deye_5412_full.view.adapter.ItemListAdapter;
import com.draradex.localmode.deye_5417_full.view.adapter.ViewPagerAdapter;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Realtime tab: the catalogs in a row above one page each. The shown catalog's values are read when
 * it is selected and on each update.
 */
public final class RealtimeFragment extends AbsBaseFragment<LocalDy5412FragmentRealtimeBinding> {
    private RealtimePresenter mPresenter;
    private CatalogAdapter mCatalogAdapter;
    private ViewPagerAdapter mPagerAdapter;
    /**
     * Same order as the pager's fragments, so mPages.get(mPosition) is the page on screen.
     */
    private final List<ItemListPage> mPages = new ArrayList<>();
    /**
     * -1 means no catalog is selected yet; onUpdate and currentPage do nothing until selectCatalog
     * sets it.
     */
    private int mPosition = -1;

    @Override
    protected LocalDy5412FragmentRealtimeBinding bindingView(LayoutInflater inflater, ViewGroup container) {
        return LocalDy5412FragmentRealtimeBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        getBindingView().lvCatalogList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mCatalogAdapter = new CatalogAdapter();
        getBindingView().lvCatalogList.setAdapter(mCatalogAdapter);
        mPagerAdapter = new ViewPagerAdapter(this);
        getBindingView().vpContent.setAdapter(mPagerAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The jump is instant, without smooth scrolling, and the pager's onPageSelected then does
        // the selection, so taps and swipes share one path.
        mCatalogAdapter.setOnItemClickListener((v, position) -> getBindingView().vpContent.setCurrentItem(position, false));
        getBindingView().vpContent.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectCatalog(position);
            }
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new RealtimePresenter(getContext());
        mPresenter.attachView(mViewCallback);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getCatalogs();
    }

    private void selectCatalog(int position) {
        // Skips the page already selected and any index past the loaded catalogs. For example, if
        // the pager reports page 0 after onCatalogList has already called selectCatalog(0),
        // mPosition is 0 and the values are not read twice.
        if (position == mPosition || position >= mCatalogAdapter.getItemCount()) {
            return;
        }
        mPosition = position;
        mCatalogAdapter.setSelectPosition(position);
        getBindingView().lvCatalogList.scrollToPosition(position);
        onUpdate();
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // Also runs as each page's pull-to-refresh action; while mPosition is -1 no request is
        // sent.
        if (mPosition >= 0) {
            mPresenter.getItemListValues(mCatalogAdapter.getData(mPosition));
        }
    }

    @Override
    public void onDestroyView() {
        mPresenter.detachView();
        // Reset so that, when the view is rebuilt, selectCatalog(0) is not skipped as a repeat of
        // the old selection.
        mPosition = -1;
        super.onDestroyView();
    }

    /**
     * Null when nothing is selected or the index has no page yet; every routing callback checks
     * for it.
     */
    private ItemListPage currentPage() {
        return mPosition >= 0 && mPosition < mPages.size() ? mPages.get(mPosition) : null;
    }

    private final IRealtimeContract.IViewCallback mViewCallback = new IRealtimeContract.IViewCallback() {
        @Override
        public void onCatalogList(List<CatalogEntity> data) {
            mCatalogAdapter.setDatas(data);
            List<AbstractFragment> fragments = new ArrayList<>();
            // Old pages are dropped so that indexes in mPages match the new catalog list.
            mPages.clear();
            for (CatalogEntity catalog : data) {
                ItemListPage page = new ItemListPage();
                // The catalog and the refresh action are set on the page object before the pager
                // attaches it, so its initWidget finds them.
                page.mCatalog = catalog;
                // A pull on any page re-reads the selected catalog, which is the one shown.
                page.mOnRefresh = RealtimeFragment.this::onUpdate;
                mPages.add(page);
                fragments.add(page);
            }
            mPagerAdapter.setFragments(fragments);
            mPagerAdapter.notifyDataSetChanged();
            selectCatalog(0);
        }

        @Override
        public void onItemList(List<BaseItemEntity> data) {
            onItemListLoading(data);
        }

        @Override
        public void onItemListLoading(List<BaseItemEntity> data) {
            if (currentPage() != null) {
                currentPage().setItems(data);
            }
        }

        @Override
        public void onRefreshItem(BaseItemEntity item) {
            if (currentPage() != null) {
                currentPage().refreshItem(item);
            }
        }

        @Override
        public void setChangeCategoryEnable(boolean enable) {
            // Strip taps and pager swipes are locked together, so the shown catalog can't change
            // while the flag is false.
            mCatalogAdapter.setItemClickable(enable);
            getBindingView().vpContent.setUserInputEnabled(enable);
        }

        @Override
        public void onRefreshable(boolean canRefresh) {
            if (currentPage() != null) {
                currentPage().setRefreshable(canRefresh);
            }
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * One catalog's items and their values.
     */
    public static final class ItemListPage extends AbsBaseFragment<LocalDy5412FragmentItemListBinding> {
        /**
         * Set directly by RealtimeFragment rather than through arguments; with a null catalog,
         * initWidget leaves the list without initial rows.
         */
        private CatalogEntity mCatalog;
        private Runnable mOnRefresh;
        private ItemListAdapter mAdapter;

        @Override
        protected LocalDy5412FragmentItemListBinding bindingView(LayoutInflater inflater, ViewGroup container) {
            return LocalDy5412FragmentItemListBinding.inflate(inflater, container, false);
        }

        @Override
        protected void initWidget() {
            super.initWidget();
            getBindingView().lyRefresh.setColorSchemeColors(getResources().getColor(R.color.local_deye_5412_colorAccent));
            getBindingView().lvItemList.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new ItemListAdapter();
            if (mCatalog != null) {
                getBindingView().lvItemList.setBackground(getResources().getDrawable(R.drawable.local_deye_5412_bg_list));
                // The catalog's own items fill the list until values arrive through setItems or
                // refreshItem.
                mAdapter.setDatas(mCatalog.getItems());
            }
            getBindingView().lvItemList.setAdapter(mAdapter);
        }

        @Override
        protected void initListener() {
            super.initListener();
            getBindingView().lyRefresh.setOnRefreshListener(() -> {
                // The spinner stops at once, and the parent's onUpdate does the read.
                getBindingView().lyRefresh.setRefreshing(false);
                if (mOnRefresh != null) {
                    mOnRefresh.run();
                }
            });
        }

        /**
         * Before initWidget mAdapter is null, and the rows are dropped.
         */
        void setItems(List<BaseItemEntity> items) {
            if (mAdapter != null) {
                mAdapter.setDatas(items);
            }
        }

        void refreshItem(BaseItemEntity item) {
            if (mAdapter != null) {
                mAdapter.notifyItemChanged(item.getIndex(), item);
            }
        }

        void setRefreshable(boolean refreshable) {
            // getView is null before the view exists or after it is destroyed, and in that case
            // the flag is ignored.
            if (getView() != null) {
                getBindingView().lyRefresh.setEnabled(refreshable);
            }
        }
    }
}
