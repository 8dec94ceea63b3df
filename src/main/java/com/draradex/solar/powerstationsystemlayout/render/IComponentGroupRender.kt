package com.draradex.solar.powerstationsystemlayout.render

import android.graphics.Canvas
import android.util.SizeF
import com.draradex.solar.powerstationsystemlayout.bean.ComponentGroup
import com.draradex.solar.powerstationsystemlayout.bean.InstallationDirection
import com.draradex.solar.powerstationsystemlayout.bean.RenderMode

/**
 * A group is laid out as a grid of components. calcSize takes the component render so the group
 * size follows each component's own shape for the installation direction.
 */
interface IComponentGroupRender {
    /**
     * 横向 行间距
     * @return Float
     */
    fun getComponentMarginHorizontal(): Float

    /**
     * 纵向 列间距
     * @return Float
     */
    fun getComponentMarginVertical(): Float

    /**
     * 绘制 组件组渲染
     * @param [canvas]画布
     * @param [componentGroup]组件组
     * @param [renderMode]渲染模式
     */
    fun drawComponentGroup(
        canvas: Canvas,
        componentGroup: ComponentGroup,
        renderMode: RenderMode = RenderMode.NORMAL
    )

    /**
     * 计算尺寸
     * @param [rows]行数
     * @param [columns]列数
     * @param [installationDirection]安装方向
     * @param [componentRender]组件呈现
     * @return 组件SizeF
     */
    fun calcSize(
        rows: Int,
        columns: Int,
        installationDirection: InstallationDirection,
        componentRender: IComponentRender
    ): SizeF
}
