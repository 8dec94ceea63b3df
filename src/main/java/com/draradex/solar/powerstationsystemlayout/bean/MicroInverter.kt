/*
 * Specialises the inverter with type MICRO_INVERTER; as a data class, its equality uses only
 * panelId and deviceId.
 */
package com.draradex.solar.powerstationsystemlayout.bean

data class MicroInverter(
    override var panelId: Long,
    override var deviceId: Long?
) : Inverter(panelId, deviceId) {

    override val panelType: PanelType = PanelType.MICRO_INVERTER

}
