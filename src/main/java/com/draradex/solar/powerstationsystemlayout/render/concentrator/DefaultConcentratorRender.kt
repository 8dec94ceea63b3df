/*
 * Draws a concentrator tile onto an Android Canvas: a rounded box with a top badge, a bottom title
 * bar and optional value text, all in local coordinates starting at the origin. drawInverter is
 * the entry point. It fills the whole tile with the device's background color, then calls
 * renderBottomBar, renderTopArea and, only for bound placeholders, renderContent; any of these can
 * be overridden. The helpers share mutable Paint objects, one Path and one Rect, so each call sets
 * the paint state it needs before drawing. The public vars set geometry and colors and are read
 * again on every draw.
 */
package com.draradex.solar.powerstationsystemlayout.render.concentrator

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.SizeF
import com.draradex.solar.powerstationsystemlayout.bean.BindFlag
import com.draradex.solar.powerstationsystemlayout.bean.Device
import com.draradex.solar.powerstationsystemlayout.bean.PlaceholderFlag
import com.draradex.solar.powerstationsystemlayout.bean.RenderMode
import com.draradex.solar.powerstationsystemlayout.render.IInverterRender

open class DefaultConcentratorRender : IInverterRender {

    companion object {

        /**
         * Default tile size in canvas units; getSize reports invertWidth and invertHeight, which
         * start from these values.
         */
        private const val DefaultInverterWidth = 60.0f
        private const val DefaultInverterHeight = 75.0f
        private const val DefaultTopHeight = 15.0f
        private const val DefaultBottomBarHeight = 14.0f

        private const val DefaultTopHorizontalPadding = 6.0f
        private const val DefaultTopVerticalPadding = 3.0f
        private const val DefaultGroupPadding = 5.0f
        private const val DefaultOuterRadius = 4.0f
        private const val DefaultInnerRadius = 2.0f

        private const val DefaultTextSize = 10.0f
        private const val DefaultBottomTextSize = 10.0f

        private const val DefaultTextColor = "#FFFFFF"

        private const val DefaultTopIconColor = "#FFFFFF"
        private const val DefaultTopAreaBgColor = "#1AFFFFFF"
        private const val DefaultBottomBarColor = "#2B2E45"
    }

    var invertWidth = DefaultInverterWidth
    var invertHeight = DefaultInverterHeight
    var groupPadding = DefaultGroupPadding
    var outerRadius = DefaultOuterRadius
    var bottomBarHeight = DefaultBottomBarHeight
    var bottomTextSize = DefaultBottomTextSize
    var bottomBarColor = Color.parseColor(DefaultBottomBarColor)

    var normalTextSize = DefaultTextSize
    var textColor = Color.parseColor(DefaultTextColor)

    var topIconColor: Int = Color.parseColor(DefaultTopIconColor)
    var topAreaBgColor: Int = Color.parseColor(DefaultTopAreaBgColor)

    /**
     * Badge fill used instead of topAreaBgColor when the device's deviceId is null.
     */
    var topAreaUnbindBgColor: Int = Color.parseColor("#1A292C42")
    var topAreaHeight = DefaultTopHeight
    var topHorizontalPadding = DefaultTopHorizontalPadding
    var topVerticalPadding = DefaultTopVerticalPadding
    var innerRadius = DefaultInnerRadius

    /**
     * Shared by the tile background and the bottom bar; each draw sets its color just before use.
     */
    private val bgPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
    }

    /**
     * renderTopArea switches this paint between FILL for the badge and STROKE for the icon, so it
     * sets the style on every call instead of relying on earlier state.
     */
    private val topAreaPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
    }

    private val normalTextPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
    }

    private val contentPaint = Paint().apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        strokeWidth = 0.8f
        style = Paint.Style.FILL_AND_STROKE
    }

    private val renderPath = Path()

    /**
     * Scratch bounds for measured glyphs; renderBottomBar and renderContent each fill it before
     * reading it.
     */
    private val measureRect = Rect()

    override fun getSize(): SizeF {
        return SizeF(invertWidth, invertHeight)
    }

    override fun drawInverter(canvas: Canvas?, device: Device, renderMode: RenderMode) {
        canvas ?: return

        // The full rounded background is drawn first so the bottom bar and top badge paint over
        // it.
        bgPaint.color = device.bgColor
        canvas.drawRoundRect(0f, 0f, invertWidth, invertHeight, outerRadius, outerRadius, bgPaint)
        renderBottomBar(canvas, "title")
        renderTopArea(canvas, device)

        // Value and unit text appear only when the device is both a placeholder and bound; a null
        // value or unit becomes an empty string, which renderContent then skips.
        if (device.placeholderFlag == PlaceholderFlag.PLACEHOLDER
            && device.bindFlag == BindFlag.BIND
        ) {
            val content: String = device.value ?: ""
            val unit: String = device.unit ?: ""
            renderContent(canvas, content, unit)
        }
    }

    open fun renderBottomBar(canvas: Canvas, title: String) {
        canvas.save()
        // Moves the origin to the bar's top edge, 75 - 14 = 61 by default, so the path below uses
        // bar-local coordinates; restore undoes the move.
        canvas.translate(0f, invertHeight - bottomBarHeight)

        bgPaint.color = bottomBarColor
        // The outline has a square top edge and bottom corners of outerRadius to match the tile.
        // With the defaults, the right side runs down to y 10, curves to (56, 14), crosses to (4,
        // 14) and curves back up to (0, 10).
        renderPath.run {
            reset()
            moveTo(0f, 0f)
            lineTo(invertWidth, 0f)
            lineTo(
                invertWidth, bottomBarHeight - outerRadius
            )
            quadTo(
                invertWidth, bottomBarHeight,
                invertWidth - outerRadius, bottomBarHeight
            )
            lineTo(outerRadius, bottomBarHeight)
            quadTo(
                0f, bottomBarHeight,
                0f, bottomBarHeight - outerRadius
            )
            close()
        }
        canvas.drawPath(renderPath, bgPaint)

        measureRect.setEmpty()
        normalTextPaint.run {
            color = textColor
            textSize = bottomTextSize
            textAlign = Paint.Align.CENTER
            // The height of a single digit is measured, not the title, so the baseline stays put
            // whatever letters the title has.
            getTextBounds("9", 0, 1, measureRect)
        }
        // The baseline centers the measured glyph height in the bar: with a bar 14 tall and a
        // digit 8 tall, y = 14 - (14 - 8) / 2 = 11.
        canvas.drawText(
            title,
            invertWidth / 2, (bottomBarHeight - (bottomBarHeight - measureRect.height()) / 2),
            normalTextPaint
        )

        canvas.restore()
    }

    open fun renderTopArea(canvas: Canvas, device: Device) {
        canvas.save()
        // The badge sits groupPadding in from the top-left corner and is as wide as the tile minus
        // that padding on both sides, 60 - 2 * 5 = 50 by default.
        canvas.translate(groupPadding, groupPadding)

        topAreaPaint.run {
            color = if (device.deviceId != null) topAreaBgColor else topAreaUnbindBgColor
            style = Paint.Style.FILL
        }
        val topRectWidth = invertWidth - groupPadding * 2
        canvas.drawRoundRect(
            0f,
            0f,
            topRectWidth,
            topAreaHeight,
            innerRadius,
            innerRadius,
            topAreaPaint
        )

        topAreaPaint.run {
            color = topIconColor
            strokeWidth = 0.5f
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
        }

        // Icon geometry with the defaults: the center x is 25, and a diagonal runs from (22, 12)
        // up to (28, 3). On the left, two bars run from x 6 to x 16 at y 6 and y 9; a wave goes on
        // the right.
        val iconWidth = 6.0f
        val iconCenPointX = topRectWidth / 2
        canvas.drawLine(
            iconCenPointX - iconWidth / 2,
            topAreaHeight - topVerticalPadding,
            iconCenPointX + iconWidth / 2,
            topVerticalPadding,
            topAreaPaint
        )
        topAreaPaint.strokeWidth = 1.0f
        canvas.drawLine(
            topHorizontalPadding, topVerticalPadding + iconWidth / 2,
            iconCenPointX - iconWidth / 2 - topHorizontalPadding, topVerticalPadding + iconWidth / 2,
            topAreaPaint
        )
        canvas.drawLine(
            topHorizontalPadding, topAreaHeight - topVerticalPadding - iconWidth / 2,
            iconCenPointX - iconWidth / 2 - topHorizontalPadding, topAreaHeight - topVerticalPadding - iconWidth / 2,
            topAreaPaint
        )
        // The wave spans sineWidth = 25 - 3 - 12 = 10, from x 34 to x 44. It is made of two
        // quadratic segments 5 wide, whose control points sit amplitude (15 - 6 - 2) / 2 = 3.5
        // below and then above the midline at 7.5, giving one full cycle.
        val sineWidth = iconCenPointX - iconWidth / 2 - topHorizontalPadding*2
        val halfSinew = sineWidth / 2
        val amplitude = (topAreaHeight - topVerticalPadding*2 - 2) / 2
        val midPoint = topAreaHeight / 2
        canvas.drawPath(Path().apply {
            moveTo(iconCenPointX + iconWidth / 2 + topHorizontalPadding, midPoint)
            quadTo(iconCenPointX+ iconWidth / 2+ topHorizontalPadding  + halfSinew / 2, midPoint + amplitude,
                iconCenPointX + iconWidth / 2+ topHorizontalPadding + halfSinew, midPoint)
            quadTo(iconCenPointX + iconWidth / 2+ topHorizontalPadding + halfSinew * 1.5f, midPoint - amplitude,
                iconCenPointX + iconWidth / 2+ topHorizontalPadding + halfSinew * 2, midPoint)
        },
            topAreaPaint
        )

        canvas.restore()
    }

    /**
     * The value's baseline sits at the tile's vertical center. The unit goes one capital W height
     * plus 4 lower, so with a W 7 tall and a height of 75 the unit baseline is 37.5 + 7 + 4 =
     * 48.5.
     */
    open fun renderContent(canvas: Canvas, value: String, unit: String) {
        contentPaint.run {
            textSize = normalTextSize
            getTextBounds("W", 0, 1, measureRect)
        }
        // An empty string draws nothing, so either the value or the unit can appear alone.
        if (value.isNotEmpty()) {
            canvas.drawText(value, invertWidth / 2f, invertHeight / 2f, contentPaint)
        }
        if (unit.isNotEmpty()) {
            canvas.drawText(
                unit, invertWidth / 2f, (invertHeight / 2f + measureRect.height() + 4.0f),
                contentPaint
            )
        }
    }
}
