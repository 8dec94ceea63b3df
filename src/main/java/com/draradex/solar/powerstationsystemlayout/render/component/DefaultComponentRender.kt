/*
 * Draws one rectangular layout component onto a canvas, with its top-left corner at the origin and
 * its size built from square blocks. The companion object holds shared sizing, grid and text
 * settings that every instance reads. Each instance keeps its own colors and reusable paints.
 * drawComponent works out width and height from the installation direction, then, based on render
 * mode, placeholder flag and bind flag, calls the open draw methods (background, content, icon,
 * blank outline or add marker). Several of these draw methods share bgPaint and textPaint, so each
 * sets the paint state it needs before drawing.
 */
package com.draradex.solar.powerstationsystemlayout.render.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.SizeF
import com.draradex.solar.powerstationsystemlayout.R
import com.draradex.solar.powerstationsystemlayout.bean.BindFlag
import com.draradex.solar.powerstationsystemlayout.bean.ComponentInfo
import com.draradex.solar.powerstationsystemlayout.bean.InstallationDirection
import com.draradex.solar.powerstationsystemlayout.bean.PlaceholderFlag
import com.draradex.solar.powerstationsystemlayout.bean.RenderMode
import com.draradex.solar.powerstationsystemlayout.drawStrictText
import com.draradex.solar.powerstationsystemlayout.render.IComponentRender

/**
 * Open so that subclasses can override the individual draw steps while keeping the dispatch in
 * drawComponent.
 */
open class DefaultComponentRender : IComponentRender {


    /**
     * 组件基础配置
     */
    companion object {

        /** 基础单元长度 */
        var blockSize: Float = 12F

        /**
         * Inside instance methods the bare name roundRadius refers to the instance property
         * declared below, so drawBackground and drawAddComponent use that one, not this value.
         */
        var roundRadius: Float = 2F

        /**
         * Alpha 0x4D makes the white grid lines between blocks partly transparent over the fill.
         */
        var dividerColor: Int = Color.parseColor("#4DFFFFFF")

        var dividerWidth: Float = 0.5F

        var barColor: Int = Color.parseColor("#2C2E43")

        var titleTextSize: Float = 10F

        var titleTextColor: Int = Color.WHITE

        var contentTextSize: Float = 10F

        var contentTextColor: Int = Color.WHITE

        /**
         * Together with rows, this defines a 6 by 4 block grid. Which of the two becomes the width
         * depends on direction, because getColumns and getRows take the min or max of the pair.
         */
        var columns : Int = 6

        var rows : Int = 4

        // 背景绘制相关配置
        private const val DefaultBindBgColor = "#3C78E5"
        private const val DefaultUnBindBgColor = "#BDBFC3"
        private const val DefaultHighlightColor = "#45C745"
        private const val DefaultBorderWidth = 1.5F
        private const val DefaultRoundRadius = 2F
        private const val DefaultDashLineWidth = 2f
        private const val DefaultDashBlankWidth = 1f
    }

    /**
     * Reused for every text measurement so that drawContent allocates no new Rect.
     */
    private val measureRect = Rect()

    var bindBgColor : Int = Color.parseColor(DefaultBindBgColor)

    var unBindBgColor : Int = Color.parseColor(DefaultUnBindBgColor)

    var highlightColor : Int = Color.parseColor(DefaultHighlightColor)

    var borderWidth : Float = DefaultBorderWidth

    private val bgPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
    }

    /**
     * dashBorderPaint reads this value only once, when it is built. Assigning a new effect later
     * does not change the paint, and the same holds for borderWidth.
     */
    var dashPathEffect: DashPathEffect = DashPathEffect(floatArrayOf(DefaultDashLineWidth,DefaultDashBlankWidth),0F)

    var roundRadius : Float = DefaultRoundRadius

    private val textPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
    }

    /**
     * Color and size are copied from the companion at construction, so later changes to
     * contentTextColor do not reach this paint.
     */
    var snTextPaint: TextPaint = TextPaint().apply {
        isAntiAlias = true
        isDither = true
        color = contentTextColor
        textSize = DefaultComponentRender.contentTextSize
        textAlign = Paint.Align.LEFT
    }

    private val dashBorderPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeWidth = borderWidth
        pathEffect = dashPathEffect
    }

    /**
     * Vertical gives the smaller count, so the short side runs across. With the defaults, vertical
     * gives 4 columns and horizontal gives 6.
     */
    override fun getColumns(direction: InstallationDirection): Int {
        return if(direction == InstallationDirection.VERTICAL){
            columns.coerceAtMost(rows)// 竖排，组件基础宽长需要翻转
        }else{
            columns.coerceAtLeast(rows)
        }
    }

    override fun getRows(direction: InstallationDirection): Int {
        return if(direction == InstallationDirection.VERTICAL){
            columns.coerceAtLeast(rows)
        }else{
            columns.coerceAtMost(rows)
        }
    }

    /**
     * 计算组件尺寸（宽长）
     */
    override fun calcSize(
        rows: Int,
        columns: Int
    ): SizeF {
        // Width comes from columns and height from rows. For example, 6 columns and 4 rows with
        // blockSize 12 give 72 by 48.
        return SizeF(blockSize * columns,  rows * blockSize)
    }

    /**
     * 绘制
     *
     * @param context 上下文
     * @param canvas 画布
     * @param direction 该组件安装方向
     * @param component 设备数据
     * @param renderMode 渲染模式
     * @param groupHighlight 是否将blank组件绘制为高亮的添加组件，仅在非NORMAL模式下生效
     * @param showElectrical 是否显示电量统计
     */
    override fun drawComponent(
        context: Context,
        canvas: Canvas,
        direction: InstallationDirection,
        component: ComponentInfo,
        renderMode: RenderMode,
        groupHighlight: Boolean,
        showElectrical: Boolean
    ) {
        // Repeats the getColumns/getRows choice, so the size drawn here equals
        // calcSize(getRows(direction), getColumns(direction)).
        val componentWidth = blockSize * if (direction == InstallationDirection.VERTICAL) {
            columns.coerceAtMost(rows)
        } else {
            columns.coerceAtLeast(rows)
        }
        val componentHeight = blockSize * if (direction == InstallationDirection.VERTICAL) {
            columns.coerceAtLeast(rows)
        } else {
            columns.coerceAtMost(rows)
        }

        // In NORMAL mode a blank placeholder draws nothing. Other components draw fill, then text,
        // then icon, so that later layers sit on top of the fill.
        if(RenderMode.NORMAL == renderMode){
            if(component.placeholderFlag==PlaceholderFlag.BLANK){
                return
            }
            // 外框
            drawBackground(canvas,componentWidth,componentHeight,component)
            // 内容
            drawContent(canvas,componentWidth,componentHeight,component)
            // icon
            drawIcon(context,canvas,componentWidth,componentHeight,component)
        }else{
            // 占位组件
            if(component.placeholderFlag==PlaceholderFlag.BLANK){
                // 电量统计时不展示blank组件
                if(!showElectrical){
                    // 需要绘制添加组件
                    if(groupHighlight){
                        drawAddComponent(canvas,componentWidth,componentHeight,component)
                    }else{
                        // 绘制常规预留位置组件
                        drawBlankComponent(canvas,componentWidth,componentHeight,component)
                    }
                }
            }else{
                // 绘制背景
                drawBackground(canvas,componentWidth,componentHeight,component, component.bgColor.takeIf { it != 0 })
                // A color of 0 is passed as null above, so drawBackground falls back to
                // unBindBgColor for it.
                if(component.bindFlag == BindFlag.BIND){
                    // 如果是绑定状态，绘制sn
                    val fm = snTextPaint.fontMetrics
                    val textHeight = fm.bottom - fm.top + fm.leading
                    canvas.save()
                    // Moves the origin to 3 px from the left, leaving room for two text lines plus
                    // 2 px above the bottom edge. With textHeight 12 and height 48, y is 22. The
                    // save/restore pair keeps this shift from affecting later drawing.
                    canvas.translate(3F, componentHeight - textHeight * 2 - 2F)
                    // The width is reduced by 6 to mirror the 3 px inset on both sides. A null
                    // serial number draws an empty string.
                    drawStrictText(canvas,component.deviceSn ?: "",SizeF(componentWidth-6,textHeight * 2),snTextPaint)
                    canvas.restore()
                }
            }
        }

    }

    open fun drawContent(
        canvas: Canvas,
        componentWidth: Float,
        componentHeight: Float,
        component: ComponentInfo
    ) {
        // Device type 34 reserves 18 px at the bottom, which lifts both text lines. The same type
        // is the only one that gets an icon in drawIcon.
        val barHeight = if (component.deviceType == 34) 18F else 0F
        // 没有内容暂不展示数据
        if ((component.value.isNullOrEmpty()) && component.unit.isNullOrEmpty()) {
            // Returns only when both value and unit are empty. If just one is missing, it is drawn
            // as an empty string.
            return
        }
        // 绘制单位
        textPaint.apply {
            color = contentTextColor
            textSize = contentTextSize
            textAlign = Paint.Align.CENTER
            strokeWidth = 0.8F
            style = Paint.Style.FILL_AND_STROKE
        }
        // The bounds of "W" serve as the line height for both lines. The paint must be configured
        // above before measuring, since text size affects the result.
        textPaint.getTextBounds("W",0,1,measureRect)
        // Centers two lines with a 4 px gap between them. With height 48 and a "W" height of 7,
        // the unit baseline is 48 - (48-14-4)/2 = 33, and the value baseline is 33-7-4 = 22.
        canvas.drawText(
            component.unit ?: "",
            componentWidth/2,
            componentHeight - (componentHeight - measureRect.height() * 2 - 4) / 2 - barHeight,
            textPaint
        )
        // 绘制内容
        canvas.drawText(
            component.value ?: "",
            componentWidth / 2,
            componentHeight - (componentHeight - measureRect.height() * 2 - 4) / 2 - measureRect.height() - 4 - barHeight,
            textPaint
        )
    }

    /**
     * Decoded lazily on the first type-34 draw and then kept for the life of this renderer.
     */
    private var cachedBitmap: Bitmap? = null

    open fun drawIcon(
        context : Context,
        canvas: Canvas,
        componentWidth: Float,
        componentHeight: Float,
        component: ComponentInfo
    ) {
        // Every type other than 34 gets no icon.
        if (component.deviceType != 34) {
            // 暂不支持绘制组件类型
        } else {
            cachedBitmap = cachedBitmap ?: BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.icon_sytem_layout_optimizer
            )
            val srcRect = Rect(0, 0, cachedBitmap!!.width, cachedBitmap!!.height)
            // A 12 by 12 square inset 4 px from the top and right edges. For a width of 72 it
            // spans x 56 to 68 and y 4 to 16.
            val destRect = Rect((componentWidth - 12 - 4).toInt(), 4, (componentWidth - 4).toInt(), 16)
            canvas.drawBitmap(cachedBitmap!!, srcRect, destRect, textPaint)
        }
    }

    /**
     * 绘制背景
     */
    open fun drawBackground(
        canvas: Canvas,
        componentWidth: Float,
        componentHeight: Float,
        component: ComponentInfo,
        bgColor: Int? = null
    ) {
        canvas.apply {
            // 绘制圆角矩形背景色
            val extra = 0F
            val radius = roundRadius
            bgPaint.style = Paint.Style.FILL
            // An explicit bgColor wins. Otherwise component.bgColor is used, with 0 treated as
            // unset and replaced by unBindBgColor.
            bgPaint.color = bgColor ?: if (component.bgColor == 0) unBindBgColor else component.bgColor
            drawRoundRect(
                0F,
                0F,
                componentWidth + extra,
                componentHeight + extra,
                radius,
                radius,
                bgPaint
            )
            // 绘制横分割线
            bgPaint.style = Paint.Style.FILL
            // Replaces the fill color set just above on the shared paint, and sets the stroke
            // width for the grid lines.
            bgPaint.color = dividerColor
            bgPaint.strokeWidth = dividerWidth
            // Draws interior lines only. For a height of 48, (48/12) - 1 = 3 lines fall at y 12,
            // 24 and 36. A height below two blocks gives an empty range.
            for (i in 1..(componentHeight / blockSize).toInt() - 1) {
                drawLine(
                    0F,
                    0F + i * blockSize,
                    0 + componentWidth + extra,
                    0F + i * blockSize,
                    bgPaint
                )
            }
            // 绘制竖分割线
            for (i in 1..(componentWidth / blockSize).toInt() - 1) {
                drawLine(
                    0F + i * blockSize,
                    0F,
                    0F + i * blockSize,
                    0 + componentHeight + extra,
                    bgPaint
                )
            }
        }
    }

    /**
     * 绘制占位组件
     */
    open fun drawBlankComponent(
        canvas: Canvas,
        componentWidth: Float,
        componentHeight: Float,
        component: ComponentInfo
    ) {
        // Draws an outline only with no fill, using the dash pattern and width fixed when
        // dashBorderPaint was built.
        dashBorderPaint.color = unBindBgColor
        canvas.drawRoundRect(0F, 0F, componentWidth, componentHeight, 3F, 3F, dashBorderPaint)
    }

    /**
     * 绘制添加组件
     */
    open fun drawAddComponent(
        canvas: Canvas,
        componentWidth: Float,
        componentHeight: Float,
        component: ComponentInfo
    ) {
        // 绘制圆角矩形
        val radius = roundRadius
        bgPaint.style = Paint.Style.FILL
        // The mask keeps the RGB bits and limits alpha to 0x19, so an opaque highlight color
        // becomes a faint tint.
        bgPaint.color = highlightColor and 0x19FFFFFF
        canvas.drawRoundRect(0F, 0F, componentWidth, componentHeight, radius, radius, bgPaint)
        // 绘制虚线
        dashBorderPaint.color = highlightColor
        canvas.drawRoundRect(0F, 0F, componentWidth, componentHeight, radius, radius, dashBorderPaint)
        // 绘制十字
        bgPaint.color = highlightColor
        // The stroke width and round cap remain on bgPaint after this call. drawBackground resets
        // the stroke width but not the cap.
        bgPaint.strokeWidth = 2F
        bgPaint.strokeCap = Paint.Cap.ROUND
        // The two arms are each 13 px long and cross at the center, forming a plus sign.
        canvas.drawLine(componentWidth / 2 - 6.5F, componentHeight / 2F, componentWidth / 2 + 6.5F, componentHeight / 2F, bgPaint)
        canvas.drawLine(componentWidth / 2F, componentHeight / 2 - 6.5F, componentWidth / 2F, componentHeight / 2 + 6.5F, bgPaint)
    }

}
