/*
 * Shared constants for the layout bridge: the reset command id and name, the panel type names JS
 * sends, and the cell status values. Panel types and statuses are matched against incoming data
 * without regard to letter case.
 */
package com.calsaria.deyeicloudcn.module.systemLayout;

public class SystemLayoutConstants {

    // 动作
    public static final int CMD_RESET = 1;

    // js-native
    public static final String M_JS_Native_RESET = "reset";

    // 组件类型
    // 组件
    public static final String PANEL_TYPE_MODULE = "MODULE";
    // 微逆
    public static final String PANEL_TYPE_MICRO_INVERTER = "MICRO_INVERTER";
    // 优化器
    public static final String PANEL_TYPE_OPTIMIZER = "OPTIMIZER";
    // 逆变器
    public static final String PANEL_TYPE_INVERTER = "INVERTER";
    // 优化器集中器
    public static final String PANEL_TYPE_OPTIMIZER_CONCENTRATOR = "OPTIMIZER_CONCENTRATOR";


    // 组件状态
    // 未设置
    public static final String COMPONENT_STATUS_BLANK = "BLANK";
    // 占位(未绑定)
    public static final String COMPONENT_STATUS_NO_DEVICE = "NODEVICE";
    // 已放置(已绑定)
    public static final String COMPONENT_STATUS_PLACED = "PLACED";
}
