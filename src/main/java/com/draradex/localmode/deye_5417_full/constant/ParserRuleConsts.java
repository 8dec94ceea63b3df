/*
 * Codes that name how raw values are parsed; for the numeric ones the magnitude matches the width
 * in the name and a negative sign marks the signed form, so I16 is -16 and U16 is 16.
 */
package com.draradex.localmode.deye_5417_full.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ParserRuleConsts {
    public static final int I8 = -8;
    public static final int U8 = 8;
    public static final int I16 = -16;
    public static final int U16 = 16;
    public static final int I32 = -32;
    public static final int U32 = 32;
    public static final int I64 = -64;
    public static final int U64 = 64;
    /**
     * BIT, ASCII and OTHER use small values that clash with no width code; the IntDef limits
     * annotated ints to these eleven.
     */
    public static final int BIT = 2;
    public static final int ASCII = 3;
    public static final int OTHER = 0;

    @IntDef({I8, U8, I16, U16, I32, U32, I64, U64, BIT, ASCII, OTHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ParserRule {
    }

}
