/*
 * Lays out a component group as a rows-by-columns grid of equal components separated by fixed
 * gaps, 8 by default and changeable through the two public margins. calcSize sizes one component
 * through the component renderer under the installation direction, then adds gaps only between
 * neighbours.
 */
package com.draradex.solar.powerstationsystemlayout.render.component

import android.graphics.Canvas
import android.util.SizeF
import com.draradex.solar.powerstationsystemlayout.bean.ComponentGroup
import com.draradex.solar.powerstationsystemlayout.bean.InstallationDirection
import com.draradex.solar.powerstationsystemlayout.bean.RenderMode
import com.draradex.solar.powerstationsystemlayout.render.IComponentGroupRender
import com.draradex.solar.powerstationsystemlayout.render.IComponentRender

class DefaultComponentGroupRender : IComponentGroupRender {
    /**
     * Gap between adjacent columns; calcSize counts it one time fewer than the number of columns.
     */
    var componentHorizontalMargin: Float = DefaultComponentHorizontalMargin
    var componentVerticalMargin: Float = DefaultComponentVerticalMargin

    override fun getComponentMarginHorizontal(): Float {
        return componentHorizontalMargin
    }

    override fun getComponentMarginVertical(): Float {
        return componentVerticalMargin
    }

    override fun drawComponentGroup(
        canvas: Canvas,
        componentGroup: ComponentGroup,
        renderMode: RenderMode
    ) {

    }

    override fun calcSize(
        rows: Int,
        columns: Int,
        installationDirection: InstallationDirection,
        componentRender: IComponentRender
    ): SizeF {
        // The installation direction picks the component's own row and column counts, which set
        // the size of a single component.
        val componentColumns = componentRender.getColumns(installationDirection)
        val componentRows = componentRender.getRows(installationDirection)
        val componentWidth = componentRender.calcSize(componentRows, componentColumns).width
        val componentHeight = componentRender.calcSize(componentRows, componentColumns).height
        // Each column adds its width plus one gap, then the trailing gap is removed, e.g. 3
        // columns 100 wide with gap 8 give 3*108-8 = 316.
        val width =
            columns * (componentWidth + componentHorizontalMargin) - componentHorizontalMargin
        val height = rows * (componentHeight + componentVerticalMargin) - componentVerticalMargin
        return SizeF(width, height)
    }


    companion object {
        private const val DefaultComponentHorizontalMargin: Float = 8.0f
        private const val DefaultComponentVerticalMargin: Float = 8.0f
    }
}
