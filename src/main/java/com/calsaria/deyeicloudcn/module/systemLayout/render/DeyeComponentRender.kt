/*
 * Draws a layout component's text: the device serial centred in a two-line strip along the bottom
 * edge, then the value and unit centred above that strip, but only when both value and unit are
 * present. The serial reuses the inherited snTextPaint and contentTextSize, while value and unit
 * use this class's own paint, which is reset on every call.
 */
package com.calsaria.deyeicloudcn.module.systemLayout.render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.SizeF

import com.draradex.solar.powerstationsystemlayout.bean.ComponentInfo
import com.draradex.solar.powerstationsystemlayout.drawStrictText
import com.draradex.solar.powerstationsystemlayout.render.component.DefaultComponentRender

class DeyeComponentRender : DefaultComponentRender() {

    private val deyeTextPaint: Paint = Paint().also {
        it.isAntiAlias = true
        it.isDither = true
        it.style = Paint.Style.FILL
    }
    private val deyeMeasureRect = Rect()

    /**
     * Sets the shared content size to 8, which drawContent applies to both the serial paint and
     * the value paint.
     */
    init {
        contentTextSize = 8f
    }

    override fun drawContent(
        canvas: Canvas,
        componentWidth: Float,
        componentHeight: Float,
        component: ComponentInfo
    ) {
        snTextPaint.textAlign = Paint.Align.CENTER
        snTextPaint.textSize = contentTextSize
        val fontMetrics = snTextPaint.fontMetrics
        val fontHeight = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading

        canvas.save()
        // The strip is two font lines high and sits on the bottom edge; for example, height 60 and
        // font height 10 put its top at 40.
        val snRectHeight = fontHeight * 2
        val snRectTop = componentHeight - snRectHeight
        val snRectLeft = 0f
        // The origin moves to the strip's horizontal centre, 1 px below its top, to match the
        // centre-aligned paint; drawStrictText is given the strip width minus 4.
        canvas.translate(snRectLeft + componentWidth / 2, snRectTop + 1)
        drawStrictText(
            canvas, component.deviceSn ?: "",
            SizeF(componentWidth - 4f, snRectHeight), snTextPaint
        )
        canvas.restore()

        val snYDis = 0f
        // device type 34 draws value and unit slightly lower
        val valueOffsetY = if (component.deviceType == 34) 2f else 0f

        // Without both value and unit, the serial is drawn on its own.
        if (component.value.isNullOrEmpty() || component.unit.isNullOrEmpty()) return
        deyeTextPaint.color = contentTextColor
        deyeTextPaint.textSize = contentTextSize
        deyeTextPaint.textAlign = Paint.Align.CENTER
        deyeTextPaint.strokeWidth = 0.5f
        deyeTextPaint.style = Paint.Style.FILL_AND_STROKE
        deyeTextPaint.getTextBounds("W", 0, 1, deyeMeasureRect)

        // With a strip top of 40, the value baseline is (40+4)/2-2 = 20, or 22 for device type 34;
        // the unit baseline is 24 plus the height of "W".
        canvas.drawText(
            component.value ?: "",
            componentWidth / 2,
            ((snRectTop + 4) / 2) - 2 + snYDis + valueOffsetY,
            deyeTextPaint
        )
        canvas.drawText(
            component.unit ?: "",
            componentWidth / 2,
            ((snRectTop + 4) / 2) + deyeMeasureRect.height() + 2 + snYDis + valueOffsetY,
            deyeTextPaint
        )
    }
}
