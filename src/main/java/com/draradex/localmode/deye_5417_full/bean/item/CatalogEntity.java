/*
 * Holds one catalog section: a title in two languages, a position and id, its items and command
 * groups, and a grouping flag. The title it shows depends on a language setting that every
 * instance shares.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import java.io.Serializable;
import java.util.List;

/**
 * 构建生成列表
 */
public final class CatalogEntity implements Serializable {

    /**
     * Static, so setting it once switches the title of every catalog at the same time, including
     * ones already built.
     */
    private static String language;
    private String catalogTitle_zh;
    private String catalogTitle_en;

    private int index;
    private int id;
    private List<CommandGroup> commandGroups;
    private boolean grouping;

    public boolean isGrouping() {
        return grouping;
    }
    public void setGrouping(boolean grouping) {
        this.grouping = grouping;
    }

    private List<BaseItemEntity> items;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String language) {
        CatalogEntity.language = language;
    }

    public String getCatalogTitle_zh() {
        return catalogTitle_zh;
    }

    public void setCatalogTitle_zh(String catalogTitle_zh) {
        this.catalogTitle_zh = catalogTitle_zh;
    }

    public String getCatalogTitle_en() {
        return catalogTitle_en;
    }

    public void setCatalogTitle_en(String catalogTitle_en) {
        this.catalogTitle_en = catalogTitle_en;
    }

    /**
     * Any value other than "zh" in any letter case selects the English title. That includes null,
     * because equalsIgnoreCase on the literal returns false for a null argument.
     */
    public String getCatalogTitle() {
        return "zh".equalsIgnoreCase(getLanguage()) ? getCatalogTitle_zh() : getCatalogTitle_en();
    }

    public List<BaseItemEntity> getItems() {
        return items;
    }

    public void setItems(List<BaseItemEntity> items) {
        this.items = items;
    }

    public List<CommandGroup> getCommandGroups() {
        return commandGroups;
    }

    public void setCommandGroups(List<CommandGroup> commandGroups) {
        this.commandGroups = commandGroups;
    }
}
