/*
 * Pairs a line id with the read-only list of components on that line.
 */
package com.draradex.solar.powerstationsystemlayout.bean

data class LineInfo(
    val lineId: Long,
    val cellList: List<ComponentInfo>        // 该线路上的组件
)
