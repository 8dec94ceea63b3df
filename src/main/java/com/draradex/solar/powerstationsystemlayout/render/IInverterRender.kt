/*
 * Reports the size an inverter occupies and draws a device as one, using normal render mode unless
 * another is given.
 */
package com.draradex.solar.powerstationsystemlayout.render

import android.graphics.Canvas
import android.util.SizeF
import com.draradex.solar.powerstationsystemlayout.bean.Device
import com.draradex.solar.powerstationsystemlayout.bean.RenderMode

interface IInverterRender {
    fun getSize(): SizeF
    fun drawInverter(
        canvas: Canvas?,
        device: Device,
        renderMode: RenderMode = RenderMode.NORMAL
    )
}

/** Kotlin callers read the size as a property */
val IInverterRender.size: SizeF get() = getSize()
