/*
 * Applies an app-chosen language to an Android Context and maps integer language types to Locale
 * objects. attachBaseContext chooses a path by SDK level. From Android 7.0 it builds a new Context
 * whose configuration holds a single-locale LocaleList; below that, it rewrites the given
 * context's Resources configuration in place. Type 0 means follow the default locale.
 * parseLocaleByLangConstant resolves other types through the supported-language list held by
 * SupportLanguageHelper, while parseLocalLocaleByLangConstant uses a fixed table with a
 * language-code fallback.
 */
package com.draradex.basecomponent.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.draradex.basecomponent.constant.SharedPreKey;
import com.draradex.commonutil.apputil.SharedPrefUtil;

import java.util.List;
import java.util.Locale;

public class LanguageUtil {

    /**
     * Callers must use the returned Context. On 7.0 and above it is a new context; below 7.0 the
     * same context is returned after its resources have been updated.
     */
    public static Context attachBaseContext(Context context, int language) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createConfigurationResources(context, language);
        } else {
            applyLanguage(context, language);
            return context;
        }
    }

    //适配 android 版本 >= 7.0
    @TargetApi(Build.VERSION_CODES.N)
    private static Context createConfigurationResources(Context context, int language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // For type 0 the default list is first reset to the system's locales. This way the
        // Locale.getDefault() read by parseLocaleByLangConstant reflects the device setting rather
        // than an earlier app choice.
        if (language == 0) {
            LocaleList.setDefault(Resources.getSystem().getConfiguration().getLocales());
        }
        Locale locale = parseLocaleByLangConstant(language);
        // Sets both the deprecated locale field and setLocale. The default LocaleList and the
        // configuration's locales are then replaced by a list holding only this locale.
        configuration.locale = locale;
        configuration.setLocale(locale);
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        return context.createConfigurationContext(configuration);
    }


    //适配 android 版本 < 7.0
    public static void applyLanguage(Context context, int language) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Locale locale = parseLocaleByLangConstant(language);
        configuration.setLocale(locale);
        // updateConfiguration changes these Resources in place, so lookups made through them
        // afterwards use the new locale.
        resources.updateConfiguration(configuration, metrics);
    }


    /**
     * 获取系统首选语言
     */
    public static Locale getSystemPreferredLanguage(Context context) {
        // On 7.0 and above, the answer comes from the type stored under LAN_DEFAULT, where an
        // unset value reads as 0 and maps to Locale.getDefault(). Below 7.0 it is simply the
        // current default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int lanType = SharedPrefUtil.getInt(context, SharedPreKey.LAN_DEFAULT, 0);
            return parseLocaleByLangConstant(lanType);
        } else {
            return Locale.getDefault();
        }
    }

    /**
     * 根据语言常量获取该语言对应的locale
     *
     * @param lanType 语言类型
     * @return 语言的locale
     */
    public static Locale parseLocaleByLangConstant(int lanType) {
        // Starts from the helper's default supported language, so an unknown type or an empty list
        // falls back to it. Example: a type absent from the list returns that default locale,
        // while for a listed type the first matching entry's locale wins.
        Locale locale = SupportLanguageHelper.getInstance().getDefaultSupportLanguage().getLocale();

        if (lanType == 0) {
            locale = Locale.getDefault();
        } else {
            List<SupportLanguageEntity> supportLanguageTypeList = SupportLanguageHelper.getInstance().getSupportLanguageTypeList();

            if (supportLanguageTypeList != null && !supportLanguageTypeList.isEmpty()) {
                for (SupportLanguageEntity supportLanguage : supportLanguageTypeList) {
                    if (lanType == supportLanguage.getType()) {
                        locale = supportLanguage.getLocale();
                        break;
                    }
                }
            }
        }

        return locale;
    }

    /**
     * Same as the three-argument form with an empty country, so a fallback locale built here has
     * only a language.
     */
    public static Locale parseLocalLocaleByLangConstant(int lanType, String langCode) {
        return parseLocalLocaleByLangConstant(lanType, langCode, "");
    }

    /**
     * 根据语言常量获取该语言对应的locale
     * 备注：该方法根据语言类型对语言进行分类，实例化其相应的locale
     *
     * @param lanType 语言类型
     * @return 语言的locale
     */
    public static Locale parseLocalLocaleByLangConstant(int lanType, String langCode, String countryAbbr) {
        // Remains null only when lanType is not in the table below and langCode is empty.
        Locale locale = null;

        if (lanType == 0) {
            locale = Locale.getDefault();
        } else if (lanType == 1) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (lanType == 105) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (lanType == 2) {
            locale = Locale.ENGLISH;
        } else if (lanType == 205) {
            locale = Locale.UK;
        } else if (lanType == 211) {
            locale = Locale.US;
        } else if (lanType == 203) {
            locale = Locale.CANADA;
        } else if (lanType == 3) {
            locale = Locale.JAPANESE;
        } else if (lanType == 4) {
            locale = new Locale("ar");
        } else if (lanType == 5) {
            locale = Locale.GERMAN;
        } else if (lanType == 6) {
            locale = new Locale("es");
        } else if (lanType == 7) {
            locale = Locale.FRENCH;
        } else if (lanType == 702) {
            locale = Locale.CANADA_FRENCH;
        } else if (lanType == 8) {
            locale = Locale.ITALIAN;
        } else if (lanType == 9) {
            locale = new Locale("ru");
        } else if (lanType == 10) {
            locale = new Locale("pt");
        } else if (lanType == 11) {
            locale = new Locale("sv");
        } else if (lanType == 12) {
            locale = new Locale("nl");
        } else if (lanType == 13) {
            locale = new Locale("pl");
        } else if (lanType == 14) {
            locale = Locale.KOREAN;
        } else if (lanType == 15) {
            locale = new Locale("vi");
        } else if (lanType == 17) {
            locale = new Locale("cs");
        } else if (lanType == 22) {
            locale = new Locale("tr");
        } else if (lanType == 50) {
            locale = new Locale("ca");
        } else {
            // Types outside the table are built from langCode plus an optional country. Example:
            // lanType 999 with "pt" and "BR" gives pt_BR, and with a null countryAbbr gives plain
            // pt.
            if (!TextUtils.isEmpty(langCode)) {
                String countryAbbreviation = TextUtils.isEmpty(countryAbbr) ? "" : countryAbbr;
                locale = new Locale(langCode, countryAbbreviation);
            }
        }

        return locale;
    }

}
