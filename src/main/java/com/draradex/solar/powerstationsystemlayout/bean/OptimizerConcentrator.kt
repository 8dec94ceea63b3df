/*
 * Reuses the inverter unchanged, so its panel type stays INVERTER.
 */
package com.draradex.solar.powerstationsystemlayout.bean

open class OptimizerConcentrator (
    panelId: Long,
    deviceId: Long?
) : Inverter(panelId, deviceId)
