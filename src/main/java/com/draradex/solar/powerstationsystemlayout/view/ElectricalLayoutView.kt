/*
 * Lays out and draws an electrical wiring diagram: each group is one leader device (micro
 * inverter, optimizer concentrator or inverter) followed by rows of component cells. updateDataSet
 * must run first, because it measures every group, writes pixel centers and bounds into the passed
 * devices, and stores the list. onMeasure then reports the computed needSize, and onDraw reads the
 * stored positions to draw the connecting lines first and the devices over them. Taps are
 * hit-tested against those same bounds and reported through onDeviceSelectedListener, while
 * dispatchTouchEvent decides whether the parent may take over scrolling.
 */
package com.draradex.solar.powerstationsystemlayout.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.draradex.solar.powerstationsystemlayout.OnDeviceSelectedListener
import com.draradex.solar.powerstationsystemlayout.bean.ComponentInfo
import com.draradex.solar.powerstationsystemlayout.bean.Device
import com.draradex.solar.powerstationsystemlayout.bean.ElectricalGroupItem
import com.draradex.solar.powerstationsystemlayout.bean.InstallationDirection
import com.draradex.solar.powerstationsystemlayout.bean.Inverter
import com.draradex.solar.powerstationsystemlayout.bean.LineInfo
import com.draradex.solar.powerstationsystemlayout.bean.MicroInverter
import com.draradex.solar.powerstationsystemlayout.bean.OptimizerConcentrator
import com.draradex.solar.powerstationsystemlayout.bean.RenderMode
import com.draradex.solar.powerstationsystemlayout.isPointInRect
import com.draradex.solar.powerstationsystemlayout.render.IComponentRender
import com.draradex.solar.powerstationsystemlayout.render.IInverterRender
import com.draradex.solar.powerstationsystemlayout.render.size
import com.draradex.solar.powerstationsystemlayout.render.component.DefaultComponentRender
import com.draradex.solar.powerstationsystemlayout.render.concentrator.SvgConcentratorRender
import com.draradex.solar.powerstationsystemlayout.render.inverter.SvgInverterRender
import com.draradex.solar.powerstationsystemlayout.render.microInverter.SvgMicroInverterRender

/**
 * The view keeps no layout state besides dateSet, needSize and the positions written into the
 * devices, so any change to margins, paddings or renders takes effect only on the next
 * updateDataSet.
 */
open class ElectricalLayoutView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attributeSet, defStyleAttr) {

    companion object {
        /**
         * Margins are in pixels, and they are added to component sizes that are also in pixels,
         * with no density scaling.
         */
        private const val DefaultComponentHorizontalMargin = 8f
        private const val DefaultComponentVerticalMargin = 12f
        private const val DefaultGroupMargin = 24f
        private const val DefaultLeaderMargin = 40f

        private const val DefaultLineWidth = 2f
        private val DefaultLineColor = Color.parseColor("#464C5D")
    }

    var debuggable: Boolean = false

    // 外边距
    var horizontalPadding: Float = 0f
    /**
     * Both paddings are read only in updateDataSet: they are added on each side of needSize and
     * offset the first group, so setting them later does nothing until the data is set again.
     */
    var verticalPadding: Float = 0f

    // 真实数据
    private val dateSet = arrayListOf<ElectricalGroupItem>()

    /**  点和线  */
    // 逆变器
    var inverterRender: IInverterRender = SvgInverterRender(context)

    // 微型逆变器
    var microInverterRender: IInverterRender = SvgMicroInverterRender(context)

    // 汇流箱
    var concentratorRender: IInverterRender = SvgConcentratorRender(context)

    // 组件
    var componentRender: IComponentRender = DefaultComponentRender()


    // 每一块主要的内容区的间距
    var groupMargin = DefaultGroupMargin

    // 水平方向组件之间的间距
    var componentHorizontalMargin = DefaultComponentHorizontalMargin

    // 竖直方向组件之间的间距
    var componentVerticalMargin = DefaultComponentVerticalMargin

    // 逆变器和组件的间距
    var leaderMargin = DefaultLeaderMargin

    // 连线颜色
    var linkLineColor = DefaultLineColor

    // 连线粗细
    var linkLineWidth = DefaultLineWidth

    // 线Paint
    var linePaint = Paint().apply {
        // Stroke width, color and style are set again at the start of every drawLinkLines, so
        // changes made to this paint's color or width directly are overwritten by linkLineColor
        // and linkLineWidth.
        isAntiAlias = true
        isDither = true
    }
    /**
     * One path is shared by all groups: drawLinkLines resets it, fills it with one group's
     * segments and draws it before the next group reuses it.
     */
    private val lineDotsPath = Path()

    // 当前数据集需要的尺寸
    var needSize = Size(10, 10)

    // 组件大小
    private val componentSize: Size by lazy {
        // The smaller of columns and rows gives the width and the larger gives the height, so a
        // cell is always portrait; with 6 columns, 10 rows and a blockSize of 10 this gives 60 by
        // 100.
        Size(
            (DefaultComponentRender.columns.coerceAtMost(DefaultComponentRender.rows) * DefaultComponentRender.blockSize).toInt(),
            (DefaultComponentRender.columns.coerceAtLeast(DefaultComponentRender.rows) * DefaultComponentRender.blockSize).toInt()
        )
    }

    /**  设备选中监听  */
    var onDeviceSelectedListener: OnDeviceSelectedListener? = null

    // 当前选中的设备
    private var selectedDevice: Device? = null

    /**
     * These start at Float.MAX_VALUE, so a move or up with no recorded down gives a huge delta and
     * hands control back to the parent.
     */
    private var tapStartX: Float = Float.MAX_VALUE
    private var tapStartY: Float = Float.MAX_VALUE
    private var tapStartTime: Long = 0

    /**
     * Runs before onTouchEvent and only manages parent interception. On a down the parent is
     * blocked. On a move or up the parent is released once the finger has moved past the touch
     * slop on either axis, or once more than 100 ms have passed since the down. A quick, still tap
     * therefore stays with this view, and drags or long presses can scroll the container.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        Log.e("手势", "[ElectricalLayoutView] dispatchTouchEvent: \n\t类型：${event?.action}\t坐标：[${event?.x} , ${event?.y}]")

        event?.apply {
            val x = this@apply.x
            val y = this@apply.y
             // Wall-clock time is compared against the time recorded on the down; event.eventTime
             // is not used.
             var nowTime = System.currentTimeMillis()
            when (this.action) {
                MotionEvent.ACTION_DOWN -> {
                    tapStartX = x
                    tapStartY = y
                    tapStartTime = nowTime
                    // 禁止父容器的拦截
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = Math.abs(x - tapStartX)
                    val deltaY = Math.abs(y - tapStartY)
                    val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
                    val deltaTime = Math.abs(nowTime - tapStartTime)
                    Log.e("手势", "touchSlop: $touchSlop\n\tdeltaX: $deltaX\n\tdeltaY: $deltaY\n")
                    // Any one of the three conditions is enough; for example, a 30 ms gesture that
                    // moved 20 px with a slop of 16 px releases the parent.
                    if (deltaX > touchSlop || deltaY > touchSlop || deltaTime > 100) {
                        // 允许父容器拦截事件
                        parent.requestDisallowInterceptTouchEvent(false)
                    }

                }
                MotionEvent.ACTION_UP -> {
                    val deltaX = Math.abs(x - tapStartX)
                    val deltaY = Math.abs(y - tapStartY)
                    val deltaTime = Math.abs(nowTime - tapStartTime)
                    val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
                    Log.e("手势", "touchSlop: $touchSlop\n\tdeltaX: $deltaX\n\tdeltaY: $deltaY\n\tdeltaTime: $deltaTime")
                    if (deltaX > touchSlop || deltaY > touchSlop || deltaTime > 100) {
                        // 允许父容器拦截事件
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
        // The event is always passed on to the normal dispatch, so onTouchEvent still sees every
        // event, including the down.
        return super.dispatchTouchEvent(event)

    }

    /**
     * Returning true for every action keeps this view as the target after the down, which it needs
     * in order to receive the up. Selection is decided only on the up, at the up's coordinates.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Log.e("手势", "onTouchEvent : ${event?.action}   -> [${event?.x} , ${event?.y}]")
        if (event != null && MotionEvent.ACTION_UP == event.action) {
            val handle = handleTapHit(event.x, event.y)
            Log.e("ElectricalLayoutView", "名字Id结果: ${handle?.deviceId}")
            // The listener is called on every up, including with a null device when the tap missed
            // everything, so callers can clear their own selection.
            onDeviceSelectedListener?.onPanelDeviceSelected(panelName = null, device = handle)

            // Redraw is requested only when the hit differs from the stored selection, so repeated
            // taps on the same device do not invalidate.
            if (handle != selectedDevice) {
                selectedDevice = handle
                invalidate()
            }

        }
        return true
    }

    /**
     * Returns the first device whose realBounds contain the point, or null. Groups are checked in
     * list order, and a group is searched only if its own bounds contain the point. Within a group
     * the leader is checked before the cells, so an overlap resolves to the leader. All bounds
     * come from updateDataSet, so before it runs this finds nothing.
     */
    private fun handleTapHit(eventX: Float, eventY: Float): Device? {
        if (dateSet.isEmpty()) {
            return null
        }

        // A group whose bounds are still null is skipped. A group with no cells gets a zero-width
        // bounds in updateDataSet, so taps on its leader do not reach this inner check.
        dateSet.forEach { group: ElectricalGroupItem ->
            group.bounds?.also {
                if (isPointInRect(PointF(eventX, eventY), it)) {
                    // 点击到了某个逆变器组
                    group.leader?.also { leader: Device ->
                        // 逆变器的区域
                        leader.realBounds?.also {
                            // The return inside the lambdas leaves handleTapHit itself, because
                            // forEach and also are inline functions.
                            if (isPointInRect(PointF(eventX, eventY), it)) {
                                return leader
                            }
                        }
                    }

                    if (group.children.isNotEmpty()) {
                        for (index in group.children.indices) {
                            val line: LineInfo = group.children[index]
                            if (line.cellList.isNotEmpty()) {
                                for (device in line.cellList) {
                                    device.realBounds?.also {
                                        if (isPointInRect(PointF(eventX, eventY), it)) {
                                            // 点击到了组件
                                            return device
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return null

    }


    /**
     * Lets the host drop the highlight without a tap, for example after it has handled the
     * selection itself.
     */
    fun clearSelectedState() {
        selectedDevice = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        Log.e("ElectricalLayoutView", "onDraw: ")
        super.onDraw(canvas)
        // Lines come before devices within each group, so device graphics cover the line ends at
        // their centers.
        dateSet.forEachIndexed { index, group ->
            // 1.画一些线和逆变器组
            drawLinkLines(canvas, group)
            // 2.画Group
            drawGroup(canvas, group, index)
        }
    }

    /**
     * 画线
     * @param canvas Canvas
     * @param group ElectricalGroupItem
     */
    open fun drawLinkLines(canvas: Canvas, group: ElectricalGroupItem) {
        // Builds one path per group. It has one horizontal segment per row from the first to the
        // last cell center. If the group has a leader, it also has a feeder from the leader to a
        // vertical bus, a stub from the bus to each row's first cell, and a bracket that closes
        // the bus at the top and bottom rows.
        lineDotsPath.reset()
        linePaint.strokeWidth = linkLineWidth
        linePaint.color = linkLineColor
        linePaint.style = Paint.Style.STROKE


        // Holds the left edge of the first cell that has bounds; the bus X is derived from it, and
        // it stays null if no row has a positioned cell.
        var filledLineStartPointX: Float? = null

        // 1. 计算画几条水平线
        if (group.children.isNotEmpty()) {
            for (lineIndex in group.children.indices) {
                val line: LineInfo = group.children[lineIndex]
                // Lines without cells are skipped, because first() and last() throw on an empty
                // list.
                val firstCell: Device = line.cellList.firstOrNull() ?: continue
                // last() is safe here, because firstOrNull already proved the list is not empty.
                val lastCell: Device = line.cellList.last()
                // 记录画过线的开始的x坐标
                if (filledLineStartPointX == null) {
                    // The null check is repeated for each row, so if the first row's cell lacks
                    // bounds, a later row's cell supplies the X.
                    filledLineStartPointX = firstCell.bounds?.left
                }
                // 画线
                lineDotsPath.moveTo(firstCell.centerXAxis, firstCell.centerYAxis)
                lineDotsPath.lineTo(lastCell.centerXAxis, lastCell.centerYAxis)
            }
        }

        // A leader with no positioned cells gets no connecting lines at all. With leaderMargin 40
        // and a first cell left of 100, the bus sits at X 80, halfway across the leader gap.
        group.leader?.takeIf { filledLineStartPointX != null }?.also { leader ->
            val leaderLineEndX = (filledLineStartPointX ?: 0f) - leaderMargin / 2f
            // 画逆变器和水平列阵的连线
            lineDotsPath.moveTo(leader.centerXAxis, leader.centerYAxis)
            lineDotsPath.lineTo(leaderLineEndX, leader.centerYAxis)

            if (group.children.isNotEmpty()) {
                var minLineY: Float = Float.MAX_VALUE
                var maxLineY: Float = Float.MIN_VALUE
                // 再画[] 这个东西
                for (lineIndex in group.children.indices) {
                    val line: LineInfo = group.children[lineIndex]
                    val firstCell: Device = line.cellList.firstOrNull() ?: continue

                    minLineY = minLineY.coerceAtMost(firstCell.centerYAxis)
                    maxLineY = maxLineY.coerceAtLeast(firstCell.centerYAxis)
                    // 画线
                    val cellFirstLineStartX = leaderLineEndX
                    // Each stub runs from the bus to the row's first cell center at that row's Y,
                    // joining the row segment drawn above.
                    lineDotsPath.moveTo(cellFirstLineStartX, firstCell.centerYAxis)
                    lineDotsPath.lineTo(firstCell.centerXAxis, firstCell.centerYAxis)

                }
                // 合并Y轴上的线
                if (minLineY != Float.MAX_VALUE && maxLineY != Float.MIN_VALUE) {
                    val cellFirstLineStartX = leaderLineEndX

                    // The bracket starts at bus X plus half the margin, which is the first cell's
                    // left edge, runs to the bus, down from the top row's Y to the bottom row's Y,
                    // and back out. With rows at Y 50 and 162, it spans 112 px.
                    lineDotsPath.moveTo(cellFirstLineStartX + leaderMargin / 2f, minLineY)
                    lineDotsPath.lineTo(cellFirstLineStartX, minLineY)
                    lineDotsPath.lineTo(cellFirstLineStartX, maxLineY)
                    lineDotsPath.lineTo(cellFirstLineStartX + leaderMargin / 2f, maxLineY)
                }

            }
        }

        // A single stroke call per group; stroke style keeps the open bracket from being filled.
        canvas.drawPath(lineDotsPath, linePaint)
    }


    /**
     * 画逆变器和组件阵列
     * @param canvas Canvas
     * @param group ElectricalGroupItem
     */
    open fun drawGroup(canvas: Canvas, group: ElectricalGroupItem, index: Int) {
        // 1. 画逆变器
        group.leader?.also { leader ->
            if (leader is MicroInverter) {
                // 微逆
                canvas.save()
                // Translating by center minus half the render size puts the render's origin at the
                // top-left of a box centered on the leader. save and restore keep the translation
                // from leaking into later draws. The branches are tested in this order, so a
                // leader matching more than one type uses the first matching render.
                canvas.translate(
                    leader.centerXAxis - microInverterRender.size.width / 2f,
                    leader.centerYAxis - microInverterRender.size.height / 2f
                )
                microInverterRender.drawInverter(
                    canvas,
                    leader,
                    RenderMode.NORMAL
                )
                canvas.restore()

            } else if (leader is OptimizerConcentrator) {
                // 汇流箱
                canvas.save()
                canvas.translate(
                    leader.centerXAxis - concentratorRender.size.width / 2f,
                    leader.centerYAxis - concentratorRender.size.height / 2f
                )
                concentratorRender.drawInverter(
                    canvas,
                    leader,
                    RenderMode.NORMAL
                )
                canvas.restore()

            } else if (leader is Inverter) {
                // 逆变器
                canvas.save()
                canvas.translate(
                    leader.centerXAxis - inverterRender.size.width / 2f,
                    leader.centerYAxis - inverterRender.size.height / 2f
                )
                inverterRender.drawInverter(
                    canvas,
                    leader,
                    RenderMode.NORMAL
                )
                canvas.restore()
            }
        }

        // 2. 画图组件
        if (group.children.isNotEmpty()) {
            for (lineIndex in group.children.indices) {
                val line: LineInfo = group.children[lineIndex]
                if (line.cellList.isNotEmpty()) {
                    for (componentIndex in line.cellList.indices) {
                        // Each cell is drawn in a box of componentSize centered on its stored
                        // center. The half sizes use integer division, so an odd width shifts the
                        // box by half a pixel. Every cell is drawn vertical.
                        group.children[lineIndex].cellList[componentIndex].also { d: ComponentInfo ->
                            canvas.save()
                            canvas.translate(
                                d.centerXAxis - componentSize.width / 2,
                                d.centerYAxis - componentSize.height / 2
                            )
                            componentRender.drawComponent(
                                context = context,
                                canvas = canvas, direction = InstallationDirection.VERTICAL,
                                component = d
                            )
                            canvas.restore()
                        }
                    }

                }
            }
        }
    }


    /**
     * The measured size comes entirely from needSize, whatever the parent's spec allows; it is 10
     * by 10 until updateDataSet runs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Log.e("ElectricalLayoutView", "onMeasure: $needSize")
        setMeasuredDimension(needSize.width, needSize.height)
    }

    /**
     * Runs in three passes. The first finds the widest leader. The second measures each group at
     * the origin and sums the view size. The third moves each group into place and writes the
     * centers and bounds of its leader and cells. It then replaces the stored list and requests
     * layout.
     */
    fun updateDataSet(datas: List<ElectricalGroupItem>) {
        // 告诉当前View需要占地多少, 去布局真实数据
        var needWidth = 0
        var needHeight = 0

        selectedDevice = null

        val groupMaxLineNumMap: HashMap<Int/*逆变器组的Index*/, Int/*当前组拥有的最大列数*/> =
            hashMapOf()
        // This width is shared by all groups, so every group's cells start at the same X and the
        // columns line up across groups. Only groups with at least one non-empty row count.
        var totalInverterWidth = 0
        // 找出最大的逆变器宽度，没有逆变器的组沿用当前最大宽度
        for (group in datas) {
            if (group.children.any { it.cellList.isNotEmpty() }) {
                when (group.leader) {
                    is MicroInverter -> totalInverterWidth = totalInverterWidth.coerceAtLeast(microInverterRender.size.width.toInt())
                    is Inverter -> totalInverterWidth = totalInverterWidth.coerceAtLeast(inverterRender.size.width.toInt())
                    else -> {}
                }
            }
        }
        if (datas.isNotEmpty()) {
            for (groupIndex in datas.indices) {
                // 遍历Group
                val group: ElectricalGroupItem = datas[groupIndex]

                // 1.记录每组组件最长的列数
                var maxArrayCount = 0
                // The longest row sets the group's width, because shorter rows are left-aligned to
                // the same start.
                for (line in group.children.indices) {
                    maxArrayCount = maxArrayCount.coerceAtLeast(group.children[line].cellList.size)
                }
                groupMaxLineNumMap[groupIndex] = maxArrayCount

                // 计算实际阵列长度
                var arrayWidth = 0
                // 计算阵列宽度
                if (maxArrayCount > 0) {
                    // n cells take n widths and n-1 gaps. With a cell width of 60, n of 3, a gap
                    // of 8, a leader width of 100 and a leaderMargin of 40, the total is 180 + 16
                    // + 100 + 40 = 336.
                    val arrayLength =
                        (componentSize.width * maxArrayCount) + (maxArrayCount - 1) * componentHorizontalMargin

                    arrayWidth = (arrayLength + totalInverterWidth + if (totalInverterWidth == 0) {
                        // 没有逆变器
                        0
                    } else {
                        leaderMargin.toInt()
                    }).toInt()
                    needWidth = needWidth.coerceAtLeast(arrayWidth)
                }
                // 计算高度
                val arrayHeight =
                    (componentSize.height * group.children.size) + (group.children.size - 1) * componentVerticalMargin.toInt()

                // Leaders of other types add no height here. The row height formula gives -12 with
                // no rows and the default gap, but taking the larger value with this height, which
                // is never below 0, keeps the group height at or above zero.
                val inverterHeight = group.leader?.let {
                    when (it) {
                        is MicroInverter -> {
                            microInverterRender.size.height.toInt()
                        }
                        is Inverter -> {
                            inverterRender.size.height.toInt()
                        }
                        else -> {
                            0
                        }
                    }
                } ?: 0

                // A group is as tall as the taller of its rows and its leader. With two rows of
                // 100 and a gap of 12 it is 212, unless the leader is taller.
                val maxHeight = arrayHeight.coerceAtLeast(inverterHeight)

                needHeight += maxHeight
                // The bounds start at the origin and are set for every group in this pass, which
                // is what lets the third pass use !! on them.
                group.bounds = RectF(0f, 0f, arrayWidth.toFloat(), maxHeight.toFloat())

                // 每一个Group之间的间隔
                if (groupIndex < datas.size - 1) {
                    // Margins go only between groups, so n groups add n-1 margins.
                    needHeight += groupMargin.toInt()
                }
            }
        }

        // Each padding is cut to an integer before doubling, so a padding of 7.6 adds 14, not
        // 15.2.
        needWidth += horizontalPadding.toInt() * 2
        needHeight += verticalPadding.toInt() * 2

        this.needSize = Size(needWidth, needHeight)
        Log.e("ElectricalLayoutView", "数据需要的尺寸: $needSize")

        // Groups stack downward from the top padding; each one advances this offset by its height
        // plus groupMargin.
        var tempGroupOffsetY = verticalPadding
        // 填充View的实际位置
        if (datas.isNotEmpty()) {

            val tempGroupOffsetX = horizontalPadding

            val temMatrix = Matrix()
            var tempBounds: RectF
            // 遍历Group
            for (groupIndex in datas.indices) {
                // 遍历Group
                val group: ElectricalGroupItem = datas[groupIndex]
                // 当前Group偏移位置
                temMatrix.reset()
                // mapRect changes the rect in place, moving the origin-based bounds to the group's
                // final position.
                temMatrix.setTranslate(tempGroupOffsetX, tempGroupOffsetY)
                tempBounds = group.bounds!!
                temMatrix.mapRect(tempBounds)
                group.bounds = tempBounds
                //每一个Group的内部偏移
                // 逆变器偏移

                group.leader?.also { leader ->
                    when (leader) {
                        is MicroInverter -> {
                            // The leader sits flush with the group's left edge and is centered
                            // vertically within the group's height.
                            leader.centerXAxis = group.bounds!!.left + microInverterRender.size.width / 2f
                            leader.centerYAxis = group.bounds!!.top + group.bounds!!.height() / 2f
                        }
                        is Inverter -> {
                            leader.centerXAxis = group.bounds!!.left + inverterRender.size.width / 2f
                            leader.centerYAxis = group.bounds!!.top + group.bounds!!.height() / 2f
                        }
                        else -> {

                        }
                    }

                    when (leader) {
                        is MicroInverter -> {
                            leader.bounds = RectF(
                                leader.centerXAxis - microInverterRender.size.width / 2f,
                                leader.centerYAxis - microInverterRender.size.height / 2f,
                                leader.centerXAxis + microInverterRender.size.width / 2f,
                                leader.centerYAxis + microInverterRender.size.height / 2f
                            )
                            leader.realBounds = leader.bounds
                        }
                        is Inverter -> {
                            leader.bounds = RectF(
                                leader.centerXAxis - inverterRender.size.width / 2f,
                                leader.centerYAxis - inverterRender.size.height / 2f,
                                leader.centerXAxis + inverterRender.size.width / 2f,
                                leader.centerYAxis + inverterRender.size.height / 2f
                            )
                            leader.realBounds = leader.bounds
                        }
                        else -> {

                        }
                    }

                }

                // 有逆变器且只有一行组件时，组件在竖直方向居中
                val offsetY = if (group.leader != null && group.children.size == 1) {
                    // A single row is centered against a leader that may be taller. A group height
                    // of 120 with a cell height of 100 gives an offset of 10, and a shorter group
                    // gives 0 rather than a negative value.
                    0f.coerceAtLeast(group.bounds!!.height() - componentSize.height) / 2
                } else {
                    0f
                }
                // 阵列的位置
                val inverterWidth: Int = if (totalInverterWidth == 0) {
                    0
                } else {
                    (totalInverterWidth + leaderMargin).toInt()
                }
                if (group.children.isNotEmpty()) {
                    for (lineIndex in group.children.indices) {
                        val line: LineInfo = group.children[lineIndex]
                        if (line.cellList.isNotEmpty()) {
                            for (arrayIndex in 0 until line.cellList.size) {
                                // Cells start after the shared leader column. With a left of 16, a
                                // leader column of 140 (100 + 40), index 2, a gap of 8 and a width
                                // of 60, the left edge is 16 + 140 + 2 × 68 = 292.
                                group.children[lineIndex].cellList[arrayIndex].also { component ->
                                    val left: Float =
                                        group.bounds!!.left + inverterWidth + arrayIndex * (componentHorizontalMargin + componentSize.width)
                                    val top: Float =
                                        group.bounds!!.top + lineIndex * (componentVerticalMargin + componentSize.height) + offsetY
                                    val right: Float =
                                        left + componentSize.width
                                    val bottom: Float =
                                        top + componentSize.height

                                    component.centerXAxis = left + componentSize.width / 2
                                    component.centerYAxis = top + componentSize.height / 2

                                    component.bounds = RectF(left, top, right, bottom)

                                    component.realBounds = component.bounds
                                }
                            }

                        }

                    }

                }
                // The next group starts below this one's final height plus the margin, matching
                // the total added to needHeight.
                tempGroupOffsetY += group.bounds!!.height() + groupMargin
            }

        }

        // 修改当前的数据集数据
        dateSet.clear()
        // The list is copied into dateSet, but the devices are the same objects, so the caller
        // shares the positions written above.
        dateSet.addAll(datas)

        // requestLayout makes onMeasure pick up the new needSize.
        requestLayout()
    }
}
