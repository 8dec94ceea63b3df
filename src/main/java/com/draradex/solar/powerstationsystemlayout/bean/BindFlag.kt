/*
 * Whether a device cell is bound; components start as UNBIND.
 */
package com.draradex.solar.powerstationsystemlayout.bean

enum class BindFlag { BIND, UNBIND }
