/*
 * Shows one catalog on its own page. open passes the catalog as an intent extra, and getIntentData
 * reads it back. initWidget titles the page with it and places a ParamsItemListFragment carrying
 * the same catalog into lyContent. The back icon finishes the activity.
 */
package com.draradex.localmode.deye_5412_full.view.params;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.draradex.localmode.deye_5412_full.R;
import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5412_full.contract.IChangeCategoryListener;
import com.draradex.localmode.deye_5412_full.databinding.LocalDy5412ActivitySinglePagerBinding;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseActivity;

/**
 * One parameter catalog on its own page: its item list with the editors.
 */
public final class SinglePagerActivity extends AbsBaseActivity<LocalDy5412ActivitySinglePagerBinding> implements IChangeCategoryListener {
    private static final String CATALOG = "catalog";

    private CatalogEntity mCatalog;

    /**
     * Stores the catalog under CATALOG, the same key that getIntentData reads back.
     */
    public static void open(Context context, CatalogEntity catalog) {
        Intent intent = new Intent(context, SinglePagerActivity.class);
        intent.putExtra(CATALOG, catalog);
        context.startActivity(intent);
    }

    @Override
    protected LocalDy5412ActivitySinglePagerBinding bindingView() {
        return LocalDy5412ActivitySinglePagerBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Without the extra this is null and initWidget throws at getCatalogTitle, so open is the
        // way to start this page.
        mCatalog = (CatalogEntity) getIntent().getSerializableExtra(CATALOG);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        getBindingView().tvTitle.setText(mCatalog.getCatalogTitle());

        Bundle bundle = new Bundle();
        bundle.putSerializable(ParamsItemListFragment.ARGUMENT_KEY, mCatalog);
        ParamsItemListFragment fragment = new ParamsItemListFragment();
        fragment.setArguments(bundle);
        // The listener is set before commit, so the fragment has it before its presenter can call
        // setChangeCategoryEnable.
        fragment.setChangeCategoryListener(this);
        // replace clears anything already in lyContent before adding this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.lyContent, fragment).commit();
    }

    @Override
    protected void initListener() {
        super.initListener();
        getBindingView().ivBack.setOnClickListener(v -> finish());
    }

    /**
     * This page has no catalog list to lock while values load.
     */
    @Override
    public void onChangeCategoryEnable(boolean enable) {
    }
}
