/*
 * Reports the configurator's stored errorCode as the result through onConfigResult.
 */
package com.draradex.bleconfig

private fun applyResolvedValueC(configurator: BleConfigurator) {
    configurator.onConfigResult(configurator.errorCode)
}
