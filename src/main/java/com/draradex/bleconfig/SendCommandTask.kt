/*
 * Encrypts a command with the device serial and the configurator's connected flag, sends it
 * through sendCommand with "+ok=connected" as the ok reply and three error replies, and stores the
 * outcome in resultCode.
 */
package com.draradex.bleconfig

import kotlin.jvm.internal.Ref

class SendCommandTask(
    private val configurator: BleConfigurator,
    private val sn: String,
    private val command: String,
    private val resultCode: Ref.IntRef
) {
    suspend operator fun invoke() {
        val encrypted = AesCrypto.encryptWithDeviceSn(
            command,
            sn,
            configurator.connected
        )
        val result = configurator.sendCommand(
            sn,
            encrypted,
            false,
            arrayOf("+ok=connected"),
            arrayOf("+err", "ssid error", "pass error")
        )
        // A result of -1 becomes -1020; any other value, for example 0, is stored as is.
        resultCode.element = if (result == -1) -1020 else result
    }
}
