/*
 * Converts between language codes, numeric language types and Locale values for a fixed list of
 * supported languages. It saves the chosen type in shared preferences and applies it to the
 * application's resources. Every lookup walks the list from getSupportedLanguageTypes in order, so
 * that order decides which entry wins. Type 0 means following the system language. For unknown
 * input, the type-based lookups and getLanguageTypeByCode fall back to English, while
 * formatLanguageTypeByCode and getLanguageTypeByCodeCheckNull return null. refreshLanguage saves
 * the type first and then applies it.
 */
package com.calsaria.deyeicloudcn.help;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.calsaria.deyeicloudcn.MainApplication;
import com.calsaria.deyeicloudcn.constant.SharedPreKey;
import com.calsaria.deyeicloudcn.constant.SupportedLanguageType;
import com.draradex.basecomponent.util.LanguageUtil;
import com.draradex.basecomponent.util.SupportLanguageEntity;
import com.draradex.commonutil.apputil.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageHelper {
    /**
     * Builds a new list on every call. The order matters because the lookups below return the
     * first match.
     */
    public static List<SupportedLanguageType> getSupportedLanguageTypes() {
        List<SupportedLanguageType> list = new ArrayList<>();
        list.add(SupportedLanguageType.ZH);
        list.add(SupportedLanguageType.EN);
        list.add(SupportedLanguageType.DE);
        list.add(SupportedLanguageType.ES);
        list.add(SupportedLanguageType.PT);
        list.add(SupportedLanguageType.IT);
        list.add(SupportedLanguageType.JP);
        list.add(SupportedLanguageType.PL);
        return list;
    }

    /**
     * Leaves out any language whose type and code give no Locale from LanguageUtil, so the result
     * can be shorter than the supported list.
     */
    public static List<SupportLanguageEntity> formatSupportLanguageTypeList() {
        List<SupportLanguageEntity> supportLanguageEntityList = new ArrayList<>();
        List<SupportedLanguageType> languageTypeList = getSupportedLanguageTypes();
        if (languageTypeList == null || languageTypeList.isEmpty()) {
            return supportLanguageEntityList;
        }
        for (SupportedLanguageType languageType : languageTypeList) {
            Locale locale = LanguageUtil.parseLocalLocaleByLangConstant(languageType.getType(), languageType.getCode());
            if (locale != null) {
                supportLanguageEntityList.add(new SupportLanguageEntity(languageType.getType(), languageType.getCode(), locale));
            }
        }
        return supportLanguageEntityList;
    }

    /**
     * Matches by substring rather than equality, so a language-plus-region string matches the
     * first entry whose code it contains. Null or no match returns 0, which setApplicationLanguage
     * treats as following the system language.
     */
    public static int formatLanguageTypeByLocale(String language) {
        if (null == language) {
            return 0;
        }
        List<SupportedLanguageType> languageTypeList = getSupportedLanguageTypes();
        if (languageTypeList == null || languageTypeList.isEmpty()) {
            return 0;
        }
        for (SupportedLanguageType languageType : languageTypeList) {
            if (language.contains(languageType.getCode())) {
                return languageType.getType();
            }
        }
        return 0;
    }

    /**
     * Returns the entry whose numeric type equals languageType. Any type not in the list falls
     * back to EN instead of null.
     */
    public static SupportedLanguageType formatLanguageTypeByType(int languageType) {
        List<SupportedLanguageType> supportedLanguageTypeList = getSupportedLanguageTypes();
        if (supportedLanguageTypeList == null || supportedLanguageTypeList.isEmpty()) {
            return SupportedLanguageType.EN;
        }
        for (SupportedLanguageType supportedLanguageType : supportedLanguageTypeList) {
            if (languageType == supportedLanguageType.getType()) {
                return supportedLanguageType;
            }
        }
        return SupportedLanguageType.EN;
    }

    /**
     * A type that is not in the supported list gives EN's code.
     */
    public static String getLanguageCodeByType(int languageType) {
        SupportedLanguageType supportedLanguageType = formatLanguageTypeByType(languageType);
        if (supportedLanguageType == null) {
            supportedLanguageType = SupportedLanguageType.EN;
        }
        return supportedLanguageType.getCode();
    }

    /**
     * Uses exact, case-sensitive equality on the code. Null or an unknown code returns null.
     */
    public static SupportedLanguageType formatLanguageTypeByCode(String code) {
        if (null == code) {
            return null;
        }
        List<SupportedLanguageType> supportedLanguageTypeList = getSupportedLanguageTypes();
        if (supportedLanguageTypeList == null || supportedLanguageTypeList.isEmpty()) {
            return null;
        }
        for (SupportedLanguageType supportedLanguageType : supportedLanguageTypeList) {
            if (code.equals(supportedLanguageType.getCode())) {
                return supportedLanguageType;
            }
        }
        return null;
    }

    /**
     * Same lookup as formatLanguageTypeByCode, but a null or unknown code gives EN.
     */
    public static SupportedLanguageType getLanguageTypeByCode(String code) {
        SupportedLanguageType supportedLanguageType = formatLanguageTypeByCode(code);
        if (supportedLanguageType == null) {
            supportedLanguageType = SupportedLanguageType.EN;
        }
        return supportedLanguageType;
    }

    /**
     * Keeps the null result, so callers can tell an unsupported code apart from English.
     */
    public static SupportedLanguageType getLanguageTypeByCodeCheckNull(String code) {
        return formatLanguageTypeByCode(code);
    }

    /**
     * An unrecognised code is saved and applied as English. The type is written under
     * SharedPreKey.LAN before it is applied.
     */
    public static void refreshLanguage(String code) {
        SupportedLanguageType supportedLanguageType = getLanguageTypeByCode(code);
        int languageType = supportedLanguageType.getType();
        // 保存语言信息
        SharedPrefUtil.putInt(MainApplication.getAppContext(), SharedPreKey.LAN, languageType);
        // 设置APP当前语言
        setApplicationLanguage(languageType);
    }

    /**
     * Works out the target Locale, writes it into the application Resources configuration, and
     * then calls MainApplication.refreshAppContext.
     */
    public static void setApplicationLanguage(int languageType) {
        Resources appResources = MainApplication.getAppContext().getResources();
        DisplayMetrics displayMetrics = appResources.getDisplayMetrics();
        Configuration configuration = appResources.getConfiguration();
        Locale newLocale = Locale.getDefault();
        // From API 24, type 0 uses the user's preferred system language; below that it uses the
        // default Locale.
        if (languageType == 0) { // 跟随系统
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 7.0 设置语言为用户的首选语言
                newLocale = LanguageUtil.getSystemPreferredLanguage(MainApplication.getAppContext());
            } else {
                newLocale = Locale.getDefault();
            }
        } else {
            // Any nonzero type is turned into a Locale by LanguageUtil.
            newLocale = LanguageUtil.parseLocaleByLangConstant(languageType);
        }
        // Sets both the deprecated locale field and setLocale, so code that reads either one sees
        // the same value.
        configuration.locale = newLocale;
        configuration.setLocale(newLocale);
        // 7.0以上通过语言列表更新配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the configuration's locale list, the process-wide default list and the
            // default Locale are all replaced by this single locale.
            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);

            MainApplication.getAppContext().createConfigurationContext(configuration);
            Locale.setDefault(newLocale);

        }
        // 更新设置
        appResources.updateConfiguration(configuration, displayMetrics);
        MainApplication.refreshAppContext();
    }
}
