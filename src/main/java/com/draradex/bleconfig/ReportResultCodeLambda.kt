/*
 * Reports result code 1000 to the configurator when success is true, otherwise -1020.
 */
package com.draradex.bleconfig

/**
 * 上报结果码处理Lambda类
 */
class ReportResultCodeLambda(private val configurator: BLEConfigurator, private val success: Boolean) {
    fun invoke() {
        BLEConfigurator.reportResultCode(
            configurator,
            if (success) 1000 else -1020
        )
    }
}
