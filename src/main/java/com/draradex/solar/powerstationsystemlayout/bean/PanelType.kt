/*
 * Maps each panel kind to an integer code, with zero for unknown.
 */
package com.draradex.solar.powerstationsystemlayout.bean

enum class PanelType (val type:Int) {
    UN_KNOW(0)
    ,INVERTER(1)
    ,MICRO_INVERTER(2)
    ,COMPONENT_GROUP(3)

}
