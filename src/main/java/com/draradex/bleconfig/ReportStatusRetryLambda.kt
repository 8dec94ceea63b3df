/*
 * Forwards the error code stored on the configurator at invoke time to onConfigResult.
 */
package com.draradex.bleconfig

/**
 * 上报状态操作类
 */
class ReportStatusRetryLambda(private val configurator: BLEConfigurator) {
    fun invoke() {
        configurator.onConfigResult(BLEConfigurator.getErrorCode(configurator))
    }
}
