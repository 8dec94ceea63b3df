/*
 * Draws a highlight for a possibly null device within the given bounds on the canvas.
 */
package com.draradex.solar.powerstationsystemlayout.render

import android.graphics.Canvas
import android.graphics.RectF
import com.draradex.solar.powerstationsystemlayout.bean.Device

interface IHighlightRender {

    fun drawHighlight(canvas: Canvas?, device: Device?, bounds: RectF)
}
