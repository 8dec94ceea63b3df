package com.draradex.localmodelibrary2.bean.item;

import java.util.List;

/**
 * One catalog of a screen's asset file: its title, its position in the file and its items.
 */
public class Directory {
    private final String title;
    private final int index;
    private final List<Item> itemList;

    public Directory(String title, int index, List<Item> itemList) {
        this.title = title;
        this.index = index;
        this.itemList = itemList;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public List<Item> getItemList() {
        return itemList;
    }
}
