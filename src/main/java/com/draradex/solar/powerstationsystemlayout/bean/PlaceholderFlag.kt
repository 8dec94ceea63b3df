/*
 * Marks an element as a placeholder (1) or blank (0) with an integer flag.
 */
package com.draradex.solar.powerstationsystemlayout.bean

enum class PlaceholderFlag(val flag: Int) {
    /** 占位元素*/
    PLACEHOLDER(1)
    /** 空白元素*/
    ,BLANK(0)
}
