/*
 * Describes an inverter panel device whose panel type is fixed to INVERTER and whose rating,
 * group-number and target fields start as null.
 */
package com.draradex.solar.powerstationsystemlayout.bean

open class Inverter(
    override var panelId: Long,
    override var deviceId: Long?
) : PanelDevice(panelId,deviceId){

    override val panelType: PanelType = PanelType.INVERTER

    /**额定功率*/
    override var ratePower: String? = null

    /**组串号*/
    override var groupNumber: String? = null

    /**组件连接目标面板id*/
    override var panelTarget: String? = null

    /**目标组件id*/
    override var cellTarget: String? = null

    /**
     * Both offsets start at zero until they are assigned.
     */
    override var deltaX: Float = 0f
    override var deltaY: Float = 0f

}
