/*
 * Holds one option of a choice setting: a numeric key plus a display label in Chinese and in
 * English. The label language is shared by all instances.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import java.io.Serializable;

/**
 * 寄存器设置选项值范围
 */
public class OptionRangeEntity implements Serializable {
    private int key;
    /**
     * Static, so one setLanguage call switches the label language for every option at once.
     */
    private static String language;
    private String value_zh;// 中文
    private String value_en;// 英文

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
        String value;
        // Only "zh", in any letter case, picks Chinese; any other language, including an unset
        // one, falls back to English.
        if ("zh".equalsIgnoreCase(getLanguage())) {
            value = getValue_zh();
        } else {
            value = getValue_en();
        }
        return value;
    }
}
