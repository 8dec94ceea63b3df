/*
 * Suspend wrapper around checkConfigResult, raced by RaceConfigTask.
 */
package com.draradex.bleconfig

class ConnectAttemptTask(private val configurator: BleConfigurator) {
    suspend operator fun invoke(): ConfigResult {
        return configurator.checkConfigResult()
    }
}
