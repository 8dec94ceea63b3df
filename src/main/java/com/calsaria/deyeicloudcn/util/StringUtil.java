package com.calsaria.deyeicloudcn.util;

public class StringUtil {

    /**
     * The number a string holds, or the default when it is empty or not a whole number.
     */
    public static int getIntValue(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
