/*
 * Describes one tab by three Android resource ids: an icon for the normal state, an icon for the
 * selected state and a title resource. The text colours are not kept per tab but as shared
 * constants, one for normal and one for selected, so every tab uses the same pair. The fields hold
 * ids only, and resolving them to drawables, text or colours is left to the code that reads them.
 */
package com.draradex.localmode.dy_5407_full.bean;

import com.draradex.localmode.dy_5407_full.R;

public final class TabEntity {
    // ===========================================================
    // Constants
    // ===========================================================
    public final static int textColorRes_normal = R.color.local_dy_5407_tab_normal_color;
    /**
     * Both colour constants are R.color ids, not colour values, so they must be resolved through
     * the resources before they are applied.
     */
    public final static int textColorRes_select = R.color.local_dy_5407_tab_selected_color;

    // ===========================================================
    // Fields
    // ===========================================================
    /** 普通图标 */
    private int iconRes_normal;
    /** 选中图标 */
    private int iconRes_select;
    /** 文字 */
    private int titleRes;

    // ===========================================================
    // Constructors
    // ===========================================================
    public TabEntity(int iconRes_normal, int iconRes_select, int titleRes) {
        this.iconRes_normal = iconRes_normal;
        this.iconRes_select = iconRes_select;
        this.titleRes = titleRes;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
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
