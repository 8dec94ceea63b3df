/*
 * Reports the configurator's stored errorCode as the result through onConfigResult.
 */
package com.draradex.bleconfig

private fun applyResolvedValue(configurator: BleConfigurator) {
    configurator.onConfigResult(configurator.errorCode)
}
