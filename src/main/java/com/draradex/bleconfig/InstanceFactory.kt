/*
 * Singleton function object; each invocation returns a new BleConfigurator.
 */
package com.draradex.bleconfig

internal object InstanceFactory : () -> BleConfigurator {
    override fun invoke(): BleConfigurator {
        return BleConfigurator()
    }
}
