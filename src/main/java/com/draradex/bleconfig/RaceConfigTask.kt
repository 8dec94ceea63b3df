/*
 * Races the UDP check against the config-result check and sets resultRef to true when whichever
 * finishes first returns a non-null result.
 */
package com.draradex.bleconfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.selects.select
import kotlin.jvm.internal.Ref

class RaceConfigTask(
    private val resultRef: Ref.ObjectRef<Boolean>,
    private val configurator: BleConfigurator
) {
    suspend fun run(scope: CoroutineScope) {
        val asyncCheck = scope.async {
            WifiCheckTask(configurator).invoke()
        }
        val asyncWait = scope.async {
            ConnectAttemptTask(configurator).invoke()
        }
        val result = select<ConfigResult?> {
            asyncCheck.onAwait {
                FirstResultHandler().invoke(it)
            }
            asyncWait.onAwait {
                SecondResultHandler().invoke(it)
            }
        }
        // The slower task is cancelled so it does not keep running in the caller's scope after the
        // race is decided.
        if (asyncWait.isActive) {
            asyncWait.cancel()
        }
        if (asyncCheck.isActive) {
            asyncCheck.cancel()
        }
        // Only true is ever written; a null winner leaves resultRef as the caller set it.
        if (result != null) {
            resultRef.element = true
        }
    }
}
