/*
 * Exposes a React Native native module that edits and reads the solar physical layout drawn by a
 * PhysicalLayoutGroupView. Each bridge method first reads its arguments from the ReadableMap. It
 * then queues a UI block on UIManagerModule, resolves the view by its React tag and works on the
 * shared state of its PhysicalLayoutView: the panel list dataSet and the wiring list
 * electricalInfo. Most edits change those lists in place and then call invalidate or
 * clearSelectedState. Deletions also call resetElectricalLineByDelete, so that wiring lines drop
 * references to a removed inverter or component. Results go back through the Promise, mostly as a
 * boolean.
 */
package com.calsaria.deyeicloudcn.module.systemLayout

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.UIManagerModule
import com.draradex.solar.powerstationsystemlayout.arrayToRect
import com.draradex.solar.powerstationsystemlayout.rectToArray
import com.draradex.solar.powerstationsystemlayout.bean.Action
import com.draradex.solar.powerstationsystemlayout.bean.BindFlag
import com.draradex.solar.powerstationsystemlayout.bean.ComponentGroup
import com.draradex.solar.powerstationsystemlayout.bean.ComponentInfo
import com.draradex.solar.powerstationsystemlayout.bean.Device
import com.draradex.solar.powerstationsystemlayout.bean.InstallationDirection
import com.draradex.solar.powerstationsystemlayout.bean.Inverter
import com.draradex.solar.powerstationsystemlayout.bean.MicroInverter
import com.draradex.solar.powerstationsystemlayout.bean.Panel
import com.draradex.solar.powerstationsystemlayout.bean.PanelType
import com.draradex.solar.powerstationsystemlayout.bean.PlaceholderFlag
import com.draradex.solar.powerstationsystemlayout.view.PhysicalLayoutGroupView
import com.draradex.solar.powerstationsystemlayout.view.PhysicalLayoutView

/**
 * Holds only the React context. All layout state is read from the view that each call resolves by
 * tag, so the module keeps no per-view fields of its own.
 */
class PhysicalLayoutModule(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        /**
         * React Native registers and looks up the module under the string returned by getName, so
         * JavaScript must use exactly this value.
         */
        const val NAME = "PhysicalLayoutModule"
        // 新增面板与可视区域顶部之间的默认垂直间距
        const val DEFAULT_VERTICAL_MARGIN = 10
    }

    override fun getName(): String = NAME

    /**
     * 物理布局复位
     */
    @ReactMethod
    fun reset(tag: Int, promise: Promise) {
        // This is the pattern shared by every method. The block runs later on the UI thread with
        // access to the native view hierarchy. If UIManagerModule is unavailable, the elvis branch
        // resolves at once with the same value, so the caller still gets an answer.
        reactContext.getNativeModule(UIManagerModule::class.java)?.addUIBlock { nativeViewHierarchyManager ->
            val physicalLayout = nativeViewHierarchyManager.resolveView(tag) as PhysicalLayoutGroupView
            // Only the zoom container is reset; dataSet and electricalInfo are left untouched.
            physicalLayout.zoomLayoutView.reset()
            promise.resolve(null)
        } ?: promise.resolve(null)
    }

    /**
     * 清除物理布局选择状态
     */
    @ReactMethod
    fun clearSelectedState(tag: Int, promise: Promise) {
        reactContext.getNativeModule(UIManagerModule::class.java)?.addUIBlock { nativeViewHierarchyManager ->
            val physicalLayout = nativeViewHierarchyManager.resolveView(tag) as PhysicalLayoutGroupView
            physicalLayout.physicalLayoutView.clearSelectedState()
            // Resolves true whether or not a UIManagerModule was found, so the boolean does not
            // report whether anything was cleared.
            promise.resolve(true)
        } ?: promise.resolve(true)
    }

    /**
     * 添加设备面板
     */
    @ReactMethod
    fun addDevicePanel(tag: Int, params: ReadableMap, promise: Promise) {
        // deviceType selects the panel kind below. A missing value skips all work and rejects with
        // code -1.
        val deviceType = MapParseUtil.getStringValue(params, "deviceType", null)
        // The colour string is later passed to Color.parseColor, which throws for text it cannot
        // parse. Without the key, every new cell gets #000000.
        val bgColor = MapParseUtil.getStringValue(params, "color", "#000000")
        deviceType?.let {
            // If UIManagerModule is missing, uiManager?.addUIBlock yields null, the let returns
            // null, and the outer elvis rejects with "invalid device type" even though a type was
            // given.
            val uiManager = reactContext.getNativeModule(UIManagerModule::class.java)
            // 面板id、单元id均由此时间戳依次递增生成
            var timestamp = System.currentTimeMillis()
            // The timestamp var is captured by this block and advanced inside it. The new panel
            // takes timestamp+1 and its cells take the following values, so ids within one call
            // are distinct and ascending. Example: a 2×3 array started at T gets panelId T+1 and
            // cells T+2 through T+7.
            uiManager?.addUIBlock { nativeViewHierarchyManager ->
                val physicalLayout = nativeViewHierarchyManager.resolveView(tag) as PhysicalLayoutGroupView
                val physicalLayoutView = physicalLayout.physicalLayoutView
                // The visible boundary is the reference point for the initial position of every
                // newly added panel.
                val visibleBoundary = physicalLayoutView.mVisibleBoundary
                val panel: Panel? = when (deviceType) {
                    "MODULE", "OPTIMIZER" -> {
                        // 光伏组件、优化器
                        val componentRender = physicalLayoutView.getComponentRender()
                        val rowCount = MapParseUtil.getIntValue(params, "rowCount", 0)
                        val columnCount = MapParseUtil.getIntValue(params, "columnCount", 0)
                        val installationDirectionStr = MapParseUtil.getStringValue(params, "installationDirection", InstallationDirection.VERTICAL.direction)
                        // The azimuth is used directly as the Matrix rotation angle in degrees.
                        val installationAzimuth = MapParseUtil.getIntValue(params, "azimuth", 0)
                        // The tilt is stored on the group but plays no part in the placement
                        // computed below.
                        val dig = MapParseUtil.getIntValue(params, "dig", 0)
                        // 1.光伏组件阵列面板 数据构建
                        // 布局设计、计算
                        if (rowCount == 0 || columnCount == 0) {
                            // Zero rows or zero columns produce no panel, so the promise resolves
                            // false rather than rejecting.
                            null
                        } else {
                            // Any string other than the HORIZONTAL direction value, including an
                            // unknown one, falls back to VERTICAL.
                            val installationDirection =
                                if (InstallationDirection.HORIZONTAL.direction == installationDirectionStr)
                                    InstallationDirection.HORIZONTAL
                                else
                                    InstallationDirection.VERTICAL
                            val componentGroupRender = physicalLayoutView.getComponentGroupRender()
                            // This is the unrotated size of the whole array, computed from the
                            // grid shape, the direction and the per-component renderer.
                            val groupRectF = componentGroupRender.calcSize(rowCount, columnCount, installationDirection, componentRender)
                            val matrix = Matrix()
                            // Rotating about the centre of an origin-based rect keeps the rotated
                            // box centred on the same point as the unrotated one.
                            matrix.setRotate(installationAzimuth.toFloat(), groupRectF.width / 2, groupRectF.height / 2)
                            // The corners of the unrotated rect go into an eight-float buffer, are
                            // rotated by mapPoints, and are read back as the axis-aligned box
                            // realBounds around the rotated array.
                            val boundsArray = FloatArray(8)
                            val bounds = RectF(0f, 0f, groupRectF.width, groupRectF.height)
                            bounds.rectToArray(boundsArray)
                            matrix.mapPoints(boundsArray)
                            val realBounds = RectF()
                            boundsArray.arrayToRect(realBounds)
                            // This is half the width gained by rotation. Because the rotation is
                            // about the centre, it equals -realBounds.left. Example: a 100×50
                            // group at 90° has a 50×100 rotated box, so newBoundaryLeft = 25 − 50
                            // = −25 and newBoundaryTop = 50 − 25 = 25. At 0° both offsets are 0.
                            val newBoundaryLeft: Float =
                                0f + (realBounds.right - realBounds.left) / 2 - groupRectF.width / 2
                            val newBoundaryTop: Float =
                                0f + (realBounds.bottom - realBounds.top) / 2 - groupRectF.height / 2
                            timestamp += 1
                            // The group takes the first id after the timestamp. Each cell below
                            // refers back to it through belongToPanelId.
                            val componentGroup = ComponentGroup(timestamp, PanelType.COMPONENT_GROUP)
                            componentGroup.apply {
                                this.panelTarget = panelId.toString()
                                this.installationDirection = installationDirection
                                this.installationAzimuthAngle = installationAzimuth.toFloat()
                                // 光伏阵列整体倾角
                                this.dig = dig.toFloat()
                                // 行
                                rowNum = rowCount
                                // 列
                                columnNum = columnCount
                                // 新增时此面板在物理展示区域中的初始坐标位置
                                this.leftXAxis = visibleBoundary.left + newBoundaryLeft
                                // Offsets the group from visibleBoundary.top by its unrotated
                                // height, DEFAULT_VERTICAL_MARGIN and the rotation offset. In the
                                // 100×50, 90° example with top 0 and left 0, this gives topYAxis =
                                // 0 − 50 − 10 − 25 = −85 and leftXAxis = −25.
                                this.topYAxis = visibleBoundary.top - groupRectF.height - DEFAULT_VERTICAL_MARGIN - newBoundaryTop
                                val componentList = ArrayList<ComponentInfo>()
                                // Cells are created row by row, so a cell's id grows with row
                                // first and then column. Its 1-based grid indices are column+1 and
                                // row+1.
                                repeat(rowCount) { row ->
                                    repeat(columnCount) { column ->
                                        // 默认新增
                                        timestamp += 1
                                        val componentInfo = ComponentInfo(null).apply {
                                            this.cellId = timestamp
                                            this.cellTarget = cellId.toString()
                                            this.belongToPanelId = componentGroup.panelId
                                            this.bgColor = Color.parseColor(bgColor)
                                            // Every new cell starts as an unbound placeholder.
                                            // bindDevice and unbindDevice later change these flags
                                            // per cell.
                                            this.placeholderFlag = PlaceholderFlag.PLACEHOLDER
                                            this.bindFlag = BindFlag.UNBIND
                                            this.xAxisIndex = column + 1
                                            this.yAxisIndex = row + 1
                                            // Only the OPTIMIZER request differs here. Both kinds
                                            // share the PV_MODULE key and title.
                                            this.deviceType = if ("OPTIMIZER" == deviceType) 34 else 16
                                            this.deviceTypeKey = "PV_MODULE"
                                            this.deviceTypeTitle = "组件"
                                        }
                                        componentList.add(componentInfo)
                                    }
                                }
                                // The finished list replaces componentList as a whole, so the
                                // group never exposes a partly filled grid.
                                this.componentList = componentList
                            }
                            componentGroup
                        }
                    }
                    "INVERTER" -> {
                        // 组串型逆变器
                        val inverterLeft = visibleBoundary.left
                        // Single-device panels are offset by the inverter renderer's height and
                        // the margin only. No azimuth is set on them, so there is no rotation
                        // offset to add.
                        val inverterTop = visibleBoundary.top - physicalLayoutView.getInverterRender().getSize().height - DEFAULT_VERTICAL_MARGIN
                        timestamp += 1
                        Inverter(timestamp, null).apply {
                            this.dig = 0f
                            // The device gets two ids from the sequence: panelId T+1 from the
                            // constructor and cellId T+2. It is its own cell, so belongToPanelId
                            // equals its panelId.
                            timestamp += 1
                            this.cellId = timestamp
                            this.panelTarget = panelId.toString()
                            this.cellTarget = cellId.toString()
                            this.belongToPanelId = panelId
                            this.leftXAxis = inverterLeft
                            this.topYAxis = inverterTop
                            this.bgColor = Color.parseColor(bgColor)
                            this.placeholderFlag = PlaceholderFlag.PLACEHOLDER
                            this.bindFlag = BindFlag.UNBIND
                            this.deviceType = 1
                            this.deviceTypeKey = "INVERTER"
                            this.deviceTypeTitle = "逆变器"
                        }
                    }
                    "MICRO_INVERTER" -> {
                        // 组件型逆变器
                        val microInverterLeft = visibleBoundary.left
                        // Uses the same placement and id scheme as the INVERTER branch, but with
                        // the micro-inverter renderer's height.
                        val microInverterTop = visibleBoundary.top - physicalLayoutView.getMicroInverterRender().getSize().height - DEFAULT_VERTICAL_MARGIN
                        timestamp += 1
                        MicroInverter(timestamp, null).apply {
                            this.dig = 0f
                            timestamp += 1
                            this.cellId = timestamp
                            this.panelTarget = panelId.toString()
                            this.cellTarget = cellId.toString()
                            this.belongToPanelId = panelId
                            this.leftXAxis = microInverterLeft
                            this.topYAxis = microInverterTop
                            this.bgColor = Color.parseColor(bgColor)
                            this.placeholderFlag = PlaceholderFlag.PLACEHOLDER
                            this.bindFlag = BindFlag.UNBIND
                            this.deviceType = 15
                            this.deviceTypeKey = "MICRO_INVERTER"
                            this.deviceTypeTitle = "微逆"
                        }
                    }
                    else -> {
                        // Unknown device types produce no panel, and the promise resolves false.
                        null
                    }
                }
                // A new list is built from the current dataSet plus the new panel and passed to
                // updateDateSet, instead of appending to dataSet directly. The new panel ends up
                // last.
                panel?.let { mountPanel ->
                    val dataList: MutableList<Panel> = mutableListOf()
                    dataList.addAll(physicalLayoutView.dataSet)
                    dataList.add(mountPanel)
                    physicalLayoutView.updateDateSet(dataList)
                    // 数据集变化后重置缩放并重绘
                    Handler(Looper.getMainLooper()).post {
                        // reset and invalidate are posted to the main looper, so they run only
                        // after this UI block has returned.
                        physicalLayout.zoomLayoutView.reset()
                        physicalLayoutView.invalidate()
                    }
                }
                // Resolves true only when a panel was built and appended.
                promise.resolve(panel != null)
            }
        } ?: promise.reject("-1", "invalid device type")
    }

    /**
     * 添加组件
     */
    @ReactMethod
    fun addComponent(tag: Int, params: ReadableMap, promise: Promise) {
        // Ids arrive over the bridge as JavaScript numbers, so they are read as doubles and
        // converted to Long. Millisecond timestamps lie well inside the integer range a double
        // holds exactly.
        val panelId = MapParseUtil.getDoubleValue(params, "panelId", null)?.toLong()
        val cellId = MapParseUtil.getDoubleValue(params, "cellId", null)?.toLong()
        val bgColor = MapParseUtil.getStringValue(params, "color", null)
        // Both ids are required. Missing ones resolve false without touching the view.
        if (panelId == null || cellId == null) {
            Log.e("PhysicalLayoutModule", "panelId or cellId is null")
            promise.resolve(false)
            return
        }
        reactContext.getNativeModule(UIManagerModule::class.java)?.addUIBlock { nativeViewHierarchyManager ->
            val view = nativeViewHierarchyManager.resolveView(tag) as PhysicalLayoutGroupView
            val dataSet = view.physicalLayoutView.dataSet
            // 查找对应光伏组件组外部面板（找出组件对应所属于的组串组件）
            val targetGroup: ComponentGroup? =
                dataSet.firstOrNull { it.panelId == panelId } as? ComponentGroup
            // 找出指定索引位置的组件
            val targetComponent: ComponentInfo? = targetGroup?.componentList?.firstOrNull { it.cellId == cellId }
            // Nothing changes if the panel is not a ComponentGroup or the cell is not in it, yet
            // the promise below still resolves true.
            targetComponent?.let {
                // Without a colour the cell becomes Color.TRANSPARENT. A given string goes through
                // Color.parseColor.
                val color = color@{
                    return@color bgColor?.let { color ->
                        Color.parseColor(color)
                    } ?: Color.TRANSPARENT
                }
                it.bgColor = color()
                it.placeholderFlag = PlaceholderFlag.PLACEHOLDER
                it.bindFlag = BindFlag.UNBIND
                // Marks the touched cell as the view's selected device before the redraw.
                view.physicalLayoutView.selectedDevice = it
            }
            view.physicalLayoutView.invalidate()
            promise.resolve(true)
        } ?: promise.resolve(false)
    }

    /**
     * 更新光伏阵列组成员(光伏组件、优化器)配置信息
     * 安装方位角、阵列倾角
     */
    @ReactMethod
    fun updateComponentGroupConfig(tag: Int, params: ReadableMap, promise: Promise) {
        val panelId = MapParseUtil.getDoubleValue(params, "panelId", null)?.toLong()
        // Unlike most other edits, a missing panelId rejects instead of resolving false.
        if (panelId == null) {
            promise.reject("-1", "panelId is null")
            return
        }
        // A missing azimuth or dig defaults to 0, so omitting a key resets that angle rather than
        // keeping its old value.
        val installationAzimuth = MapParseUtil.getIntValue(params, "azimuth", 0)
        val dig = MapParseUtil.getIntValue(params, "dig", 0)
        reactContext.getNativeModule(UIManagerModule::class.java)?.addUIBlock { nativeViewHierarchyManager ->
            val view = nativeViewHierarchyManager.resolveView(tag) as PhysicalLayoutGroupView
            val dataSet = view.physicalLayoutView.dataSet
            val panel = dataSet.firstOrNull { it.panelId == panelId }
            // A missing panel and a panel of another type both reject with the same message.
            if (panel == null || panel.panelType != PanelType.COMPONENT_GROUP) {
                promise.reject("-1", "panelId is null")
                return@addUIBlock
            }
            panel.installationAzimuthAngle = installationAzimuth.toFloat()
            panel.dig = dig.toFloat()
            // 计算组合面板的真实边界区域，并更新组合面板的边界区域，用于渲染时使用
            val group = panel as ComponentGroup
            val matrix = Matrix()
            // Rotates about the centre of the stored bounds, which must be non-null or the !!
            // throws. Example: bounds (0,0,100,50) at 90° gives realBounds (25,−25,75,75).
            matrix.setRotate(
                installationAzimuth.toFloat(),
                group.bounds!!.centerX(),
                group.bounds!!.centerY()
            )
            val boundsArray = FloatArray(8)
            val originBounds = group.bounds!!
            originBounds.rectToArray(boundsArray)
            matrix.mapPoints(boundsArray)
            val realBounds = RectF()
            boundsArray.arrayToRect(realBounds)
            // Only realBounds takes the rotation; bounds keeps the unrotated rectangle, so later
            // updates always rotate from the original.
            group.realBounds = realBounds
            // 更新可视范围
            view.physicalLayoutView.updateVisibleBoundary()
            view.physicalLayoutView.invalidate()
            promise.resolve(true)
        } ?: promise.resolve(false)
    }

    /**
     * 删除面板组
     */
    @ReactMethod
    fun deletePanelGroup(tag: Int, params: ReadableMap, promise: Promise) {
        val panelId = MapParseUtil.getDoubleValue(params, "panelId", null)?.toLong()
        if (panelId == null) {
            Log.e("PhysicalLayoutModule", "panel id is null")
            promise.resolve(false)
            return
        }
        reactContext.getNativeModule(UIManagerModule::class.java)?.addUIBlock { nativeViewHierarchyManager ->
            val view: PhysicalLayoutGroupView = nativeViewHierarchyManager.resolveView(tag) as PhysicalLayoutGroupView
            val dataSet = view.physicalLayoutView.dataSet
            var targetPanel: Panel? = null
            // Walks backwards so that removeAt does not shift indices still to be visited. Every
            // panel with this id is removed, and targetPanel ends as the matching panel with the
            // lowest index.
            for (index in (dataSet.size - 1) downTo 0) {
                val it = dataSet[index]
                if (panelId == it.panelId) {
                    targetPanel = it
                    dataSet.removeAt(index)
                }
            }
            // 处理面板删除后相应电气连线的动态变更
            targetPanel?.let {
                // Inverters and micro-inverters act as line leaders, so their cellId is passed as
                // leaderCellId. A ComponentGroup passes all of its cell ids, and each one must be
                // non-null for the !!.
                if (it is MicroInverter) {
                    resetElectricalLineByDelete(view.physicalLayoutView, it.cellId)
                } else if (it is Inverter) {
                    resetElectricalLineByDelete(view.physicalLayoutView, it.cellId)
                } else if (it is ComponentGroup) {
                    resetElectricalLineByDelete(view.physicalLayoutView, componentCellIds = it.componentList?.map { it.cellId!! } ?: emptyList())
                }
            }
            // Selection is cleared after removal even when no panel matched, and the promise still
            // resolves true.
            view.physicalLayoutView.clearSelectedState()
            promise.resolve(true)
        } ?: promise.resolve(false)
    }

    /**
     * 删除单个组件
     */
    @ReactMethod
    fun deleteComponent(tag: Int, params: ReadableMap, promise: Promise) {
        val panelId = MapParseUtil.getDoubleValue(params, "panelId", null)?.toLong()
        val cellId = MapParseUtil.getDoubleValue(params, "cellId", null)?.toLong()
        if (panelId == null || cellId == null) {
            Log.e("PhysicalLayoutModule", "panelId or cellId is null")
            promise.resolve(false)
            return
        }
        reactContext.getNativeModule(UIManagerModule::class.java)?.addUIBlock { nativeViewHierarchyManager ->
            val view = nativeViewHierarchyManager.resolveView(tag) as PhysicalLayoutGroupView
            val dataSet = view.physicalLayoutView.dataSet
            // 查找对应组串组件外部面板（找出组件对应所属于的组串组件）
            val targetGroup: ComponentGroup? =
                dataSet.firstOrNull { it.panelId == panelId } as? ComponentGroup
            // 找出指定索引位置的组件
            val targetComponent: ComponentInfo? = targetGroup?.componentList?.firstOrNull { it.cellId == cellId }
            // Deleting a component does not shrink the grid. The cell stays in componentList but
            // loses its device data and becomes a BLANK placeholder, so the other cells keep their
            // indices.
            targetComponent?.let {
                it.deviceId = null
                it.deviceName = null
                it.deviceSn = null
                it.bindFlag = BindFlag.UNBIND
                it.placeholderFlag = PlaceholderFlag.BLANK
                // 处理组件删除后相应电气连线的动态变更
                resetElectricalLineByDelete(view.physicalLayoutView, componentCellIds = listOf(it.cellId!!))
            }
            // Selection is cleared even when no cell matched.
            view.physicalLayoutView.selectedDevice = null
            view.physicalLayoutView.invalidate()
            promise.resolve(true)
        } ?: promise.resolve(false)
    }

    /**
     * 重置电器连接
     *  -删除逆变器
     *  -删除组件
     */
    private fun resetElectricalLineByDelete(
        physicalLayout: PhysicalLayoutView,
        /**
         * 删除的逆变器id
         */
        leaderCellId: Long? = null,
        /**
         * 删除的组件id
         */
        componentCellIds: List<Long> = emptyList()
    ) {
        // With neither a leader id nor component ids, there is nothing to remove.
        if (leaderCellId == null && componentCellIds.isEmpty()) {
            return
        }
        // electricalInfo is edited in place. Each entry has an optional leader and an optional
        // children list of cells.
        val electricalInfo = physicalLayout.electricalInfo
        /**
         * 删除电器连线
         */
        for (index in electricalInfo.size - 1 downTo 0) {
            // Iterating from the end lets removeAt drop the current line without skipping the next
            // one.
            val line = electricalInfo[index]
            // When leaderCellId is null, this comparison is also true for lines whose leader has a
            // null cellId, and those leaders are cleared as well.
            if (leaderCellId == line.leader?.cellId) {
                line.leader = null
            }
            // A line is removed outright as soon as any child is among the deleted cells, even if
            // its leader and its other children remain.
            val childFindCurrentPanel = electricalInfo[index].children?.firstOrNull { child ->
                componentCellIds.contains(child.cellId)
            }
            if (childFindCurrentPanel != null) {
                electricalInfo.removeAt(index)
            }
        }
        // 处理过滤残留数据
        for (index in ((electricalInfo.size - 1) downTo 0)) {
            // This second pass removes only lines with no leader and a non-null but empty children
            // list. Example: deleting inverter cell 7 from a line led by 7 with children [c1, c2]
            // leaves that line with a null leader and both children, so it survives this pass.
            electricalInfo[index].apply {
                // 将断线的不完整线路过滤掉
                if (leader == null && children?.isEmpty() == true) {
                    electricalInfo.removeAt(index)
                }
            }
        }
    }

    /**
     * 删除电器连线
     */
    @ReactMethod
    fun deleteElectricalLine(tag: Int, params: ReadableMap, promise: Promise) {
        val lineId = MapParseUtil.getDoubleValue(params, "lineId", null)?.toLong()
        if (lineId == null) {
            Log.e("PhysicalLayoutModule", "electrical line id  is null")
            promise.resolve(false)
            return
        }
        reactContext.getNativeModule(UIManagerModule::class.java)?.addUIBlock { nativeViewHierarchyManager ->
            val view = nativeViewHierarchyManager.resolveView(tag) as PhysicalLayoutGroupView
            val electricalInfo = view.physicalLayoutView.electricalInfo
            // Every line with this id is removed, walking back to front so that removal does not
            // skip entries.
            for (index in (electricalInfo.size - 1) downTo 0) {
                val it = electricalInfo[index]
                if (lineId == it.lineId) {
                    electricalInfo.removeAt(index)
                }
            }
            // The listener is told ActionLineDelete whether or not a line matched, and the
            // selection is then cleared.
            view.physicalLayoutView.onDeviceSelectedListener?.onOptCallback(
                Action.ActionLineDelete()
            )
            view.physicalLayoutView.clearSelectedState()
            promise.resolve(true)
        } ?: promise.resolve(false)
    }

    /**
     * 绑定设备  - 绑定逆变器、微逆，或组串组件下的组件（或优化器）
     */
    @ReactMethod
    fun bindDevice(tag: Int, params: ReadableMap, promise: Promise) {
        // deviceType is only logged. The branch below is chosen by the runtime class of the panel.
        val deviceType = MapParseUtil.getStringValue(params, "deviceType", null)
        val panelId = MapParseUtil.getDoubleValue(params, "panelId", null)?.toLong()
        val cellId = MapParseUtil.getDoubleValue(params, "cellId", null)?.toLong()
        val devId = MapParseUtil.getDoubleValue(params, "deviceId", null)?.toLong()
        val devSN = MapParseUtil.getStringValue(params, "deviceSn", null)
        val bgColor = MapParseUtil.getStringValue(params, "color", null)
        // The inputs are logged at error level on every call.
        Log.e(
            "PhysicalLayoutModule",
            "bindDevice: 入参：" +
                    "\n\tdeviceType : ${deviceType}" +
                    "\n\tpanelId: ${panelId}" +
                    "\n\tcellId: ${cellId}" +
                    "\n\tdeviceId: ${devId}" +
                    "\n\tdeviceSN: ${devSN}" +
                    "\n\tbgColor: ${bgColor}"
        )
        if (panelId == null || cellId == null) {
            Log.e("PhysicalLayoutModule", "panelId or cellId is null")
            promise.resolve(false)
            return
        }
        // A device can be bound only with both an id and a serial number.
        if (devId == null || devSN == null) {
            Log.e("PhysicalLayoutModule", "deviceId or deviceSN is null")
            promise.resolve(false)
            return
        }
        reactContext.getNativeModule(UIManagerModule::class.java)?.addUIBlock { nativeViewHierarchyManager ->
            val view = nativeViewHierarchyManager.resolveView(tag) as PhysicalLayoutGroupView
            val dataSet = view.physicalLayoutView.dataSet
            val panel = dataSet.firstOrNull { it.panelId == panelId }
            if (panel == null) {
                promise.resolve(false)
                return@addUIBlock
            }
            // For inverters and micro-inverters the panel itself is the device, and cellId is not
            // compared. For a ComponentGroup, only the cell whose cellId matches is bound.
            if (panel is MicroInverter || panel is Inverter) {
                (panel as? Device)?.let {
                    // 绑定
                    it.deviceId = devId
                    // The name is set to an empty string rather than taken from the input.
                    it.deviceName = ""
                    it.deviceSn = devSN
                    // No colour gives 0, the ARGB value for fully transparent.
                    it.bgColor = bgColor?.let { color -> Color.parseColor(color) } ?: 0
                    it.placeholderFlag = PlaceholderFlag.PLACEHOLDER
                    it.bindFlag = BindFlag.BIND
                }
            } else if (panel is ComponentGroup) {
                // 查找指定索引位置的组件
                val targetComponent = panel.componentList?.firstOrNull { it.cellId == cellId }
                // If no cell matches, nothing is bound, but the promise still resolves true.
                targetComponent?.let {
                    // 绑定
                    it.deviceId = devId
                    it.deviceName = ""
                    it.deviceSn = devSN
                    it.bgColor = bgColor?.let { color -> Color.parseColor(color) } ?: 0
                    it.placeholderFlag = PlaceholderFlag.PLACEHOLDER
                    it.bindFlag = BindFlag.BIND
                }
            }
            view.physicalLayoutView.invalidate()
            promise.resolve(true)
        } ?: promise.resolve(false)
    }

    /**
     * 解绑设备  - 解绑逆变器、微逆，或组串组件下的组件（或优化器）
     */
    @ReactMethod
    fun unbindDevice(tag: Int, params: ReadableMap, promise: Promise) {
        // deviceType is only logged here as well.
        val deviceType = MapParseUtil.getStringValue(params, "deviceType", null)
        val panelId = MapParseUtil.getDoubleValue(params, "panelId", null)?.toLong()
        val cellId = MapParseUtil.getDoubleValue(params, "cellId", null)?.toLong()
        val bgColor = MapParseUtil.getStringValue(params, "color", null)
        Log.e(
            "PhysicalLayoutModule",
            "unbindDevice: 入参：" +
                    "\n\tdeviceType : ${deviceType}" +
                    "\n\tpanelId: ${panelId}" +
                    "\n\tcellId: ${cellId}" +
                    "\n\tbgColor: ${bgColor}"
        )
        if (panelId == null || cellId == null) {
            Log.e("PhysicalLayoutModule", "panelId or cellId is null")
            promise.resolve(false)
            return
        }
        reactContext.getNativeModule(UIManagerModule::class.java)?.addUIBlock { nativeViewHierarchyManager ->
            val view = nativeViewHierarchyManager.resolveView(tag) as PhysicalLayoutGroupView
            val dataSet = view.physicalLayoutView.dataSet
            val panel = dataSet.firstOrNull { it.panelId == panelId }
            if (panel == null) {
                promise.resolve(false)
                return@addUIBlock
            }
            // Uses the same lookup as bindDevice. The device fields are cleared to null while the
            // cell stays a PLACEHOLDER, unlike deleteComponent, which sets BLANK.
            if (panel is MicroInverter || panel is Inverter) {
                (panel as? Device)?.let {
                    // 解绑
                    it.deviceId = null
                    it.deviceName = null
                    it.deviceSn = null
                    // No colour again gives 0, which is transparent.
                    it.bgColor = bgColor?.let { color -> Color.parseColor(color) } ?: 0
                    it.placeholderFlag = PlaceholderFlag.PLACEHOLDER
                    it.bindFlag = BindFlag.UNBIND
                }
            } else if (panel is ComponentGroup) {
                // 查找指定索引位置的组件
                val targetComponent = panel.componentList?.firstOrNull { it.cellId == cellId }
                targetComponent?.let {
                    // 解绑
                    it.deviceId = null
                    it.deviceName = null
                    it.deviceSn = null
                    it.bgColor = bgColor?.let { color -> Color.parseColor(color) } ?: 0
                    it.placeholderFlag = PlaceholderFlag.PLACEHOLDER
                    it.bindFlag = BindFlag.UNBIND
                }
            }
            view.physicalLayoutView.invalidate()
            promise.resolve(true)
        } ?: promise.resolve(false)
    }

    /**
     * 获取物理布局数据集
     */
    @ReactMethod
    fun getPhysicalDataSet(tag: Int, promise: Promise) {
        reactContext.getNativeModule(UIManagerModule::class.java)?.addUIBlock { nativeViewHierarchyManager ->
            val physicalLayout = nativeViewHierarchyManager.resolveView(tag) as PhysicalLayoutGroupView
            val physicalLayoutView = physicalLayout.physicalLayoutView
            val panelArray = Arguments.createArray()
            // Each panel is converted by its own toRNMap(true), in dataSet order.
            physicalLayoutView.dataSet.forEach {
                val panelMap = it.toRNMap(true)
                panelArray.pushMap(panelMap as ReadableMap)
            }
            promise.resolve(panelArray)
        } ?: promise.resolve(Arguments.createArray())
    }

    /**
     * 获取电器连接数据集
     */
    @ReactMethod
    fun getElectricalDataSet(tag: Int, promise: Promise) {
        reactContext.getNativeModule(UIManagerModule::class.java)?.addUIBlock { nativeViewHierarchyManager ->
            val physicalLayout = nativeViewHierarchyManager.resolveView(tag) as PhysicalLayoutGroupView
            val physicalLayoutView = physicalLayout.physicalLayoutView
            val lines = physicalLayoutView.electricalInfo
            val linesArray = Arguments.createArray()
            lines.forEach { line ->
                if (line.children.isNullOrEmpty()) {
                    return@forEach
                }
                val lineMap = Arguments.createMap()
                // lineId and all other ids go out as doubles, the bridge's number type.
                lineMap.putDouble("lineId", line.lineId.toDouble())
                val leader = line.leader
                // The leader map is written only when the leader is a Panel. A null leader, such
                // as one cleared by resetElectricalLineByDelete, yields a line with no leader key.
                if (leader is Panel) {
                    val leaderMap = Arguments.createMap()
                    leaderMap.putDouble("panelId", leader.panelId.toDouble())
                    leaderMap.putString("panelTarget", leader.panelTarget)
                    // A Panel leader must have its cellId set here, or the !! throws.
                    leaderMap.putDouble("cellId", leader.cellId!!.toDouble())
                    leaderMap.putString("cellTarget", leader.cellTarget)
                    lineMap.putMap("leader", leaderMap as ReadableMap)
                }
                val childrenArray = Arguments.createArray()
                line.children!!.forEach {
                    val childMap = Arguments.createMap()
                    // Each child reports its owning panel through belongToPanelId. Like cellId, it
                    // must be non-null here.
                    childMap.putDouble("panelId", it.belongToPanelId!!.toDouble())
                    childMap.putDouble("cellId", it.cellId!!.toDouble())
                    childMap.putString("cellTarget", it.cellTarget)
                    childrenArray.pushMap(childMap as ReadableMap)
                }
                lineMap.putArray("children", childrenArray as ReadableArray)
                linesArray.pushMap(lineMap as ReadableMap)
            }
            promise.resolve(linesArray)
        } ?: promise.resolve(Arguments.createArray())
    }
}
