/*
 * One cell of a component group: its grid indexes, display data and device fields, plus position
 * and bounds that PhysicalLayoutView recomputes from the indexes and the group's rotation.
 */
package com.draradex.solar.powerstationsystemlayout.bean

import android.graphics.Color
import android.graphics.RectF

/**
 * 组件（组件组中的一个单元）
 */
open class ComponentInfo(override var deviceId: Long?) : Device {

    var title: String = ""

    /** 所在列，从 1 开始 */
    var xAxisIndex: Int = 1

    /** 所在行，从 1 开始 */
    var yAxisIndex: Int = 1

    override var belongToPanelId: Long? = null
    override var cellId: Long? = null
    override var cellTarget: String? = null
    /**
     * A new cell is a BLANK placeholder, UNBIND, with this fill color and empty value and unit;
     * its device identity fields stay null.
     */
    override var bgColor: Int = Color.parseColor("#294696")
    override var placeholderFlag: PlaceholderFlag = PlaceholderFlag.BLANK
    override var bindFlag: BindFlag = BindFlag.UNBIND
    override var value: String? = ""
    override var unit: String? = ""
    override var deviceTypeKey: String? = null
    override var deviceType: Int? = null
    override var deviceTypeTitle: String? = null
    override var deviceSn: String? = null
    override var deviceName: String? = null
    override var ratePower: String? = null
    override var groupNumber: String? = null
    override var leftXAxis: Float = 0f
    override var topYAxis: Float = 0f
    override var centerXAxis: Float = 0f
    override var centerYAxis: Float = 0f
    override var bounds: RectF? = null
    override var realBounds: RectF? = null
}
