/*
 * Position and bounds shared by panels and devices; bounds is unrotated, realBounds is the rotated
 * box.
 */
package com.draradex.solar.powerstationsystemlayout.bean

import android.graphics.RectF

/**
 * 区域信息：位置与边界（realBounds 为按方位角旋转后的外接区域）
 */
interface BaseAreaInfo {
    var leftXAxis: Float
    var topYAxis: Float
    var centerXAxis: Float
    var centerYAxis: Float
    var bounds: RectF?
    var realBounds: RectF?
}
