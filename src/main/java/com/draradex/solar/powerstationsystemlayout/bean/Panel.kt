/*
 * Declares the layout contract that panels share: a fixed type, an id, offsets, azimuth, a target
 * panel and an optional DIG.
 */
package com.draradex.solar.powerstationsystemlayout.bean

interface Panel : BaseAreaInfo {

    val panelType: PanelType

    val panelId: Long

    /**X轴偏移量*/
    var deltaX: Float

    /**Y轴偏移量*/
    var deltaY: Float

    /**方位角*/
    var installationAzimuthAngle:Float

    /**组件连接目标面板id*/
    var panelTarget: String?

    /**DIG*/
    var dig:Float?
}
