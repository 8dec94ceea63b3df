package com.draradex.commonutil.javautil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic on float values, rounded half up to the given number of places.
 */
public class BigDecimalUtils {

    public static float divide(float v1, long v2, int scale) {
        return new BigDecimal(Float.toString(v1))
                .divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).floatValue();
    }

    public static float multiply(float v1, float v2, int scale) {
        return new BigDecimal(Float.toString(v1)).multiply(new BigDecimal(Float.toString(v2)))
                .setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}
