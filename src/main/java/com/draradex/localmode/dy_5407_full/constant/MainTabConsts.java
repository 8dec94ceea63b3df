/*
 * Builds the list of tabs for the main screen, one TabEntity per tab, each pairing two mipmap
 * icons with a string resource.
 */
package com.draradex.localmode.dy_5407_full.constant;

import com.draradex.localmode.dy_5407_full.R;
import com.draradex.localmode.dy_5407_full.bean.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class MainTabConsts {

    /**
     * Returns a fresh ArrayList on each call, so a caller can change its copy without affecting
     * others. List order is tab order: overview, realtime, then parameters, giving three entries.
     */
    public static List<TabEntity> getTabs() {
        List<TabEntity> tabEntityList = new ArrayList<>();
        tabEntityList.add(new TabEntity(R.mipmap.local_dy_5407_ic_overview_normal,
                R.mipmap.local_dy_5407_ic_overview_selected, R.string.local_deye_5407_overview));
        tabEntityList.add(new TabEntity(R.mipmap.local_dy_5407_ic_realtime_normal,
                R.mipmap.local_dy_5407_ic_realtime_selected, R.string.local_deye_5407_realtime));
        tabEntityList.add(new TabEntity(R.mipmap.local_dy_5407_ic_parameters_normal,
                R.mipmap.local_dy_5407_ic_parameters_selected, R.string.local_deye_5407_params));
        return tabEntityList;
    }
}
