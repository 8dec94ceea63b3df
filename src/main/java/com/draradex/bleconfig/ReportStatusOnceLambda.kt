/*
 * Passes the configurator's current error code to its onConfigResult handler.
 */
package com.draradex.bleconfig

/**
 * 上报状态操作类
 */
class ReportStatusOnceLambda(private val configurator: BLEConfigurator) {
    fun invoke() {
        configurator.onConfigResult(BLEConfigurator.getErrorCode(configurator))
    }
}
