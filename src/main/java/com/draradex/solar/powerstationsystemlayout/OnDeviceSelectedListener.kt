/*
 * Callbacks a layout view uses to report panel and device selection, blank taps, electrical line
 * selection changes and user actions such as line deletion.
 */
package com.draradex.solar.powerstationsystemlayout

import com.draradex.solar.powerstationsystemlayout.bean.Action
import com.draradex.solar.powerstationsystemlayout.bean.Device
import com.draradex.solar.powerstationsystemlayout.bean.Panel

/**
 * 设备选中监听
 */
interface OnDeviceSelectedListener {

    /** 面板/设备选中变化，未选中时为 null */
    fun onPanelDeviceSelected(panelName: Panel?, device: Device?)

    fun onBlankClicked()

    fun onElectricalLineSelectChanged(selectedId: Long?)

    /** 操作回调 */
    fun onOptCallback(action: Action)
}
