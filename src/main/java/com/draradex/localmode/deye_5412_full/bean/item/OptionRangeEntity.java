/*
 * Holds one selectable option: an integer key plus Chinese and English labels. A language setting
 * shared by every instance decides which label getValue returns.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import java.io.Serializable;

/**
 * 选项：key 及中文、英文显示值
 */
public class OptionRangeEntity implements Serializable {
    private int key;
    /**
     * This field is static, so setLanguage switches the label for all options at once. getLanguage
     * is an instance method but reads this shared value.
     */
    private static String language;
    private String value_zh;
    private String value_en;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getLanguage() {
        return language;
    }

    public static void setLanguage(String language) {
        OptionRangeEntity.language = language;
    }

    public String getValue_zh() {
        return value_zh;
    }

    public void setValue_zh(String value_zh) {
        this.value_zh = value_zh;
    }

    public String getValue_en() {
        return value_en;
    }

    public void setValue_en(String value_en) {
        this.value_en = value_en;
    }

    public String getValue() {
        // The comparison ignores case. A null or any other language falls back to the English
        // label.
        if ("zh".equalsIgnoreCase(getLanguage())) {
            return getValue_zh();
        } else {
            return getValue_en();
        }
    }

}
