/*
 * Suspend wrapper around checkUdpResult, raced by RaceConfigTask.
 */
package com.draradex.bleconfig

class WifiCheckTask(private val configurator: BleConfigurator) {
    suspend operator fun invoke(): ConfigResult {
        return configurator.checkUdpResult()
    }
}
