/*
 * Top-level drawing and geometry helpers for the system layout: text fitted to a box, color to
 * hex, the angle between two points, and rect to corner array and back.
 */
package com.draradex.solar.powerstationsystemlayout

import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.SizeF

fun isPointInRect(point: PointF, rect: RectF): Boolean = rect.contains(point.x, point.y)

/**
 * 在 maxSize 区域内绘制文字：按宽度换行，超出高度的行省略
 */
fun drawStrictText(canvas: Canvas, text: String, maxSize: SizeF, textPaint: TextPaint) {
    if (text.isEmpty() || maxSize.width <= 0f) {
        return
    }
    val fm = textPaint.fontMetrics
    val lineHeight = fm.bottom - fm.top + fm.leading
    // At least one line is drawn even when the box is shorter than a line; e.g. height 40 and line
    // height 18 allow 2 lines, with the last one ellipsized.
    val maxLines = (maxSize.height / lineHeight).toInt().coerceAtLeast(1)
    StaticLayout.Builder.obtain(text, 0, text.length, textPaint, maxSize.width.toInt())
        .setMaxLines(maxLines)
        .setEllipsize(TextUtils.TruncateAt.END)
        .build()
        .draw(canvas)
}

/**
 * Without this JvmName the extension and the function above would compile to the same static
 * signature.
 */
@JvmName("drawStrictTextOn")
fun Canvas.drawStrictText(text: String, maxSize: SizeF, textPaint: TextPaint) =
    drawStrictText(this, text, maxSize, textPaint)

/** 颜色转 css 颜色 #RRGGBB */
fun intColor2Hex(color: Int): String = String.format("#%06X", 0xFFFFFF and color)

/**
 * Renamed for the same signature clash; e.g. 0x80FF0000 gives "#FF0000" because alpha is masked
 * off.
 */
@JvmName("toHex")
fun Int.intColor2Hex(): String = intColor2Hex(this)

/** 两点连线与 x 轴的夹角（角度） */
fun calcAngleBy2Points(start: PointF, end: PointF): Float =
    Math.toDegrees(Math.atan2((end.y - start.y).toDouble(), (end.x - start.x).toDouble())).toFloat()

/** 矩形四个顶点依次写入 dst：左上、右上、右下、左下 */
fun RectF.rectToArray(dst: FloatArray) {
    dst[0] = left; dst[1] = top
    dst[2] = right; dst[3] = top
    dst[4] = right; dst[5] = bottom
    dst[6] = left; dst[7] = bottom
}

/** 点集的外接矩形写入 dst */
fun FloatArray.arrayToRect(dst: RectF) {
    dst.set(this[0], this[1], this[0], this[1])
    // Needs at least one point; pairs from index 2 on are unioned in, and an odd trailing value is
    // ignored.
    for (i in 2 until size - 1 step 2) {
        dst.union(this[i], this[i + 1])
    }
}
