/*
 * Converts solar layout beans into React Native WritableMaps for the JavaScript side.
 * Panel.toRNMap writes a panel's id, type label, position and grid size. With needChildren it also
 * builds a cellList: a single entry for an inverter or micro inverter, which is itself a Device,
 * or one entry for each component of a component group. Device.toRNMap writes a cell's identity,
 * display color, status, device type and grid index, and leaves out fields that are null.
 */
package com.calsaria.deyeicloudcn.module.systemLayout

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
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

fun Panel.toRNMap(needChildren: Boolean = false): WritableMap {
    return Arguments.createMap().apply {
        putDouble("panelId", panelId.toDouble())
        putString("target", panelTarget)
        // Component groups are sent as MODULE, and any panel type not listed becomes UNKNOWN.
        val type = when (panelType) {
            PanelType.INVERTER -> "INVERTER"
            PanelType.MICRO_INVERTER -> "MICRO_INVERTER"
            PanelType.COMPONENT_GROUP -> "MODULE"
            else -> "UNKNOWN"
        }
        putString("panelType", type)
        putDouble("azimuth", installationAzimuthAngle.toDouble())
        putDouble("dig", (dig ?: 0).toDouble())
        putDouble("x", leftXAxis.toDouble())
        putDouble("y", topYAxis.toDouble())
        // Only component groups carry a real grid; every other panel is reported as a single
        // vertical 1x1 cell.
        if (this@toRNMap is ComponentGroup) {
            putInt("rowCount", rowNum)
            putInt("columnCount", columnNum)
            putString("installationDirection", installationDirection.direction)
        } else {
            putInt("rowCount", 1)
            putInt("columnCount", 1)
            putString("installationDirection", InstallationDirection.VERTICAL.direction)
        }
        if (needChildren) {
            val cellList =
                if (this@toRNMap is MicroInverter || this@toRNMap is Inverter) {
                    Arguments.createArray().apply {
                        // Inverters and micro inverters are Devices themselves, so the panel maps
                        // itself as its one cell.
                        pushMap((this@toRNMap as Device).toRNMap() as ReadableMap)
                    }
                } else if (this@toRNMap is ComponentGroup) {
                    Arguments.createArray().apply {
                        // A null componentList yields an empty cellList.
                        componentList?.forEach {
                            pushMap(it.toRNMap() as ReadableMap)
                        }
                    }
                } else Arguments.createArray()
            putArray("cellList", cellList)
        }
    }
}

fun Device.toRNMap(): WritableMap = Arguments.createMap().apply {
    // Optional fields are written only when non-null, so JavaScript sees them as missing keys
    // rather than nulls.
    cellId?.let { putDouble("cellId", it.toDouble()) }
    putString("target", cellTarget)
    deviceId?.let { putDouble("deviceId", it.toDouble()) }
    deviceName?.let { putString("deviceName", it) }
    deviceSn?.let { putString("deviceSn", it) }
    value?.let { putString("value", it) }
    unit?.let { putString("unit", it) }
    // RGB hex string, alpha channel dropped
    val color = String.format("#%06X", (0xFFFFFF and bgColor))
    // Example: bgColor 0xFF336699 masks to 0x336699 and formats as #336699.
    putString("color", color)
    // The blank placeholder check comes first, so a blank placeholder reports Blank even when it
    // is also unbound.
    val cellStatus = when {
        placeholderFlag == PlaceholderFlag.BLANK -> "Blank"
        bindFlag == BindFlag.UNBIND -> "NoDevice"
        else -> "Placed"
    }
    putString("cellStatus", cellStatus)
    val jsMap = Arguments.createMap().apply {
        putString("key", deviceTypeKey)
        deviceType?.let { putInt("type", it) }
        putString("title", deviceTypeTitle)
    }
    putMap("deviceType", jsMap)
    // Only ComponentInfo has real grid indices; other devices default to 1 and 1.
    if (this@toRNMap is ComponentInfo) {
        putInt("xIndex", xAxisIndex)
        putInt("yIndex", yAxisIndex)
    } else {
        putInt("xIndex", 1)
        putInt("yIndex", 1)
    }

}
