package com.draradex.localmode.dy_5407_full.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Text and number helpers of the screens: empty text shown as "--", numbers read from text, and
 * decimal arithmetic without binary rounding (0.1 * 3 is 0.3).
 */
public final class StringUtils {
    private static final String NONE = "--";

    private StringUtils() {
    }

    public static String formatStr(String value) {
        return TextUtils.isEmpty(value) ? NONE : value;
    }

    public static boolean isNumeric(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            new BigDecimal(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static double getDoubleValue(String value) {
        return getDoubleValue(value, 0);
    }

    public static double getDoubleValue(String value, double defaultValue) {
        return isNumeric(value) ? new BigDecimal(value.trim()).doubleValue() : defaultValue;
    }

    public static double multiply(double a, double b) {
        return new BigDecimal(String.valueOf(a)).multiply(new BigDecimal(String.valueOf(b))).doubleValue();
    }

    /**
     * The quotient of the number the text holds; text that is no number counts as 0.
     */
    public static double divide(String value, double divisor) {
        return new BigDecimal(String.valueOf(getDoubleValue(value)))
                .divide(new BigDecimal(String.valueOf(divisor)), 10, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * A DecimalFormat with '.' as separator, whatever the locale.
     */
    public static DecimalFormat getNumberDecimalFormat(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }
}
