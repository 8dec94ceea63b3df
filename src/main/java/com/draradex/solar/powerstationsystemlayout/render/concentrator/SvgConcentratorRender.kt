/*
 * Draws a concentrator tile by rendering a bundled SVG asset, recolored through a CSS fill on the
 * element with id panelBg, and overlays the device serial number for bound placeholders. The SVG
 * is parsed once when the renderer is constructed. A single RenderOptions is reused and
 * reconfigured on every drawInverter call. In NORMAL mode every device gets the graphic, while in
 * other modes only placeholders do; the serial overlay depends only on the placeholder and bind
 * flags.
 */
package com.draradex.solar.powerstationsystemlayout.render.concentrator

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

class SvgConcentratorRender(context: Context) : IInverterRender {
    companion object {
        private const val DefaultInverterWidth = 50.0f
        private const val DefaultInverterHeight = 60.0f
        private const val DefaultTextSize = 10.0f

        private const val DefaultBindBgColor = "#3C78E5"
        private const val DefaultUnBindBgColor = "#BDBFC3"
    }

    var invertWidth = DefaultInverterWidth
    var invertHeight = DefaultInverterHeight

    var normalTextSize = DefaultTextSize
    var bindBgColor = Color.parseColor(DefaultBindBgColor)
    var unBindBgColor = Color.parseColor(DefaultUnBindBgColor)


    private val measureRect = Rect()

    private val contentPaint = Paint().apply {
        isAntiAlias = true
        isDither = true

        // The text size is copied from normalTextSize at construction, so later changes to
        // normalTextSize do not reach this paint.
        textSize = normalTextSize
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        strokeWidth = 0.8f
        style = Paint.Style.FILL_AND_STROKE
    }

    var snTextPaint = TextPaint().apply {
        isAntiAlias = true
        color = Color.WHITE
        textSize = 8.0f
        textAlign = Paint.Align.LEFT
    }

    /**
     * Parsed from the app's assets when the renderer is constructed, so asset errors surface there
     * rather than during drawing.
     */
    private val svg: SVG = SVG.getFromAsset(context.assets, "system_layout_default_concentrator.svg")

    private val renderOptions = RenderOptions.create()

    init {
        // Glyph bounds are measured once here, using the text size the paint had at construction.
        contentPaint.getTextBounds("W", 0, 1, measureRect)
    }

    override fun getSize(): SizeF {
        return SizeF(invertWidth, invertHeight)
    }

    override fun drawInverter(canvas: Canvas?, device: Device, renderMode: RenderMode) {
        canvas ?: return
        if (RenderMode.NORMAL == renderMode) {
            // A bgColor of 0 is treated as unset and replaced by unBindBgColor. The chosen color
            // is written as CSS so the same parsed SVG can be tinted differently on each draw.
            val bgColor = if(device.bgColor == 0) unBindBgColor else device.bgColor
            renderOptions.run {
                // The viewport spans size.width by size.height from the origin, and the CSS
                // replaces the fill of the panelBg element.
                viewPort(0f, 0f, size.width, size.height)
                css("#panelBg {fill: ${bgColor.intColor2Hex()};}")
            }
            svg.renderToCanvas(canvas, renderOptions)
        } else {
            // In non-NORMAL modes only placeholders are drawn; a bgColor of 0 falls back the same way.
            if (device.placeholderFlag == PlaceholderFlag.PLACEHOLDER) {
                renderOptions.run {
                    viewPort(0f, 0f, size.width, size.height)
                    css("#panelBg {fill: ${(if (device.bgColor == 0) unBindBgColor else device.bgColor).intColor2Hex()};}")
                }
                svg.renderToCanvas(canvas, renderOptions)
            }
        }
        // Unlike the SVG background, the serial overlay ignores renderMode and needs the device to
        // be both a placeholder and bound.
        if(device.placeholderFlag == PlaceholderFlag.PLACEHOLDER
            && device.bindFlag == BindFlag.BIND){
            canvas.save()
            // The serial text is placed at offset (4, 38) and passed to drawStrictText with a 44
            // by 28 box; a null serial becomes an empty string.
            canvas.translate(4.0f, 38.0f)
            canvas.drawStrictText(device.deviceSn ?: "", SizeF(44.0f, 28.0f), snTextPaint)
            canvas.restore()
        }
    }

    private fun drawContent(canvas: Canvas, value: String, unit: String) {

    }
}
