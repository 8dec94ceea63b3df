/*
 * Groups component lines under an optional leader device, with optional drawing bounds.
 */
package com.draradex.solar.powerstationsystemlayout.bean

import android.graphics.RectF

data class ElectricalGroupItem(
    val leader: Device?,       // 可能为 null
    val children: List<LineInfo>,
    var bounds: RectF? = null
)
