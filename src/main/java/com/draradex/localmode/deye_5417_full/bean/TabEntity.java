/*
 * Describes one tab by drawable and string resource ids for its normal icon, selected icon and
 * title. The text colours for the normal and selected states are fixed resource ids shared by
 * every tab.
 */
package com.draradex.localmode.deye_5417_full.bean;

import com.draradex.localmode.deye_5417_full.R;

public final class  TabEntity {

    public static final int textColorRes_normal = R.color.local_deye_5417_tab_normal_color;
    public static final int textColorRes_select = R.color.local_deye_5417_tab_selected_color;

    /**
     * Arguments are resource ids and are stored without checks; the selected icon is the second
     * argument.
     */
    public TabEntity(int IconRes_normal, int IconRes_select, int TitleRes) {
        this.iconRes_normal = IconRes_normal;
        this.iconRes_select = IconRes_select;
        this.titleRes = TitleRes;
    }

    private int iconRes_normal;
    private int iconRes_select;
    private int titleRes;

    public int getIconRes_normal() {
        return iconRes_normal;
    }

    public void setIconRes_normal(int iconRes_normal) {
        this.iconRes_normal = iconRes_normal;
    }

    public int getIconRes_select() {
        return iconRes_select;
    }

    public void setIconRes_select(int iconRes_select) {
        this.iconRes_select = iconRes_select;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
