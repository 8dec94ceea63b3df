/*
 * Build-time switches and defaults for the Wi-Fi configuration flow, plus preference key names and
 * router paths. Every field is static final with a primitive or string literal value, so each
 * value is inlined into the classes that read it, and changing it means rebuilding those classes.
 */
package com.calsaria.deyeicloudcn.constant;

/**
 * Verification timeouts are in seconds: 60 for local verification and 180, that is 3 × 60, for
 * network verification.
 */
public class Constant
{
    /**
     * 是否需要判断当前选中Wi-Fi的频率是否是 2.4G
     */
    public static final boolean IS_NEED_CHECK_WIFI_FREQUENCY = false;
    
    /**
     * 是否需要进行网络验证的相关测试
     */
    public static final boolean IS_NEED_NET_VERIFY = false;
    
    /**
     * 默认本地验证的时间 单位秒
     */
    public static final int DEFAULT_LOCAL_VERIFY_TIMEOUT = 60;
    
    /**
     * 默认网络验证的时间 3分钟
     */
    public static final int DEFAULT_NET_VERIFY_TIMEOUT = 180;

    /**
     * 默认是否使用Web配置
     */
    public static final boolean DEFAULT_USE_WEB_CONFIG = true;

    /**
     * 默认是否使用单进程
     */
    public static final boolean DEFAULT_USE_SINGLE_PROCESS = true;
    
    /**
     * 是否使用新模式
     */
    public static final boolean DEFAULT_USE_NEW_PROCESS = true;
    
    
    /**
     * 是否使用AT蓝牙指令
     */
    public static final boolean DEFAULT_USE_AT_BLE_COMMAND = true;
    /**
     * 配置模式
     * */
    public static final int DEFAULT_CONFIG_MODE = 2;
    
    /**
     * 配网系统名称
     */
    public static final String SYSTEM_NAME = "Deye";
    
    /**
     * 配网/AirKiss/AP Mode/智能模式 平台Code设置
     */
    public static final String WIFI_CONFIG_PLATFORM_CODE = "德业云";
    
    /**
     * Collector版本信息是否是简单
     */
    public static final int GATEWAY_CONFIG_INFO_IS_SIMPLE = 0;
    
    /**
     * 无效的值
     * */
    public static final String INVALID_VALUE_STR = "--";
    
    
    /**
     * Readers match key strings exactly, so these values must keep their spelling, including the
     * constant names as written.
     */
    public static final String KEY_IS_AUTO = "isAuto";

    public static final String KEY_IS_DRAk = "isDark";
    
    /***************************路由相关**************************************/
    /**
     * 配置 路由的跳转的路径
     */
    public static final String CONFIG_ROUTER_PATH_DEFAULT = "/com/draradex/rrgf/activity/MainActivity";

    /**
     * Every router path is a leading slash followed by a class-like path, and each is looked up as
     * an exact string.
     */
    public static final String CONFIG_ROUTER_PATH_INPUT = "/com/draradex/solarmanpro/activity/InputCollectorActivity";

    public static final String CONFIG_ROUTER_PATH_COMM = "/com/draradex/solarmanpro/activity/CommQualityCheckMainActivity";

    /**
     * These paths are kept separate from the group name declared below.
     */
    public static final String CONFIG_ROUTER_PATH_SCAN = "/com/draradex/solarmanpro/activity/ScanCollectorActivity";

    /**
     * 配置路由的组 route annotation指定组
     */
    public static final String CONFIG_ROUTER_GROUP_DEFAULT = "main";
    
}
