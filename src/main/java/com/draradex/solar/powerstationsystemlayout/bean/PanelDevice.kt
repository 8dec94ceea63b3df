/*
 * Supplies defaults for the mutable panel and device fields, leaving panelType to subclasses such
 * as Inverter. Panel id and device id come from the constructor and are open, so subclasses can
 * override them.
 */
package com.draradex.solar.powerstationsystemlayout.bean

import android.graphics.Color
import android.graphics.RectF

abstract class PanelDevice(
    open override var panelId: Long,
    open override var deviceId: Long?
) : Panel,Device {

    override var belongToPanelId: Long? = null

    override var cellId: Long? = null

    /**
     * The colour string is parsed again each time an instance is constructed.
     */
    override var bgColor: Int = Color.parseColor("#294696")

    /**
     * A new device starts as blank and unbound.
     */
    override var placeholderFlag: PlaceholderFlag = PlaceholderFlag.BLANK

    override var bindFlag: BindFlag = BindFlag.UNBIND

    /**
     * Value and unit default to empty strings rather than null.
     */
    override var value: String? = ""

    override var unit: String? = ""

    override var topYAxis: Float = 0f

    override var leftXAxis: Float = 0f

    override var centerYAxis: Float = 0f

    override var centerXAxis: Float = 0f

    override var installationAzimuthAngle:Float = 0f

    /**
     * Both bounds stay null until they are assigned.
     */
    override var bounds: RectF? = null

    override var realBounds: RectF? = null

    override var dig:Float? = null

    /**
     * 设备类型key
     */
    override var deviceTypeKey:String? = null

    /**
     * 设备类型
     */
    override var deviceType:Int? = null

    /**
     * 设备类型标题
     */
    override var deviceTypeTitle:String? = null

    /**
     * 设备sn
     */
    override var deviceSn:String? = null

    /**
     * 设备名字
     */
    override var deviceName:String? = null
}
