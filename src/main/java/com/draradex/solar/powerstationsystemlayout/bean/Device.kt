/*
 * Device data shared by components and inverter-type panels: identity, type, display value and
 * unit, binding and placeholder state, color, and the owning panel and cell.
 */
package com.draradex.solar.powerstationsystemlayout.bean

interface Device : BaseAreaInfo {
    var deviceId: Long?
    var belongToPanelId: Long?
    var cellId: Long?
    /**目标组件id*/
    var cellTarget: String?
    var bgColor: Int
    var placeholderFlag: PlaceholderFlag
    var bindFlag: BindFlag
    var value: String?
    var unit: String?
    var deviceTypeKey: String?
    var deviceType: Int?
    var deviceTypeTitle: String?
    var deviceSn: String?
    var deviceName: String?
    /**额定功率*/
    var ratePower: String?
    /**组串号*/
    var groupNumber: String?
}
