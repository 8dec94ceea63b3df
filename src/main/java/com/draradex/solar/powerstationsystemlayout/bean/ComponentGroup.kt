/*
 * Panel made of a grid of ComponentInfo cells, with position, azimuth angle and bounds as mutable
 * fields that start at zero or null.
 */
package com.draradex.solar.powerstationsystemlayout.bean

import android.graphics.RectF

/**
 * 组件组：rowNum 行 columnNum 列的组件阵列
 */
class ComponentGroup(
    override val panelId: Long,
    override val panelType: PanelType
) : Panel {

    var installationDirection: InstallationDirection = InstallationDirection.VERTICAL

    var rowNum: Int = 0

    var columnNum: Int = 0

    /**
     * Null means no cells: PhysicalLayoutView then lays out, draws and hit-tests none.
     */
    var componentList: List<ComponentInfo>? = null

    override var deltaX: Float = 0f
    override var deltaY: Float = 0f
    override var installationAzimuthAngle: Float = 0f
    override var panelTarget: String? = null
    override var dig: Float? = null
    override var leftXAxis: Float = 0f
    override var topYAxis: Float = 0f
    override var centerXAxis: Float = 0f
    override var centerYAxis: Float = 0f
    override var bounds: RectF? = null
    override var realBounds: RectF? = null
}
