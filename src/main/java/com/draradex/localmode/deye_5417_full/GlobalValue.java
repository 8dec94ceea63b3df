/*
 * Holds a mutable program-wide static default for rated power, initially 1000.
 */
package com.draradex.localmode.deye_5417_full;

public class GlobalValue {

    /**
     * 额定功率默认值
     */
    public static double RATED_POWER = 1000;

}
