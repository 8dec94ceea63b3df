package com.draradex.solar.powerstationsystemlayout.bean

/**
 * 优化器
 */
class Optimizer(deviceId: Long?) : ComponentInfo(deviceId)
