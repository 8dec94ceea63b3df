/*
 * Reports code as the result, using the stored errorCode when code is -1.
 */
package com.draradex.bleconfig

private fun applyValueOrResolved(
    configurator: BleConfigurator,
    code: Int,
) {
    configurator.onConfigResult(if (code == -1) configurator.errorCode else code)
}
