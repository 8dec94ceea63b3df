/*
 * Sends smartlinkfind through MulticastClient every 100 ms, and a UdpFindCallback fills resultRef
 * from the replies. The loop stops once a device is stored or the configurator stops configuring.
 */
package com.draradex.bleconfig

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun smartLinkFindLoop(
    configurator: BleConfigurator,
    resultRef: Ref.ObjectRef<SmartLinkedModule?>,
) {
    MulticastClient.instance.configure(
        configurator.context,
        48899,
        49999,
        2000,
        UdpFindCallback(configurator, resultRef),
    )
    // Keep asking until a device answers or configuration stops
    do {
        DebugLogCache.getInstance().logSendCommand("send command smartlinkfind")
        MulticastClient.instance.send("smartlinkfind", false, null)
        delay(100L)
        MulticastClient.instance.receive(null)
    } while (resultRef.element == null && configurator.isConfiguring)
}
