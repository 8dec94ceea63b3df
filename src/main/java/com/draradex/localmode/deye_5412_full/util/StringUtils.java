package com.draradex.localmode.deye_5412_full.util;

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

    public static int getIntValue(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static double multiply(double a, double b) {
        return new BigDecimal(String.valueOf(a)).multiply(new BigDecimal(String.valueOf(b))).doubleValue();
    }

    public static double divide(double a, double b) {
        return new BigDecimal(String.valueOf(a)).divide(new BigDecimal(String.valueOf(b)), 10, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * The quotient as plain text; text that is no number comes back unchanged.
     */
    public static String divide(String value, double divisor) {
        if (!isNumeric(value)) {
            return value;
        }
        return String.valueOf(divide(getDoubleValue(value), divisor));
    }

    /**
     * A DecimalFormat with '.' as separator, whatever the locale.
     */
    public static DecimalFormat getNumberDecimalFormat(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }

    /**
     * The pattern that keeps as many decimals as the ratio has: 0.1 gives "0.0", 0.01 gives "0.00".
     */
    public static String getNumberDecimalFormat4Keep(double ratio) {
        int scale = Math.max(new BigDecimal(String.valueOf(ratio)).stripTrailingZeros().scale(), 0);
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < scale; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        return pattern.toString();
    }
}
