/*
 * Interprets the device's replies after a command is sent, turning them into a numeric code in
 * resultCode and a finished flag in resultRef. Each notification is decrypted with the device
 * serial and the configurator's connected flag, then tested against fixed reply texts; a state
 * other than connected instead records -1008 and can end the wait with false. The caller resumes
 * with true only once a reply marks the exchange finished, including the error replies, so it must
 * read resultCode to tell success from failure.
 */
package com.draradex.bleconfig

import android.bluetooth.BluetoothProfile
import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Ref

class ParsingResponseCallback(
    private val configurator: BleConfigurator,
    private val deviceSn: String,
    private val doEncrypt: Boolean?,
    private val resultCode: Ref.IntRef,
    private val resultRef: Ref.ObjectRef<Boolean?>,
    private val continuation: CancellableContinuation<Boolean>
) : BleCallback() {

    override fun onStateChanged(state: Int) {
        val stateText = when (state) {
            BluetoothProfile.STATE_DISCONNECTED -> "disconnected"
            BluetoothProfile.STATE_CONNECTING -> "connecting"
            BluetoothProfile.STATE_CONNECTED -> "connected"
            else -> "other"
        }
        DebugLogCache.getInstance().addLog("ble connect status is $stateText", 0)
        if (state == BluetoothProfile.STATE_CONNECTED) {
            BleConfigurator.setConnected(configurator, true)
        } else {
            BleConfigurator.setErrorCode(configurator, -1008)
            resultCode.element = -1008
            configurator.deviceFound = false
        }
        if (!BleConfigurator.isDeviceFound(configurator) && continuation.isActive) {
            continuation.resume(false, null)
        }
    }

    override fun onDataReceived(data: ByteArray?) {
        DebugLogCache.getInstance().addLog("receive original data ${StringHelper.bytesToHex(data, true)}")
        val decrypted = AesCrypto.decryptWithDeviceSn(
            data,
            deviceSn,
            configurator.connected
        )
        // A null or empty decryption result is only logged above as raw hex, leaving the wait
        // running.
        if (decrypted != null && decrypted.isNotEmpty()) {
            val message = String(decrypted, Charsets.UTF_8)
            // Whole-message match when doEncrypt is true, substring match otherwise
            val exactMatch = doEncrypt == true
            val matches = { expected: String ->
                if (exactMatch) message.equals(expected, ignoreCase = true)
                else message.contains(expected, ignoreCase = true)
            }
            // Order decides ties under substring matching: a reply "+ok=error ssid error" yields
            // -2004, not -2006. Example: with doEncrypt false, "AT+OK=CONNECTED" contains
            // "+ok=Connected" ignoring case, giving code 1; with doEncrypt true it fails the
            // whole-message test and falls to the else branch.
            val logEntry = when {
                matches("ssid error") -> {
                    resultCode.element = -2004
                    resultRef.element = true
                    "parse receive data: ssid error"
                }

                matches("pass error") -> {
                    resultCode.element = -2005
                    resultRef.element = true
                    "parse receive data: pass error"
                }

                // Connecting is an intermediate reply: it sets code 3000 but leaves resultRef
                // false, so no resume happens and a later reply is awaited.
                matches("+ok=Connecting") -> {
                    resultCode.element = 3000
                    resultRef.element = false
                    "parse receive data: connecting"
                }

                matches("+ok=error") -> {
                    resultCode.element = -2006
                    resultRef.element = true
                    "parse receive data: error"
                }

                matches("+ok=Connected") -> {
                    resultCode.element = 1
                    resultRef.element = true
                    "parse receive data: connected"
                }

                else -> "parse receive data: $message, original data: ${StringHelper.bytesToHex(decrypted, true)}"
            }
            DebugLogCache.getInstance().addLog(logEntry, 0)
            if (resultRef.element == true && continuation.isActive) {
                continuation.resume(true, null)
            }
        }
    }

    override fun onDataWritten(data: ByteArray?, success: Boolean) {
        BleConfigurator.syncTime(configurator, TimeFormatter.getCurrentTimeMillis())
    }
}
