/*
 * Holds one line by id, with a replaceable leader device and a nullable list of child components.
 */
package com.draradex.solar.powerstationsystemlayout.bean

import java.util.ArrayList

data class ElectricalSingleLine(
    val lineId: Long,
    var leader: Device?,
    var children: ArrayList<ComponentInfo>?
)
