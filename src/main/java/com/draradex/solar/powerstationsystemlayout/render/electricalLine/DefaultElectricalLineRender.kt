/*
 * Draws one electrical line: first the curved links from the leader to the first child and between
 * consecutive children, then the leader circle, then each child circle labelled with its 1-based
 * position, so circles cover the link ends. Node centres pass through the shared
 * tmpPoint1/tmpPoint2 scratch points into drawLinkLine and drawNode, which reuse one Path and two
 * Paints. The highlight flag picks between the default and highlight colour, width and radius on
 * each call.
 */
package com.draradex.solar.powerstationsystemlayout.render.electricalLine

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import com.draradex.solar.powerstationsystemlayout.bean.ElectricalSingleLine
import com.draradex.solar.powerstationsystemlayout.calcAngleBy2Points
import com.draradex.solar.powerstationsystemlayout.render.IElectricalLineRender
import kotlin.math.sqrt

/**
 * 默认的线路渲染器
 */
class DefaultElectricalLineRender : IElectricalLineRender {

    companion object {
        private const val DefaultColor = "#53576F"
        private const val HighlightColor = "#45C745"

        private const val DefaultStrokeWidth = 2.0f
        private const val DefaultPointRadius = 10.0f
        private const val DefaultTextSize = 12.0f
        private const val DefaultTextColor = Color.WHITE
    }

    var defaultColor = Color.parseColor(DefaultColor)
    var highlightColor = Color.parseColor(HighlightColor)
    var lineStrokeWidth = DefaultStrokeWidth
    var highlightStrokeWidth = DefaultStrokeWidth
    var defaultRadius = DefaultPointRadius
    var highlightRadius = DefaultPointRadius
    var textSize = DefaultTextSize
    var textColor = DefaultTextColor
    /**
     * Offset of the quadratic control point from the straight line between two nodes; zero draws
     * straight links.
     */
    var curveHeight = 24f

    private val linePaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
    }
    private val nodePaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
    }
    private val measureRect = Rect()
    private val linkPath = Path()
    private val tmpPoint1 = PointF()
    private val tmpPoint2 = PointF()

    override fun drawElectricalLine(
        canvas: Canvas?,
        electricalLine: ElectricalSingleLine,
        highlight: Boolean
    ) {
        if (null == canvas) {
            return
        }
        // 先画连接线
        // 首节点->子，子->子
        electricalLine.children?.let { children ->
            for (i in children.indices) {
                // Only child 0 links back to the leader, so with a leader and three children there
                // are three links (leader→1, 1→2, 2→3); without a leader child 0 has no incoming
                // link.
                if (i == 0 && null != electricalLine.leader) {
                    // 首节点与第一个子节点连接
                    tmpPoint1.x = electricalLine.leader!!.centerXAxis
                    tmpPoint1.y = electricalLine.leader!!.centerYAxis
                    tmpPoint2.x = children[i].centerXAxis
                    tmpPoint2.y = children[i].centerYAxis

                    drawLinkLine(canvas, tmpPoint1, tmpPoint2, highlight)
                } else if (i > 0) {
                    // 子节点连接
                    tmpPoint1.x = children[i - 1].centerXAxis
                    tmpPoint1.y = children[i - 1].centerYAxis
                    tmpPoint2.x = children[i].centerXAxis
                    tmpPoint2.y = children[i].centerYAxis

                    drawLinkLine(canvas, tmpPoint1, tmpPoint2, highlight)
                }
            }
        }

        // 画首节点
        if (null != electricalLine.leader) {
            tmpPoint1.x = electricalLine.leader!!.centerXAxis
            tmpPoint1.y = electricalLine.leader!!.centerYAxis

            drawNode(canvas, tmpPoint1, null, highlight)
        }

        // 画儿子节点
        electricalLine.children?.let { children ->
            for (i in children.indices) {
                tmpPoint1.x = children[i].centerXAxis
                tmpPoint1.y = children[i].centerYAxis

                // The leader passes null and gets no label, while children[0] shows "1".
                drawNode(canvas, tmpPoint1, "${i + 1}", highlight)
            }
        }
    }

    private fun drawLinkLine(
        canvas: Canvas,
        startPoint: PointF,
        endPoint: PointF,
        highlight: Boolean
    ) {
        // Restore undoes the translate and rotate, so the next link starts from the untransformed
        // canvas.
        canvas.save()

        // params
        linePaint.style = Paint.Style.STROKE
        linePaint.color = if (highlight) highlightColor else defaultColor
        linePaint.strokeWidth = if (highlight) highlightStrokeWidth else lineStrokeWidth

        canvas.translate(startPoint.x, startPoint.y)
        val degree = calcAngleBy2Points(startPoint, endPoint)
        // Distance between the centres, e.g. 50 from (0,0) to (30,40), which is where the curve
        // ends along the local x-axis.
        val width = sqrt(
            ((endPoint.x - startPoint.x) * (endPoint.x - startPoint.x) + (endPoint.y - startPoint.y) * (endPoint.y - startPoint.y)).toDouble()
        ).toFloat()
        // The path is built along the local x-axis, so this rotation must turn that axis toward
        // endPoint for the curve to end on it.
        canvas.rotate(degree)

        // path
        linkPath.reset()
        linkPath.moveTo(0.0f, 0.0f)
        // The control point at mid-length and -curveHeight bows the arc to the negative-y side of
        // the local axis.
        linkPath.quadTo(width / 2, -curveHeight, width, 0.0f)
        canvas.drawPath(linkPath, linePaint)

        canvas.restore()
    }

    private fun drawNode(canvas: Canvas, point: PointF, text: String?, highlight: Boolean) {
        // 绘制圆形
        nodePaint.color = if (highlight) highlightColor else defaultColor
        val radius = if (highlight) highlightRadius else defaultRadius
        // The circle is drawn before nodePaint is switched to textColor below, since one Paint
        // serves both circle and text.
        canvas.drawCircle(point.x, point.y, radius, nodePaint)
        // 绘制文字
        measureRect.setEmpty()
        // 计算测量文字的区域
        nodePaint.color = textColor
        nodePaint.textSize = textSize
        nodePaint.textAlign = Paint.Align.CENTER
        // The bounds of one digit set the label height, so every label gets the same baseline
        // offset whatever its length.
        nodePaint.getTextBounds("9", 0, 1, measureRect)
        // 绘制文字
        if (text != null) {
            // CENTER alignment centres the text on point.x, and adding half the digit height
            // lowers the baseline, e.g. 4.5 px for a 9 px digit, so the glyphs sit centred on the
            // node.
            canvas.drawText(
                text,
                point.x,
                point.y + measureRect.height() / 2f,
                nodePaint
            )
        }
    }
}
