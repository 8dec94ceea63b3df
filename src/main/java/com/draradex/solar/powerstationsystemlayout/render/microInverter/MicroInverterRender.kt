/*
 * Reuses the default inverter drawing with smaller fixed sizes and paddings; the init block runs
 * after the parent constructor, so these values replace whatever the parent set.
 */
package com.draradex.solar.powerstationsystemlayout.render.microInverter

import com.draradex.solar.powerstationsystemlayout.render.inverter.DefaultInverterRender

class MicroInverterRender : DefaultInverterRender() {

    init {
        invertWidth = 48f
        invertHeight = 60f
        bottomBarHeight = 12f

        groupPadding = 4f
        topAreaHeight = 12f
        topVerticalPadding = 2f
        topHorizontalPadding = 4f
    }

}
