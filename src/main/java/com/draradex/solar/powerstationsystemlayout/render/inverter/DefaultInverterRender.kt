/*
 * Draws one inverter tile onto a canvas in the tile's own coordinates, with the origin at its
 * top-left corner. drawInverter fills a rounded body in the device colour, then paints the bottom
 * bar, then the top icon strip, and finally the value and unit text for a bound placeholder
 * device. The helpers share mutable Paint, Path and Rect fields, and each one sets colour, size
 * and style just before it uses them. Every size and colour is a public var that is read at draw
 * time, so a change shows on the next draw. The open helpers let a subclass replace a single part.
 */
package com.draradex.solar.powerstationsystemlayout.render.inverter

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

/**
 * 普通型默认逆变器渲染器
 */
open class DefaultInverterRender : IInverterRender {

    /**
     * Used for both the body fill and the bottom bar, so each caller sets its colour just before
     * drawing.
     */
    private val bgPaint = Paint().apply {
        this.isAntiAlias = true
        this.isDither = true
        this.style = Paint.Style.FILL

    }

    private val normalTextPaint: Paint = Paint().apply {
        this.isAntiAlias = true
        this.isDither = true
        this.style = Paint.Style.FILL
    }

    /**
     * Text is centred on its x coordinate, and the 0.8 stroke added to the fill slightly thickens
     * the glyphs.
     */
    private val contentPaint: Paint = Paint().apply {
        this.color = Color.WHITE
        this.textAlign = Paint.Align.CENTER
        this.strokeWidth = 0.8f
        this.style = Paint.Style.FILL_AND_STROKE
    }

    // 底部栏背景色
    var bottomBarColor = Color.parseColor(DefaultBottomBarColor)
    // 文字颜色
    var textColor = Color.parseColor(DefaultTextColor)
    // 逆变器宽度
    var invertWidth: Float = DefaultInverterWidth
    // 逆变器高度
    var invertHeight: Float = DefaultInverterHeight
    // 底部栏高度
    var bottomBarHeight = DefaultBottomBarHeight
    // 节点间距
    var groupPadding = DefaultGroupPadding
    // 圆角尺寸
    var outerRadius = DefaultOuterRadius
    // 底部文字大小
    var bottomTextSize = DefaultBottomTextSize
    // 正常文字大小
    var normalTextSize = DefaultTextSize

    /**
     * Switches between FILL for the strip background and STROKE for the icon, so renderTopArea
     * resets the style on every call.
     */
    private val topAreaPaint = Paint().apply {
        this.isAntiAlias = true
        this.isDither = true
    }
    // 上半部分背景颜色
    var topAreaBgColor = Color.parseColor(DefaultTopAreaBgColor)

    // 上半部分背景颜色 (表示未绑定)
    var topAreaUnbindBgColor = Color.parseColor("#1A292C42")
    // 上半部分图标颜色
    var topIconColor = Color.parseColor(DefaultTopIconColor)
    // 上半部分高度
    var topAreaHeight = DefaultTopHeight
    // 上半部分圆角尺寸
    var innerRadius = DefaultInnerRadius
    // 顶部图标与上下两边的距离
    var topVerticalPadding = DefaultTopVerticalPadding
    // 顶部图标与左右两边的距离
    var topHorizontalPadding = DefaultTopHorizontalPadding

    /**
     * Reused by renderBottomBar and reset before each build, so segments from earlier draws do not
     * pile up.
     */
    private val renderPath = Path()

    /**
     * Overwritten by getTextBounds before every read in renderBottomBar and renderContent.
     */
    private val measureRect = Rect()

    /**
     * The bottom bar and the top strip are laid out inside this box, so their heights must fit
     * within invertHeight.
     */
    override fun getSize(): SizeF {
        return SizeF(invertWidth, invertHeight)
    }

    /**
     * A null canvas draws nothing, and renderMode is ignored here. Later steps paint over earlier
     * ones, so the body comes first.
     */
    override fun drawInverter(canvas: Canvas?, device: Device, renderMode: RenderMode) {
        canvas?.run {
            bgPaint.color = device.bgColor
            drawRoundRect(
                0f, 0f, invertWidth, invertHeight, outerRadius, outerRadius, bgPaint
            )
            // The bar always receives the literal text "title", not a device field.
            renderBottomBar(canvas, "title")
            renderTopArea(canvas, device)

            // A null value or unit becomes an empty string, and renderContent skips empty strings.
            if (device.placeholderFlag == PlaceholderFlag.PLACEHOLDER) {
                if (device.bindFlag == BindFlag.BIND) {
                    val value = device.value ?: ""
                    renderContent(canvas, value, device.unit ?: "")
                }
            }
        }

    }


    /**
     * Builds a bar with square top corners and quadratic rounded bottom corners that match the
     * body's outerRadius. With the defaults (60x75 tile, 14 bar, radius 4) the bar starts at y=61.
     * Its right edge runs down to local y=10, curves to (56,14), runs left to x=4, and curves up
     * to (0,10).
     */
    open fun renderBottomBar(canvas: Canvas, title: String) {
        canvas.run {
            // save and restore bracket the translation, so the caller's canvas matrix is unchanged
            // afterwards.
            save()
            translate(0f, invertHeight - bottomBarHeight)
            bgPaint.color = bottomBarColor
            renderPath.reset()
            renderPath.moveTo(0f, 0f)
            renderPath.lineTo(invertWidth, 0f)
            // 长度Y <= bottomBarHeight - outerRadius
            renderPath.lineTo(invertWidth, bottomBarHeight - outerRadius)
            renderPath.quadTo(
                invertWidth, bottomBarHeight, invertWidth - outerRadius, bottomBarHeight
            )
            // 长度X <= invertWidth - outerRadius
            renderPath.lineTo(outerRadius, bottomBarHeight)
            renderPath.quadTo(0f, bottomBarHeight, 0f, bottomBarHeight - outerRadius)
            renderPath.close()
            drawPath(renderPath, bgPaint)

            measureRect.setEmpty()
            // 重置画笔
            normalTextPaint.color = textColor
            normalTextPaint.textSize = bottomTextSize
            normalTextPaint.textAlign = Paint.Align.CENTER
            // Measuring "9" gives a digit height that does not depend on the title, so the
            // baseline stays put whatever the text. The baseline is the bar height minus half the
            // free space: a digit 7 high in a 14 bar gives 14 - 3.5 = 10.5.
            normalTextPaint.getTextBounds("9", 0, 1, measureRect)
            drawText(title, invertWidth / 2f,
                bottomBarHeight - (bottomBarHeight - measureRect.height()) / 2f,
                normalTextPaint)
            restore()
        }
    }

    /**
     * The strip is inset by groupPadding at the left and top, and is invertWidth - 2*groupPadding
     * wide (50 with the defaults). Its colour depends on whether deviceId is null, not on
     * bindFlag.
     */
    open fun renderTopArea(canvas: Canvas, device: Device) {
        canvas.run {
            save()
            translate(groupPadding, groupPadding)

            val bgColor = if (device.deviceId != null) {
                topAreaBgColor
            } else {
                topAreaUnbindBgColor
            }
            topAreaPaint.color = bgColor
            topAreaPaint.style = Paint.Style.FILL
            drawRoundRect(
                0f,
                0f,
                invertWidth - groupPadding * 2,
                topAreaHeight,
                innerRadius,
                innerRadius,
                topAreaPaint
            )
            // 绘制顶部图标
            topAreaPaint.color = topIconColor
            topAreaPaint.strokeWidth = 0.5f
            topAreaPaint.strokeCap = Paint.Cap.ROUND
            topAreaPaint.style = Paint.Style.STROKE
            // With the defaults rightStart is 25. The slash runs from (22,12) to (28,3). The two
            // lines at y=6 and y=9 span x=6 to 16.
            val rightStart = ((invertWidth - groupPadding * 2) / 2) /*顶部图标中轴位置*/
            // 中轴处的斜线
            canvas.drawLine(
                rightStart - 3f,
                topAreaHeight - topVerticalPadding,
                rightStart + 3f,
                topVerticalPadding,
                topAreaPaint
            )

            // 斜线左侧的两条直线
            topAreaPaint.strokeWidth = 1f
            // 上方线条
            canvas.drawLine(
                topHorizontalPadding,
                topVerticalPadding + 3f,
                rightStart - 3f - topHorizontalPadding,
                topVerticalPadding + 3f,
                topAreaPaint
            )
            // 下方线条
            canvas.drawLine(
                topHorizontalPadding,
                topAreaHeight - topVerticalPadding - 3f,
                rightStart - 3f - topHorizontalPadding,
                topAreaHeight - topVerticalPadding - 3f,
                topAreaPaint
            )

            // 半个正弦波的长度
            val length = (rightStart - 3f - topHorizontalPadding * 2) / 2
            // 正弦波的振幅
            val amplitude =
                (topAreaHeight - topVerticalPadding * 2 - 2f) / 2
            // With the defaults length = (25-3-12)/2 = 5, amplitude = (15-6-2)/2 = 3.5 and midLine
            // = 7.5. The wave spans x=34 to 44, which mirrors the left lines (6 to 16) across the
            // 50-wide strip.
            val midLine = topAreaHeight / 2f /*正弦波的中线*/

            // A new Path is allocated on every draw here, unlike the shared renderPath.
            val path = Path()
            path.moveTo(rightStart + 3f + topHorizontalPadding, midLine)
            /**
             *  原点(rightStart + 3f + topHorizontalPadding,midLine)
             *  第一个控制点：(rightStart + 3f + topHorizontalPadding + length / 2,中线+振幅)
             *  第一个目标点：(rightStart + 3f + topHorizontalPadding + length,midLine)
             *  第二个控制点：(rightStart + 3f +topHorizontalPadding + 1.5f * length,中线-振幅)
             *  第二个目标点：(rightStart + 3f +topHorizontalPadding + 2f * length,midLine)
             *
             */
            path.quadTo(
                rightStart + 3f + topHorizontalPadding + length / 2,
                midLine + amplitude,
                rightStart + 3f + topHorizontalPadding + length,
                midLine
            )
            // Screen y grows downward, so the first curve bends down and this one bends up, which
            // together form one full wave.
            path.quadTo(
                rightStart + 3f + topHorizontalPadding + 1.5f * length,
                midLine - amplitude,
                rightStart + 3f + topHorizontalPadding + 2f * length,
                midLine
            )
            // Stroked at width 1, which was set for the horizontal lines above.
            canvas.drawPath(path, topAreaPaint)

            // The translation is undone, but topAreaPaint stays in STROKE style until the next
            // call resets it.
            restore()
        }
    }

    /**
     * The value's baseline sits at the tile centre, and the unit sits one "W" height plus 4 lower.
     * With the defaults and a "W" 7 high, the baselines are at 37.5 and 48.5. Either string is
     * skipped on its own when it is empty.
     */
    open fun renderContent(
        canvas: Canvas, value: String, unit: String
    ) {

        contentPaint.textSize = normalTextSize
        // The text size is reassigned on each call, so a change to normalTextSize takes effect on
        // the next draw.
        contentPaint.getTextBounds("W", 0, 1, measureRect)

        if (value.isNotEmpty()) {
            canvas.drawText(
                value, invertWidth / 2.0f, invertHeight / 2.0f, contentPaint
            )
        }

        if (unit.isNotEmpty()) {
            canvas.drawText(
                unit,
                invertWidth / 2.0f,
                invertHeight / 2.0f + measureRect.height() + 4f,
                contentPaint
            )
        }

    }

    /**
     * These values are copied into the public vars at construction and are in canvas units.
     */
    companion object {
        // 默认底部bar背景色
        private const val DefaultBottomBarColor = "#2B2E45"

        // 默认文字颜色
        private const val DefaultTextColor = "#FFFFFF"

        // 默认逆变器宽度
        private const val DefaultInverterWidth: Float = 60f

        // 默认逆变器高度
        private const val DefaultInverterHeight: Float = 75f

        // 默认底部栏高度
        private const val DefaultBottomBarHeight: Float = 14f

        // 默认节点间距
        private const val DefaultGroupPadding: Float = 5f

        // 默认圆角尺寸
        private const val DefaultOuterRadius: Float = 4f

        // 默认底部文本大小
        private const val DefaultBottomTextSize: Float = 10f

        // 默认文本大小
        private const val DefaultTextSize: Float = 10f

        // 默认上半部分背景颜色
        private const val DefaultTopAreaBgColor = "#1AFFFFFF"

        // 默认上半部分图标颜色
        private const val DefaultTopIconColor = "#FFFFFF"

        // 默认上半部分高度
        private const val DefaultTopHeight = 15f

        // 默认上半部分圆角尺寸
        private const val DefaultInnerRadius = 2f

        // 默认顶部图标上下边距
        private const val DefaultTopVerticalPadding = 3f

        // 默认顶部图标左右边距
        private const val DefaultTopHorizontalPadding = 6f
    }

}
