package com.draradex.basecomponent.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the languages the app supports, which LanguageUtil maps language types through. The app
 * sets the list at start; English is the default language.
 */
public class SupportLanguageHelper {

    private static SupportLanguageHelper mInstance;

    private final SupportLanguageEntity mDefaultSupportLanguage = new SupportLanguageEntity(2, "en", Locale.ENGLISH);
    private List<SupportLanguageEntity> mSupportLanguageTypeList = new ArrayList<>();

    public static SupportLanguageHelper getInstance() {
        if (mInstance == null) {
            mInstance = new SupportLanguageHelper();
        }
        return mInstance;
    }

    public SupportLanguageEntity getDefaultSupportLanguage() {
        return mDefaultSupportLanguage;
    }

    public List<SupportLanguageEntity> getSupportLanguageTypeList() {
        return mSupportLanguageTypeList;
    }

    public void setSupportLanguageTypeList(List<SupportLanguageEntity> supportLanguageTypeList) {
        mSupportLanguageTypeList = supportLanguageTypeList;
    }
}
