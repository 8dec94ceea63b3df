package com.draradex.basecomponent.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The languages the app offers, set by the app at start; English when a type is not among them.
 */
public class SupportLanguageHelper {
    private static final SupportLanguageHelper INSTANCE = new SupportLanguageHelper();

    private final SupportLanguageEntity defaultSupportLanguage = new SupportLanguageEntity(2, "en", Locale.ENGLISH);
    private List<SupportLanguageEntity> supportLanguageTypeList = new ArrayList<>();

    public static SupportLanguageHelper getInstance() {
        return INSTANCE;
    }

    public SupportLanguageEntity getDefaultSupportLanguage() {
        return defaultSupportLanguage;
    }

    public List<SupportLanguageEntity> getSupportLanguageTypeList() {
        return supportLanguageTypeList;
    }

    public void setSupportLanguageTypeList(List<SupportLanguageEntity> supportLanguageTypeList) {
        this.supportLanguageTypeList = supportLanguageTypeList;
    }
}
