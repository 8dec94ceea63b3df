/*
 * Draws one electrical single line onto a possibly null canvas, unhighlighted unless the caller
 * asks otherwise.
 */
package com.draradex.solar.powerstationsystemlayout.render

import android.graphics.Canvas
import com.draradex.solar.powerstationsystemlayout.bean.ElectricalSingleLine

interface IElectricalLineRender {
    fun drawElectricalLine(
        canvas: Canvas?,
        electricalLine: ElectricalSingleLine,
        highlight: Boolean = false
    )
}
