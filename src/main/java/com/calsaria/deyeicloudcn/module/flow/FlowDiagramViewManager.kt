/*
 * Bridges React Native props to a native FlowDiagramGroup view. Each @ReactProp setter reads a
 * ReadableMap and changes the view's diagram render: line style, dot style, the legend at one of
 * nine positions, the background image or gesture handling. After changing the render, the setters
 * call notifyDataSetChanged so the diagram redraws. Legend setup gets or creates a FlowLegend for
 * its position and attaches a new DefaultLegendRender. It loads the legend's icons through
 * loadImage, which fetches http URIs asynchronously with Glide and decodes drawable resources
 * synchronously. Image callbacks can arrive after the setter has returned, and each one triggers
 * its own redraw.
 */
package com.calsaria.deyeicloudcn.module.flow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.util.Size
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.draradex.solar.flowdiagram.FlowDiagram
import com.draradex.solar.flowdiagram.FlowDiagramGroup
import com.draradex.solar.flowdiagram.FlowLegend
import com.draradex.solar.flowdiagram.SizeUtils
import com.draradex.solar.flowdiagram.render.DefaultDotRender
import com.draradex.solar.flowdiagram.render.DefaultLegendRender
import com.draradex.solar.flowdiagram.render.ILineRender

/**
 * Holds the application context given at construction and uses it for resources, dp conversion,
 * Glide and the legend renders, not the themed context of each view.
 */
class FlowDiagramViewManager(private val mCallerContext: ReactApplicationContext) :
    SimpleViewManager<FlowDiagramGroup>() {
    override fun getName(): String {
        // React Native uses this name to find the manager; the same constant also serves as the
        // log tag throughout.
        return REACT_CLASS
    }

    override fun createViewInstance(reactContext: ThemedReactContext): FlowDiagramGroup {
        // Every instance is marked with setInRN(true) before React Native gets it.
        return FlowDiagramGroup(reactContext).apply {
            setInRN(true)
        }
    }

    fun getDpSize(size: Int): Int {
        // Converts with SizeUtils against the application context.
        return SizeUtils.dp2px(mCallerContext, size)
    }

    @ReactProp(name = "background")
    fun setBackgroundConfig(flowDiagramGroup: FlowDiagramGroup, map: ReadableMap?) {
        Log.e("======map:", map.toString())
        // Only a "source" entry is read; a map without it, or a null map, leaves the current
        // background untouched.
        if (map?.hasKey("source") == true) {
            val source = map.getMap("source")!!
            val uri = source.getString("uri")
            // An empty or missing uri ends the call before any resource lookup.
            if (TextUtils.isEmpty(uri)) {
                return
            }
            if (uri != null) {
                // The uri is treated as the name of a drawable resource in this app's package, not
                // as a URL or file path.
                val resId = mCallerContext.resources.getIdentifier(
                    uri,
                    "drawable",
                    mCallerContext.packageName
                )
                // getIdentifier returns 0 for an unknown name, and in that case the current image
                // stays.
                if (resId != 0) {
                    flowDiagramGroup.bgImageView.setImageDrawable(
                        mCallerContext.getDrawable(resId)
                    )
                }
            }
        }
    }

    @ReactProp(name = "topLeftLegend")
    fun setTopLeftLegend(flowDiagramGroup: FlowDiagramGroup, map: ReadableMap?) {
        // All nine legend setters differ only in the position they pass, so one configLegend
        // handles every position.
        configLegend(flowDiagramGroup, FlowLegend.LegendPosition.TOP_LEFT, map)
    }

    @ReactProp(name = "topCenterLegend")
    fun setTopCenterLegend(flowDiagramGroup: FlowDiagramGroup, map: ReadableMap?) {
        configLegend(flowDiagramGroup, FlowLegend.LegendPosition.TOP_CENTER, map)
    }

    @ReactProp(name = "topRightLegend")
    fun setTopRightLegend(flowDiagramGroup: FlowDiagramGroup, map: ReadableMap?) {
        configLegend(flowDiagramGroup, FlowLegend.LegendPosition.TOP_RIGHT, map)
    }

    @ReactProp(name = "centerLeftLegend")
    fun setCenterLeftLegend(flowDiagramGroup: FlowDiagramGroup, map: ReadableMap?) {
        configLegend(flowDiagramGroup, FlowLegend.LegendPosition.CENTER_LEFT, map)
    }

    @ReactProp(name = "centerLegend")
    fun setCenterLegend(flowDiagramGroup: FlowDiagramGroup, map: ReadableMap?) {
        configLegend(flowDiagramGroup, FlowLegend.LegendPosition.CENTER, map)
    }

    @ReactProp(name = "centerRightLegend")
    fun setCenterRightLegend(flowDiagramGroup: FlowDiagramGroup, map: ReadableMap?) {
        configLegend(flowDiagramGroup, FlowLegend.LegendPosition.CENTER_RIGHT, map)
    }

    @ReactProp(name = "bottomLeftLegend")
    fun setBottomLeftLegend(flowDiagramGroup: FlowDiagramGroup, map: ReadableMap?) {
        configLegend(flowDiagramGroup, FlowLegend.LegendPosition.BOTTOM_LEFT, map)
    }

    @ReactProp(name = "bottomCenterLegend")
    fun setBottomCenterLegend(flowDiagramGroup: FlowDiagramGroup, map: ReadableMap?) {
        configLegend(flowDiagramGroup, FlowLegend.LegendPosition.BOTTOM_CENTER, map)
    }

    @ReactProp(name = "bottomRightLegend")
    fun setBottomRightLegend(flowDiagramGroup: FlowDiagramGroup, map: ReadableMap?) {
        configLegend(flowDiagramGroup, FlowLegend.LegendPosition.BOTTOM_RIGHT, map)
    }

    @ReactProp(name = "line")
    fun configLineRender(flowDiagramGroup: FlowDiagramGroup, map: ReadableMap?) {
        Log.e(REACT_CLASS, "configLineRender: \n\tparams: ${map?.toHashMap()}")

        // Without a line render there is nothing to configure. An absent or empty map also returns
        // early, with no redraw.
        val lineRender = flowDiagramGroup.flowDiagram.render.lineRender ?: return
        if ((map?.toHashMap()?.size ?: 0) == 0) {
            return
        }

        // The size check above ensures map is non-null here.
        map!!
        if (map.hasKey("color")) {
            map.getString("color")?.let {
                // Color.parseColor throws for strings it does not recognise; such a value is
                // logged and the previous colour stays.
                runCatching { lineRender.color = Color.parseColor(it) }
                    .onFailure { e -> e.printStackTrace() }
            }
        }

        if (map.hasKey("disableColor")) {
            map.getString("disableColor")?.let {
                runCatching { lineRender.disableColor = Color.parseColor(it) }
                    .onFailure { e -> e.printStackTrace() }
            }
        }

        if (map.hasKey("strokeWidth")) {
            // Numbers from JavaScript arrive as doubles and are narrowed to Float.
            lineRender.strokeWidth = map.getDouble("strokeWidth").toFloat()
        }

        if (map.hasKey("cornerRadius")) {
            lineRender.cornerRadius = map.getDouble("cornerRadius").toFloat()
        }

        if (map.hasKey("connectType")) {
            map.getString("connectType")?.let {
                // Only "inner", in any letter case, selects INNER; every other string, including
                // an empty one, selects OUTER.
                lineRender.connectType = if ("inner".equals(it, ignoreCase = true)) {
                    ILineRender.ConnectType.INNER
                } else {
                    ILineRender.ConnectType.OUTER
                }
            }
        }

        if (map.hasKey("connectMargin")) {
            // The double is truncated, so 4.8 becomes 4, and the one value sets both the ordinary
            // and the center connect margins.
            map.getDouble("connectMargin").toInt().also {
                lineRender.connectMargin = it
                lineRender.centerConnectMargin = it
            }
        }

        if (map.hasKey("lineMargin")) {
            lineRender.lineMargin = map.getDouble("lineMargin").toInt()
        }

        if (map.hasKey("showArrow")) {
            lineRender.showArrow = map.getBoolean("showArrow")
        }

        if (map.hasKey("arrowColor")) {
            // Unlike the line colours, the arrow colour is stored as the raw string without
            // parsing.
            lineRender.arrowColor = map.getString("arrowColor")
        }

        if (map.hasKey("arrowSize")) {
            // Read with getInt, unlike the other numeric keys here.
            lineRender.arrowSize = map.getInt("arrowSize")
        }

        // Only keys that are present are changed; any other line setting keeps its earlier value.
        flowDiagramGroup.flowDiagram.notifyDataSetChanged()
    }

    @ReactProp(name = "dot")
    fun configDotRender(flowDiagramGroup: FlowDiagramGroup, map: ReadableMap?) {
        Log.e(REACT_CLASS, "configDotRender: \n\tparams: ${map?.toHashMap()}")

        // The settings apply only when the dot render is a DefaultDotRender. For any other render,
        // nothing changes and no redraw happens.
        val dotRender = flowDiagramGroup.flowDiagram.render.dotRender ?: return
        if ((map?.toHashMap()?.size ?: 0) == 0) {
            return
        }

        (dotRender as? DefaultDotRender)?.run {
            map!!
            if (map.hasKey("color")) {
                map.getString("color")?.let {
                    runCatching { setDotColor(Color.parseColor(it)) }
                        .onFailure { e -> e.printStackTrace() }
                }
            }
            if (map.hasKey("radius")) {
                // Truncated toward zero: a radius of 2.9 gives 2.
                map.getDouble("radius").toInt().also {
                    setDotRadius(it)
                }
            }

            if (map.hasKey("strokeWidth")) {
                map.getDouble("strokeWidth").toInt().also {
                    setDotStrokeWidth(it)
                }
            }

            // This redraw happens only inside the DefaultDotRender branch.
            flowDiagramGroup.flowDiagram.notifyDataSetChanged()
        }
    }

    @ReactProp(name = "gestureEnable")
    fun setGestureEnable(flowDiagramGroup: FlowDiagramGroup, value: Boolean?) {
        Log.e(REACT_CLASS, "是否支持手势: $value")
        // A null prop, as when JavaScript clears it, turns gestures off.
        flowDiagramGroup.flowDiagram.gestureEnable = value ?: false
    }

    private fun configLegend(
        flowDiagramGroup: FlowDiagramGroup,
        legendPosition: FlowLegend.LegendPosition,
        map: ReadableMap?
    ) {
        // Any exception not handled deeper, including the one loadIcon throws when "icon" is
        // absent, is caught here and printed. The settings after the failing step are then not
        // applied.
        runCatching {
            Log.e(
                REACT_CLASS,
                "configLegend: \n\tlegendPosition: $legendPosition\n\tparams: ${map?.toHashMap()}"
            )
            // Because runCatching is inline, this return leaves configLegend itself.
            val render = flowDiagramGroup.flowDiagram.render ?: return

            // An empty config removes the legend at this position
            if ((map?.toHashMap()?.size ?: 0) == 0) {
                render.setFlowLegend(legendPosition, null)
                flowDiagramGroup.flowDiagram.notifyDataSetChanged()
                return
            }

            // An existing legend at this position is reused, so fields this call does not set,
            // such as flowDirection, keep their earlier values.
            var legend = render.getFlowLegendByPosition(legendPosition)
            if (legend == null) {
                legend = FlowLegend()
                legend.legendPosition = legendPosition
                render.setFlowLegend(legendPosition, legend)
            }

            // A new render is built on every call, so text sizes and colours set by an earlier
            // call are replaced by this call's values or the defaults below.
            val legendRender = DefaultLegendRender(mCallerContext).apply {
                iconPadding = 0.0
                mainSubAreaMargin = 0
                legendTextMargin = 5
            }
            legend.legendRender = legendRender

            // Icons load first. If loading fails inside loadIcon's try, the legend is removed from
            // this position, but this method still goes on to fill in the detached FlowLegend
            // object.
            loadIcon(flowDiagramGroup.flowDiagram, legendPosition, legend, map!!)
            loadStateIcon(flowDiagramGroup.flowDiagram, legend, map)
            legend.name = if (map.hasKey("name")) map.getString("name") else ""
            // Defaults apply when the key is absent: name size 10, and later subValue size 12. The
            // value text size is always 15, whatever the map says.
            val nameTextSize = if (map.hasKey("nameTextSize")) map.getInt("nameTextSize") else 10
            legend.legendRender.titleTextSize = nameTextSize
            val nameTextColor =
                if (map.hasKey("nameTextColor")) map.getString("nameTextColor") else "#999999"
            // Unlike configLineRender, a bad colour string here throws to the outer runCatching
            // and skips the remaining settings.
            legend.legendRender.titleColor = Color.parseColor(nameTextColor)

            runCatching {
                // A non-numeric "value" makes getDouble throw; the inner catch keeps the previous
                // value and lets the setup continue.
                legend.value = if (map.hasKey("value")) map.getDouble("value") else 0.0
            }.onFailure {
                it.printStackTrace()
            }
            legend.type = if (map.hasKey("type")) map.getString("type") else ""
            legend.showNoData = if (map.hasKey("showNoData")) map.getBoolean("showNoData") else false

            legend.legendRender.valueTextSize = 15

            val valueTextColor =
                if (map.hasKey("valueTextColor")) map.getString("valueTextColor") else "#39414A"
            legend.legendRender.valueColor = Color.parseColor(valueTextColor)

            legend.unit = if (map.hasKey("unit")) map.getString("unit") else ""

            runCatching {
                legend.subValue = if (map.hasKey("subValue")) map.getString("subValue") else ""
            }.onFailure {
                it.printStackTrace()
            }
            val subValueTextColor =
                if (map.hasKey("subValueTextColor")) map.getString("subValueTextColor") else "#9B9999"
            legend.legendRender.subValueColor = Color.parseColor(subValueTextColor)

            val subValueTextSize =
                if (map.hasKey("subValueTextSize")) map.getInt("subValueTextSize") else 12
            legend.legendRender.subValueTextSize = subValueTextSize

            if (legend.legendRender is DefaultLegendRender) {
                val legendRender = legend.legendRender as DefaultLegendRender

                // Each known style sets the order of icon, name, value and subValue; an unknown or
                // null style string matches no branch, and setItemConfig is not called.
                when (if (map.hasKey("legendStyle")) {
                    map.getString("legendStyle")
                } else {
                    "vertical_normal_1"
                }) {
                    "vertical_normal_1" -> {
                        legendRender.setItemConfig(
                            arrayOf(
                                DefaultLegendRender.ItemSequence.ICON,
                                DefaultLegendRender.ItemSequence.NAME,
                                DefaultLegendRender.ItemSequence.VALUE,
                                DefaultLegendRender.ItemSequence.SUB_VALUE
                            )
                        )
                    }
                    "vertical_normal_2" -> {
                        legendRender.setItemConfig(
                            arrayOf(
                                DefaultLegendRender.ItemSequence.SUB_VALUE,
                                DefaultLegendRender.ItemSequence.ICON,
                                DefaultLegendRender.ItemSequence.VALUE,
                                DefaultLegendRender.ItemSequence.NAME
                            )
                        )
                    }
                    "vertical_normal_3" -> {
                        legendRender.setItemConfig(
                            arrayOf(
                                DefaultLegendRender.ItemSequence.SUB_VALUE,
                                DefaultLegendRender.ItemSequence.VALUE,
                                DefaultLegendRender.ItemSequence.NAME,
                                DefaultLegendRender.ItemSequence.ICON
                            )
                        )
                    }
                    "vertical_normal_4" -> {
                        legendRender.setItemConfig(
                            arrayOf(
                                DefaultLegendRender.ItemSequence.VALUE,
                                DefaultLegendRender.ItemSequence.NAME,
                                DefaultLegendRender.ItemSequence.ICON,
                                DefaultLegendRender.ItemSequence.SUB_VALUE
                            )
                        )
                    }
                }
            }

            if (map.hasKey("state")) {
                map.getMap("state")?.let {
                    // A missing flowEnable counts as false. The flow direction changes only while
                    // flow is enabled, and any direction other than "reverse" is FORWARD.
                    val flowEnable = it.hasKey("flowEnable") && it.getBoolean("flowEnable")
                    legend.isFlowEnable = flowEnable
                    if (flowEnable) {
                        if ("reverse" == it.getString("flowDirection")) {
                            legend.flowDirection = FlowLegend.FlowDirection.REVERSE
                        } else {
                            legend.flowDirection = FlowLegend.FlowDirection.FORWARD
                        }
                    }

                    // A state map without "enable" disables the legend; a legend whose map has no
                    // "state" key keeps its previous flags.
                    val state = it.hasKey("enable") && it.getBoolean("enable")
                    legend.isEnable = state
                }
            }
            // "simple" in any letter case selects SIMPLE; a missing or different value resets to
            // NORMAL.
            if (map.hasKey("pathType") && "simple".equals(map.getString("pathType"), true)) {
                legend.pathType = FlowLegend.PathType.SIMPLE
            } else {
                legend.pathType = FlowLegend.PathType.NORMAL
            }

            if (map.hasKey("attachInfo")) {
                // The JavaScript array is converted to an ArrayList; a null array passes null.
                legend.setAttachInfo(map.getArray("attachInfo")?.toArrayList())
            }

            flowDiagramGroup.flowDiagram.notifyDataSetChanged()
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Shows the optional state icon. A missing "stateIcon" key, or any exception while reading it,
     * turns the state icon off, clears it and redraws. The icon is turned on only inside the load
     * callback.
     */
    private fun loadStateIcon(
        flowDiagram: FlowDiagram,
        legend: FlowLegend,
        map: ReadableMap
    ) {
        if (map.hasKey("stateIcon")) {
            try {
                val stateIcon = map.getMap("stateIcon")
                if (stateIcon != null) {
                    val expectWidth = stateIcon.getDouble("width")
                    stateIcon.getDouble("height")
                    val source = stateIcon.getMap("source")!!
                    val uri = source.getString("uri")
                    val sourceWidth = source.getDouble("width")
                    // Height follows the source's aspect ratio at the expected width
                    val sourceHeight = source.getDouble("height") * expectWidth / sourceWidth
                    // Example: a 40×20 source at an expected width of 30 gives a height of
                    // 20·30/40 = 15. Both numbers then go through dp2px. An empty uri makes
                    // loadImage return quietly, and the state icon then stays as it was.
                    loadImage(
                        mCallerContext, uri!!, Size(
                            MeasureUtils.dp2px(mCallerContext, expectWidth.toFloat()),
                            MeasureUtils.dp2px(mCallerContext, sourceHeight.toFloat())
                        )
                    ) { resBitmap ->
                        legend.isStateIconEnable = true
                        legend.setStateIcon(resBitmap)
                        flowDiagram.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                legend.isStateIconEnable = false
                legend.setStateIcon(null)
                flowDiagram.notifyDataSetChanged()
            }
        } else {
            legend.isStateIconEnable = false
            legend.setStateIcon(null)
            flowDiagram.notifyDataSetChanged()
        }
    }

    /**
     * The icon is required. With no "icon" key, this method throws outside its try and the
     * exception reaches configLegend's runCatching. Failures inside the try remove the legend at
     * this position instead.
     */
    private fun loadIcon(
        flowDiagram: FlowDiagram,
        legendPosition: FlowLegend.LegendPosition,
        legend: FlowLegend,
        map: ReadableMap
    ) {
        if (map.hasKey("icon")) {
            try {
                val icon = map.getMap("icon")
                if (icon != null) {
                    val expectWidth = icon.getDouble("width")
                    icon.getDouble("height")

                    if (icon.hasKey("source")) {
                        val source = icon.getMap("source")!!
                        val uri = source.getString("uri")
                        val sourceWidth = source.getDouble("width")
                        // Height follows the source's aspect ratio at the expected width
                        val sourceHeight = source.getDouble("height") * expectWidth / sourceWidth

                        // The bitmap is attached in the callback; a Glide load finishes later,
                        // after configLegend has returned.
                        loadImage(
                            mCallerContext, uri!!, Size(
                                MeasureUtils.dp2px(mCallerContext, expectWidth.toFloat()),
                                MeasureUtils.dp2px(mCallerContext, sourceHeight.toFloat())
                            )
                        ) { resBitmap ->
                            legend.setIconBitmap(resBitmap)
                            flowDiagram.notifyDataSetChanged()
                        }
                    } else {
                        // This throw is caught a few lines below, so an icon without a source
                        // removes the legend.
                        throw IllegalArgumentException("没有参数： 【icon】")
                    }
                }
            } catch (e: Exception) {
                // This also covers loadImage's throw for an unknown drawable name.
                flowDiagram.render.setFlowLegend(legendPosition, null)
                flowDiagram.notifyDataSetChanged()
                e.printStackTrace()
            }
        } else {
            throw IllegalArgumentException("没有参数： 【icon】")
        }
    }


    /**
     * Delivers a bitmap to imageCallback, asynchronously for http(s) URIs and synchronously for
     * drawable resource names. An empty uri returns without calling back, and an unknown resource
     * name throws to the caller.
     */
    private fun loadImage(
        context: Context,
        iconUri: String,
        targetSize: Size,
        imageCallback: (Bitmap) -> Unit
    ) {
        if (TextUtils.isEmpty(iconUri)) {
            return
        }

        // The case-insensitive prefix test sends both http and https URIs to Glide.
        if (iconUri.startsWith("http", ignoreCase = true)) {
            // Glide scales the image to fit inside the target size, skipping its memory cache. The
            // legend and diagram are captured by the callback, which Glide invokes once the bitmap
            // is ready.
            Glide.with(context)
                .asBitmap()
                .override(targetSize.width, targetSize.height)
                .fitCenter()
                .load(iconUri)
                .skipMemoryCache(true)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        Log.e(REACT_CLASS, "onResourceReady: $resource")
                        imageCallback(resource)
                    }

                    // A failed download only logs, so the legend keeps whatever icon it already
                    // had.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)

                        Log.e(REACT_CLASS, "onLoadFailed: ")
                    }

                    // Nothing is released here; the bitmap handed to the callback remains
                    // referenced by the legend.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        } else {
            val resId = context.resources.getIdentifier(
                iconUri,
                "drawable",
                context.packageName
            )
            // An unknown name throws instead of returning silently, so the caller's catch can
            // react.
            if (resId == 0) {
                throw IllegalArgumentException("没有参数： 【icon】")
            } else {
                val iconBitmap = BitmapFactory.decodeResource(context.resources, resId)
                val matrix = Matrix()
                // Uniform scale so the bitmap fits the target width
                matrix.postScale(
                    (targetSize.width * 1f / iconBitmap.width),
                    (targetSize.width * 1f / iconBitmap.width)
                )
                // One factor, target width divided by source width, scales both axes, and the
                // target height is ignored. For example, a 96×60 drawable with a target width of
                // 48 scales by 0.5 to 48×30.
                val bitmap = Bitmap.createBitmap(
                    iconBitmap,
                    0,
                    0,
                    iconBitmap.width,
                    iconBitmap.height,
                    matrix,
                    true
                )
                imageCallback(bitmap)
            }
        }
    }

    companion object {
        /**
         * Used as the JavaScript component name and as the log tag.
         */
        const val REACT_CLASS = "RNFlowDiagram"
    }
}
