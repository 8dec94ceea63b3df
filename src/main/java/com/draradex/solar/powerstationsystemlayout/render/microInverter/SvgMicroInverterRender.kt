/*
 * Draws a micro inverter tile from an SVG asset, recolouring its panel background through CSS and
 * then overlaying text. drawInverter picks a branch by render mode. Normal mode draws every device
 * and adds value and unit text for bound placeholders. Other modes draw only placeholders and add
 * the serial number text for bound ones. The SVG, the render options, the paints and the measured
 * glyph rectangle are built once and reused across draws, and the render options are rewritten on
 * each call.
 */
package com.draradex.solar.powerstationsystemlayout.render.microInverter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.SizeF
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import com.draradex.solar.powerstationsystemlayout.bean.BindFlag
import com.draradex.solar.powerstationsystemlayout.bean.Device
import com.draradex.solar.powerstationsystemlayout.bean.PlaceholderFlag
import com.draradex.solar.powerstationsystemlayout.bean.RenderMode
import com.draradex.solar.powerstationsystemlayout.drawStrictText
import com.draradex.solar.powerstationsystemlayout.intColor2Hex
import com.draradex.solar.powerstationsystemlayout.render.IInverterRender
import com.draradex.solar.powerstationsystemlayout.render.size

class SvgMicroInverterRender(context: Context) : IInverterRender {

    companion object {
        private const val DefaultInverterWidth = 50f
        private const val DefaultInverterHeight = 40f
        private const val DefaultTextSize = 10f

        private const val DefaultBindBgColor = "#3C78E5"
        private const val DefaultUnBindBgColor = "#BDBFC3"
    }


    var invertWidth = DefaultInverterWidth
    var invertHeight = DefaultInverterHeight
    var normalTextSize = DefaultTextSize


    var bindBgColor = Color.parseColor(DefaultBindBgColor)
    var unBindBgColor = Color.parseColor(DefaultUnBindBgColor)

    /**
     * Filled once in init with the bounds of "W" at the starting text size; its height sets how
     * far the unit line sits below the reference line.
     */
    private val measureRect = Rect()

    /**
     * textSize is copied from normalTextSize when the object is built, so later changes to
     * normalTextSize do not reach this paint.
     */
    private val contentPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        textSize = normalTextSize
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        strokeWidth = 0.8f
        style = Paint.Style.FILL_AND_STROKE
    }

    var snTextPaint = TextPaint().apply {
        isAntiAlias = true
        color = Color.WHITE
        textSize = normalTextSize
        textAlign = Paint.Align.LEFT
    }

    /**
     * Parsed once per renderer from the app assets, so a missing or malformed file makes
     * construction throw.
     */
    private val svg = SVG.getFromAsset(context.assets, "system_layout_default_micro_inverter.svg")
    /**
     * Shared across draws; viewPort and css are set again on every call, so nothing from the
     * previous device carries over.
     */
    private val renderOptions = RenderOptions.create()

    init {
        contentPaint.getTextBounds("W", 0, 1, measureRect)
    }

    override fun getSize(): SizeF {
        return SizeF(invertWidth, invertHeight)
    }

    override fun drawInverter(canvas: Canvas?, device: Device, renderMode: RenderMode) {
        canvas?.let {
            if (RenderMode.NORMAL == renderMode) {
                // A colour of 0 counts as unset and falls back to the unbound grey, so a device
                // with bgColor 0 gets a fill of #BDBFC3.
                val bgColor = if (0 == device.bgColor) unBindBgColor else device.bgColor
                renderOptions.viewPort(0f, 0f, size.width, size.height)
                // The rule targets the element with id panelBg inside the asset, so the asset must
                // keep that id for recolouring to work.
                renderOptions.css("#panelBg {fill: ${bgColor.intColor2Hex()};}")
                svg.renderToCanvas(canvas, renderOptions)
                // Null value or unit become empty strings, which drawContent then skips.
                if (device.placeholderFlag == PlaceholderFlag.PLACEHOLDER && device.bindFlag == BindFlag.BIND) {
                    drawContent(
                        canvas,
                        device.value ?: "",
                        device.unit ?: ""
                    )
                }
            } else if (device.placeholderFlag == PlaceholderFlag.PLACEHOLDER) {
                // Other modes draw only placeholders, with the same fallback for 0.
                renderOptions.viewPort(0f, 0f, size.width, size.height)
                renderOptions.css("#panelBg {fill: ${(if (0 == device.bgColor) unBindBgColor else device.bgColor).intColor2Hex()};}")
                svg.renderToCanvas(canvas, renderOptions)
                if (device.bindFlag == BindFlag.BIND) {
                    canvas.save()
                    // The offset and text box keep the serial inside the default tile: 4 + 44 = 48
                    // is at most the width of 50, and 12 + 27 = 39 is at most the height of 40.
                    canvas.translate(4f, 12f)
                    drawStrictText(
                        canvas,
                        text = device.deviceSn ?: "",
                        maxSize = SizeF(
                            44f,
                            27f
                        ),
                        textPaint = snTextPaint
                    )
                    // Undoes the translate so later drawing on this canvas uses the original
                    // origin.
                    canvas.restore()
                }
            }
        }
    }


    private fun drawContent(canvas: Canvas, value: String, unit: String) {
        if (value.isNotEmpty()) {
            // With the default height of 40, the value baseline is at y = 21, centred at x = 25
            // because the paint aligns text to the centre.
            canvas.drawText(value, invertWidth / 2, invertHeight - 16 - 3f, contentPaint)
        }
        // The unit baseline is at 24 plus the height of "W", one glyph height below the reference
        // line.
        if (unit.isNotEmpty()) {
            canvas.drawText(
                unit, invertWidth / 2, invertHeight - 16 + measureRect.height(),
                contentPaint
            )
        }
    }
}
