/*
 * Declares how a single component is measured and drawn. Its row and column counts depend on the
 * installation direction, and those counts feed calcSize to get its size. drawComponent uses
 * normal mode with group highlight and electrical display off unless told otherwise.
 */
package com.draradex.solar.powerstationsystemlayout.render

import android.content.Context
import android.graphics.Canvas
import android.util.SizeF
import com.draradex.solar.powerstationsystemlayout.bean.ComponentInfo
import com.draradex.solar.powerstationsystemlayout.bean.InstallationDirection
import com.draradex.solar.powerstationsystemlayout.bean.RenderMode

interface IComponentRender {
    fun getColumns(direction: InstallationDirection): Int
    fun getRows(direction: InstallationDirection): Int
    fun drawComponent(
        context: Context,
        canvas: Canvas,
        direction: InstallationDirection,
        component: ComponentInfo,
        renderMode: RenderMode = RenderMode.NORMAL,
        groupHighlight: Boolean = false,
        showElectrical: Boolean = false
    )

    fun calcSize(rows: Int, columns: Int): SizeF
}
