/*
 * Language code strings, with a source-only StringDef so lint limits annotated values to the
 * Chinese and English codes.
 */
package com.draradex.localmode.deye_5417_full.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LanguageConsts {

    public static final String CHINESE = "zh";
    public static final String ENGLISH = "en";

    @StringDef({CHINESE, ENGLISH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Language {

    }
}
