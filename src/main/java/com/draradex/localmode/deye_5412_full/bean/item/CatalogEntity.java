/*
 * Holds one catalog: its id, index, titles in three languages, command groups and item entities.
 * It picks a title by a language code that all instances share.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import java.io.Serializable;
import java.util.List;

public final class CatalogEntity implements Serializable {
    private int id;
    private int index;
    /**
     * Static, so setting it changes the result of getCatalogTitle for every catalog; as a static
     * field it is not part of an instance's serialized state.
     */
    private static String language;
    private String catalogTitle_zh;
    private String catalogTitle_en;
    private String catalogTitle_jp;
    private List<CommandGroup> commandGroups;
    /**
     * Item entities listed under this catalog; the setter stores the given list reference as is.
     */
    private List<BaseItemEntity> items;

    public String getCatalogTitle_jp() {
        return catalogTitle_jp;
    }

    public void setCatalogTitle_jp(String catalogTitle_jp) {
        this.catalogTitle_jp = catalogTitle_jp;
    }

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
     * Compares case-insensitively: "zh" gives the Chinese title, "ja" (not "jp") the Japanese one,
     * and anything else, including null, the English title.
     */
    public String getCatalogTitle() {
        if ("zh".equalsIgnoreCase(getLanguage())){
            return getCatalogTitle_zh();
        }else if ("ja".equalsIgnoreCase(getLanguage())){
            return getCatalogTitle_jp();
        }else {
            return getCatalogTitle_en();
        }
    }

    public List<CommandGroup> getCommandGroups() {
        return commandGroups;
    }

    public void setCommandGroups(List<CommandGroup> commandGroups) {
        this.commandGroups = commandGroups;
    }

    public List<BaseItemEntity> getItems() {
        return items;
    }

    public void setItems(List<BaseItemEntity> items) {
        this.items = items;
    }
}
