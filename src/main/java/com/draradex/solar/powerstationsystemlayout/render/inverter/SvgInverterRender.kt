/*
 * Draws an inverter tile by rendering a bundled SVG asset, recolouring its panelBg element through
 * a CSS rule, then drawing text over it. In NORMAL mode the tile is always drawn, and a bound
 * placeholder also gets its value and unit. In any other mode only placeholders are drawn, and
 * bound ones show the device serial number instead. The SVG is loaded once at construction, and
 * one RenderOptions is reused with its viewport and CSS set again on every draw.
 */
package com.draradex.solar.powerstationsystemlayout.render.inverter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.SizeF

import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import com.draradex.solar.powerstationsystemlayout.drawStrictText
import com.draradex.solar.powerstationsystemlayout.intColor2Hex
import com.draradex.solar.powerstationsystemlayout.bean.BindFlag
import com.draradex.solar.powerstationsystemlayout.bean.Device
import com.draradex.solar.powerstationsystemlayout.bean.PlaceholderFlag
import com.draradex.solar.powerstationsystemlayout.bean.RenderMode
import com.draradex.solar.powerstationsystemlayout.render.IInverterRender

/**
 * The context is used only to load the asset.
 */
class SvgInverterRender(context: Context) : IInverterRender {

    // 逆变器宽度
    var invertWidth: Float = DefaultInverterWidth
    // 逆变器高度
    var invertHeight: Float = DefaultInverterHeight
    // 文字默认大小
    var normalTextSize: Float = DefaultTextSize
    // 绑定的背景颜色
    var bindBgColor = Color.parseColor("#3C78E5")
    // 解绑的背景颜色
    var unBindBgColor = Color.parseColor("#BDBFC3")

    /**
     * Filled once in init with the bounds of "W", and used by drawContent as the line height for
     * the unit.
     */
    private val measureRect = Rect()

    private val contentPaint: Paint = Paint().apply {
        // 抗锯齿
        this.isAntiAlias = true
        // 防抖动
        this.isDither = true
        // normalTextSize is read once here, so reassigning it later does not change this paint or
        // measureRect.
        this.textSize = normalTextSize
        this.color = Color.WHITE
        this.textAlign = Paint.Align.CENTER
        this.strokeWidth = 0.8f
        this.style = Paint.Style.FILL_AND_STROKE
    }

    /**
     * Left-aligned, because drawStrictText lays the serial out inside a given box starting at the
     * origin.
     */
    var snTextPaint = TextPaint().apply {
        // 抗锯齿
        this.isAntiAlias = true
        this.color = Color.WHITE
        this.textSize = normalTextSize
        this.textAlign = Paint.Align.LEFT
    }

    /**
     * Loading happens in the constructor, so a missing or malformed asset makes construction fail
     * with the library's exception.
     */
    private val svg: SVG = SVG.getFromAsset(context.assets, "system_layout_default_inverter.svg")

    private val renderOptions: RenderOptions = RenderOptions.create()

    override fun getSize(): SizeF {
        return SizeF(invertWidth, invertHeight)
    }

    /**
     * Runs after the property initialisers above, so contentPaint already has its text size when
     * it is measured.
     */
    init {
        contentPaint.getTextBounds("W", 0, 1, measureRect)
    }

    override fun drawInverter(canvas: Canvas?, device: Device, renderMode: RenderMode) {
        canvas?.run {
            // In this branch the panel is painted whatever the placeholder flag is.
            if (renderMode == RenderMode.NORMAL) {
                // A colour of 0 falls back to unBindBgColor, here and in the other branch.
                val bgColor = if (device.bgColor == 0) {
                    unBindBgColor
                } else {
                    device.bgColor
                }
                renderOptions
                    .apply {
                        // The viewport scales the SVG to the tile's current size.
                        viewPort(0f, 0f, getSize().width, getSize().height)
                        // Sets the fill of the SVG element whose id is panelBg.
                        css("#panelBg {fill: ${intColor2Hex(bgColor)};}")
                    }
                svg.renderToCanvas(this, renderOptions)

                if (device.placeholderFlag == PlaceholderFlag.PLACEHOLDER) {
                    if (device.bindFlag == BindFlag.BIND) {
                        val value = device.value ?: ""
                        drawContent(this, value, device.unit ?: "")
                    }
                }
            } else {
                // panel 背景色
                if (device.placeholderFlag == PlaceholderFlag.PLACEHOLDER) {
                    renderOptions
                        .apply {
                            viewPort(0f, 0f, getSize().width, getSize().height)
                            css("#panelBg {fill: ${intColor2Hex(if (device.bgColor == 0) unBindBgColor else device.bgColor)};}")
                        }
                    svg.renderToCanvas(this, renderOptions)

                    // Translating to (4,28) makes that point the text's reference, and the serial
                    // is confined to a 44x28 box. On the default 50x60 tile that box ends at
                    // (48,56).
                    if(device.bindFlag == BindFlag.BIND){
                        save()
                        // 下面当作基线对齐
                        translate(4f,28f)
                        drawStrictText(this, device.deviceSn ?: "", SizeF(44f, 28f), snTextPaint)
                        restore()
                    }
                }
            }
        }
    }

    /**
     * The value's baseline sits 22 above the bottom edge, which is 38 on the default 60-high tile.
     * The unit's baseline is 41 plus the "W" height, so 48 if "W" measures 7.
     */
    private fun drawContent(canvas: Canvas, value: String, unit: String) {
        if (value.isNotEmpty()) {
            canvas.drawText(value, invertWidth / 2.0f, invertHeight - 19.0f - 3f, contentPaint)
        }

        if (unit.isNotEmpty()) {
            canvas.drawText(unit, invertWidth / 2.0f, invertHeight - 19f + measureRect.height(), contentPaint)
        }

    }

    /**
     * The sizes here seed the public vars at construction.
     */
    companion object {

        // 默认文本大小
        private const val DefaultTextSize: Float = 10f

        // 默认逆变器宽度
        private const val DefaultInverterWidth: Float = 50f

        // 默认逆变器高度
        private const val DefaultInverterHeight: Float = 60f

        // 默认绑定的背景颜色
        private const val DefaultBindBgColor = "#3C78E5"

        // 默认解绑的背景颜色
        private const val DefaultUnBindBgColor = "#BDBFC3"
    }
}
