/*
 * Lists parameter catalogs one per row and opens the tapped one on its own page. initWidget builds
 * the adapter before initListener attaches its click handler and initPresenter attaches a
 * ParamsPresenter to mViewCallback. initData then asks for the catalogs, and the answer fills the
 * adapter. A tap marks the row selected and starts SinglePagerActivity with that CatalogEntity. As
 * an IChangeCategoryListener, the fragment lets item list children turn catalog taps off and back
 * on.
 */
package com.draradex.localmode.deye_5412_full.view.params;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.basecomponent.fragment.AbstractFragment;
import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5412_full.contract.IChangeCategoryListener;
import com.draradex.localmode.deye_5412_full.contract.IParamsContract;
import com.draradex.localmode.deye_5412_full.databinding.LocalDy5412FragmentParmasBinding;
import com.draradex.localmode.deye_5412_full.presenter.ParamsPresenter;
import com.draradex.localmode.deye_5412_full.view.adapter.ParamsCatalogAdapter;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseAdapter;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the catalog list from the presenter. Tapping a catalog opens SinglePagerActivity for it.
 */
public final class ParamsFragment extends AbsBaseFragment<LocalDy5412FragmentParmasBinding> implements IChangeCategoryListener
{
    /**
     * Created in initPresenter and detached in onDestroyView; every catalog request goes through
     * it.
     */
    private ParamsPresenter mParamsPresenter;

    /**
     * Null until initWidget, which is why onRefresh checks it; the view callback and the click
     * listener both write to it.
     */
    private ParamsCatalogAdapter mCatalogAdapter;

    /**
     * Kept as a field so one listener instance routes each tapped position to setSelectCatalog.
     */
    private final AbsBaseAdapter.OnItemClickListener mOnItemClickListener = (v, position) -> setSelectCatalog(position);
    private final IParamsContract.IViewCallback mViewCallback = new IParamsContract.IViewCallback()
    {
        @Override
        public void onCatalogList(List<CatalogEntity> catalogList)
        {
            // The presenter's catalog list replaces the adapter data, and null becomes empty.
            mCatalogAdapter.setDatas(catalogList);
        }

        // The callbacks below are empty because this screen only shows catalogs.
        @Override
        public void onWriteLoading(boolean isWriter, BaseItemEntity item) {

        }

        @Override
        public void onWriteSuccess() {

        }

        @Override
        public void onWriteFailed(String errorMsg) {

        }

        @Override
        public void onItemList(List<BaseItemEntity> items) {

        }

        @Override
        public void showLoading(boolean isLoading) {

        }

        @Override
        public void onItemListLoading(List<BaseItemEntity> items) {

        }

        @Override
        public void onRefreshItem(BaseItemEntity item) {

        }

        @Override
        public void onRefreshable(boolean isRefreshable) {

        }

        @Override
        public void setChangeCategoryEnable(boolean change) {

        }

        @Override
        public void onInputDialog(boolean isShow, BaseItemEntity item) {

        }

        @Override
        public void onSingleChoiceDialog(boolean isShow, BaseItemEntity item) {

        }

        @Override
        public void onTimePicker(boolean isShow, BaseItemEntity item) {

        }
    };

    @Override
    protected LocalDy5412FragmentParmasBinding bindingView(LayoutInflater inflater, ViewGroup container)
    {
        return LocalDy5412FragmentParmasBinding.inflate(inflater,container,false);
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();

        // A vertical linear layout stacks the catalogs one per row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        getBindingView().lvCatalogList.setLayoutManager(layoutManager);

        mCatalogAdapter = new ParamsCatalogAdapter();
        getBindingView().lvCatalogList.setAdapter(mCatalogAdapter);
    }

    @Override
    protected void initListener()
    {
        super.initListener();

        // Runs after initWidget, so the adapter already exists here.
        mCatalogAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    private void setSelectCatalog(int position)
    {
        // The row is marked selected before the page opens, and getSelectPosition later reports
        // it.
        mCatalogAdapter.setSelectPosition(position);

        // getData reads the row at the same position, so the page opens for exactly the catalog
        // tapped.
        CatalogEntity catalogEntity = mCatalogAdapter.getData(position);
        SinglePagerActivity.open(getContext(),catalogEntity);
    }

    @Override
    protected void initPresenter()
    {
        super.initPresenter();

        // Runs after initWidget, so onCatalogList always finds the adapter.
        mParamsPresenter = new ParamsPresenter(getContext());
        mParamsPresenter.attachView(mViewCallback);
    }

    @Override
    protected void initData()
    {
        super.initData();
        // Runs after the presenter is attached, so its callbacks have a view to reach.
        getCatalogs();
    }

    private void getCatalogs()
    {
        mParamsPresenter.getCatalogs();
    }

    /**
     * Builds one ParamsItemListFragment per catalog, in list order, each with its catalog under
     * ARGUMENT_KEY and this fragment as its change listener, so any of them can lock catalog taps.
     * An empty list gives an empty result, and a null list throws at size().
     */
    private List<AbstractFragment> getItemListFragments(List<CatalogEntity> catalogEntities)
    {
        List<AbstractFragment> itemListFragments = new ArrayList<>();
        int size = catalogEntities.size();
        for (int index = 0; index < size; index++)
        {
            // A fresh Bundle per fragment keeps each fragment's argument separate.
            Bundle bundle = new Bundle();
            bundle.putSerializable(ParamsItemListFragment.ARGUMENT_KEY,catalogEntities.get(index));

            ParamsItemListFragment fragment = new ParamsItemListFragment();
            fragment.setArguments(bundle);
            // The listener is set before the fragment is added, so it is in place before its
            // presenter can call setChangeCategoryEnable.
            fragment.setChangeCategoryListener(this);
            itemListFragments.add(fragment);
        }
        return itemListFragments;
    }

    /**
     * The flag goes straight to the adapter, so a later call with true restores catalog taps.
     */
    @Override
    public void onChangeCategoryEnable(boolean enable)
    {
        // When a child list turns off category change, catalog taps are turned off with it.
        mCatalogAdapter.setItemClickable(enable);
    }

    @Override
    public void onDestroyView()
    {
        // The view is detached before super, so no callback touches a binding being torn down.
        mParamsPresenter.detachView();
        super.onDestroyView();
    }

    /**
     * An update from the base class is passed on to onRefresh.
     */
    @Override
    public void onUpdate()
    {
        super.onUpdate();

        onRefresh();
    }

    /**
     * Does nothing until initWidget has created the adapter; after that it reads the selected
     * catalog's position.
     */
    private void onRefresh()
    {
        if (mCatalogAdapter != null)
        {
            int selectPosition = mCatalogAdapter.getSelectPosition();
        }
    }
}
