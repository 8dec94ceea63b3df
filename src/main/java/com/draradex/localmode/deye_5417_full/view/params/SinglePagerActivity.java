package com.draradex.localmode.deye_5417_full.view.params;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.draradex.localmode.deye_5417_full.R;
import com.draradex.localmode.deye_5417_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5417_full.contract.IChangeCategoryListener;
import com.draradex.localmode.deye_5417_full.databinding.LocalDy5417ActivitySinglePagerBinding;
import com.draradex.localmode.deye_5417_full.view.base.AbsBaseActivity;

/**
 * One parameter catalog on its own page: its item list with the editors. The two other catalogs it is
 * opened with are the settings that the System Mode's edit button leads to.
 */
public final class SinglePagerActivity extends AbsBaseActivity<LocalDy5417ActivitySinglePagerBinding> implements IChangeCategoryListener {
    private static final String CATALOG = "catalog";
    private static final String SYSTEM_SETTING = "systemSetting";
    private static final String BATTERY_SETTING = "batterySetting";

    private CatalogEntity mCatalog;

    public static void open(Context context, CatalogEntity catalog, CatalogEntity systemSetting, CatalogEntity batterySetting) {
        Intent intent = new Intent(context, SinglePagerActivity.class);
        intent.putExtra(CATALOG, catalog);
        intent.putExtra(SYSTEM_SETTING, systemSetting);
        intent.putExtra(BATTERY_SETTING, batterySetting);
        context.startActivity(intent);
    }

    @Override
    protected LocalDy5417ActivitySinglePagerBinding bindingView() {
        return LocalDy5417ActivitySinglePagerBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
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
        fragment.setChangeCategoryListener(this);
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

    /**
     * The System Mode's edit button: Force Charge is set up among the battery settings, the other modes
     * among the system settings.
     */
    public void onEditSettingsClick(String currentValue) {
        boolean forceCharge = "Force Charge".equals(currentValue) || "满充模式".equals(currentValue);
        CatalogEntity settings = (CatalogEntity) getIntent().getSerializableExtra(forceCharge ? BATTERY_SETTING : SYSTEM_SETTING);
        if (settings != null) {
            open(this, settings, (CatalogEntity) getIntent().getSerializableExtra(SYSTEM_SETTING),
                    (CatalogEntity) getIntent().getSerializableExtra(BATTERY_SETTING));
        }
    }
}
