/*
 * Builds the three bottom tabs of the 5412 local-mode screen, each from a normal icon, a selected
 * icon and a title string.
 */
package com.draradex.localmode.deye_5412_full.constant;

import com.draradex.localmode.deye_5412_full.R;
import com.draradex.localmode.deye_5412_full.bean.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class MainTabConsts {
    public static List<TabEntity> getTabs() {
        // A new list on each call, in the order overview, realtime, parameters, so a caller can
        // change it without affecting later calls.
        List<TabEntity> list = new ArrayList<>();
        list.add(new TabEntity(R.mipmap.local_dy_5412_ic_overview_normal, R.mipmap.local_dy_5412_ic_overview_selected, R.string.local_deye_5412_overview));
        list.add(new TabEntity(R.mipmap.local_dy_5412_ic_realtime_normal, R.mipmap.local_dy_5412_ic_realtime_selected, R.string.local_deye_5412_realtime));
        list.add(new TabEntity(R.mipmap.local_dy_5412_ic_parameters_normal, R.mipmap.local_dy_5412_ic_parameters_selected, R.string.local_deye_5412_params));
        return list;
    }
}
