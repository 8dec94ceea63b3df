package com.calsaria.deyeicloudcn.util;

import com.draradex.commonutil.javautil.StringUtils;

/**
 * The app's name for the string helpers of commonutil's StringUtils.
 */
public class StringUtil {

    public static int getIntValue(String value, int defaultValue) {
        return StringUtils.getIntValue(value, defaultValue);
    }
}
