/*
 * Reports the fixed code 1000 as the configuration result through onConfigResult.
 */
package com.draradex.bleconfig

private fun applyTimeout1000(configurator: BleConfigurator) {
    configurator.onConfigResult(1000)
}
