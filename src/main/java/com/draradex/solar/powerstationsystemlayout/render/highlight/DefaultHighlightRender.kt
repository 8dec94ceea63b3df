/*
 * Outlines a highlighted device with a rounded rectangle sized only from bounds and pushed outward
 * by borderPadding on every side.
 */
package com.draradex.solar.powerstationsystemlayout.render.highlight

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.draradex.solar.powerstationsystemlayout.bean.Device
import com.draradex.solar.powerstationsystemlayout.render.IHighlightRender

/**
 * 默认的高亮绘制器
 */
class DefaultHighlightRender : IHighlightRender {

    companion object {
        private const val DefaultBorderColor = "#45C745"
        private const val DefaultBorderWidth = 1.5f
        private const val DefaultBorderPadding = 2.0f
        private const val DefaultBorderRadius = 2.0f
    }

    var borderWidth = DefaultBorderWidth
    var borderPadding = DefaultBorderPadding
    var borderColor = Color.parseColor(DefaultBorderColor)
    var borderRadius = DefaultBorderRadius
    /**
     * Stroke width and colour are copied from borderWidth and borderColor once, when the render is
     * created.
     */
    var borderPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeWidth = borderWidth
        color = borderColor
    }

    override fun drawHighlight(canvas: Canvas?, device: Device?, bounds: RectF) {
        if (null == canvas) {
            return
        }
        // Coordinates start at the canvas origin, so the canvas must already sit at the box's
        // top-left; 100×40 bounds with padding 2 give a rectangle from (-2,-2) to (102,42).
        canvas.drawRoundRect(
            -borderPadding,
            -borderPadding,
            bounds.width() + borderPadding,
            bounds.height() + borderPadding,
            borderRadius,
            borderRadius,
            borderPaint
        )
    }

}
