/*
 * Languages the app offers, each with a numeric type, a language code, and the language's name
 * written in that language.
 */
package com.calsaria.deyeicloudcn.constant;

public enum SupportedLanguageType
{
    /**
     * Chinese SimplifiedChinese  Chinese
     */
    ZH(1, "zh", "简体中文"),

    /**
     * English  English
     */
    EN(2, "en", "English"),

    /**
     * Type numbers are neither in declaration order nor contiguous, so look constants up by
     * getType, not by ordinal().
     */
    DE(5, "de", "Deutsch"),

    ES(6, "es", "Español"),

    PT(10, "pt", "Português"),

    IT(8, "it", "Italiano"),

    /**
     * This constant's language code is ja, not the constant's own name.
     */
    JP(3, "ja", "日本語"),

    PL(13, "pl", "Polski");

    private int type;

    private String code;

    private String typeValue;

    SupportedLanguageType(int type, String code, String typeValue)
    {
        this.type = type;
        this.code = code;
        this.typeValue = typeValue;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getTypeValue()
    {
        return typeValue;
    }

    public void setTypeValue(String typeValue)
    {
        this.typeValue = typeValue;
    }
}
