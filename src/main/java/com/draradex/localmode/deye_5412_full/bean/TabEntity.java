/*
 * Holds the Android resource ids for one tab: an icon for the normal state, an icon for the
 * selected state and a title string.
 */
package com.draradex.localmode.deye_5412_full.bean;

import com.draradex.localmode.deye_5412_full.R;

/**
 * TAB 实体类
 */
public final class TabEntity {

    /**
     * The two text colour ids are static, so every tab shares them and only the icons and title
     * vary per instance.
     */
    public static final int textColorRes_select = R.color.local_deye_5412_tab_selected_color;
    public static final int textColorRes_normal = R.color.local_deye_5412_tab_normal_color;
    private int iconRes_normal;
    private int iconRes_select;
    private int titleRes;

    /**
     * The arguments are stored as given, with no check that they are valid resource ids.
     */
    public TabEntity(int iconRes_normal, int iconRes_select, int titleRes) {
        this.iconRes_normal = iconRes_normal;
        this.iconRes_select = iconRes_select;
        this.titleRes = titleRes;
    }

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
