/*
 * Integer codes for how an item can be interacted with: plain, single choice, multiple choice or
 * time, each in read-write, read-only and write-only forms, plus NONE.
 */
package com.draradex.localmode.deye_5417_full.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class InteractionConsts {
    public static final int NONE = 0;
    public static final int NORMAL = 1;
    public static final int NORMAL_ONLY_READ = 2;
    public static final int NORMAL_ONLY_WRITE = 3;
    public static final int SINGLE_CHOICE = 4;
    public static final int SINGLE_CHOICE_ONLY_READ = 5;
    public static final int SINGLE_CHOICE_ONLY_WRITE = 6;
    public static final int MULTIPLE_CHOICE = 7;
    public static final int MULTIPLE_CHOICE_ONLY_READ = 8;
    public static final int MULTIPLE_CHOICE_ONLY_WRITE = 9;
    public static final int TIME = 10;
    public static final int TIME_ONLY_READ = 11;
    public static final int TIME_ONLY_WRITE = 12;

    /**
     * Source-retained IntDef lets lint flag an int given where an Interaction is expected if it is
     * not one of these thirteen values, which run from 0 to 12 with NONE first.
     */
    @IntDef({NONE, NORMAL, NORMAL_ONLY_READ, NORMAL_ONLY_WRITE, SINGLE_CHOICE, SINGLE_CHOICE_ONLY_READ, SINGLE_CHOICE_ONLY_WRITE, MULTIPLE_CHOICE, MULTIPLE_CHOICE_ONLY_READ, MULTIPLE_CHOICE_ONLY_WRITE, TIME, TIME_ONLY_READ, TIME_ONLY_WRITE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Interaction {
    }

}
