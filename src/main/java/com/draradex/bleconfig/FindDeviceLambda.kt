/*
 * Polls a BLE response collector until the device answers a find request, then reads the JSON
 * reply. On success it builds a SmartLinkedModule from the reply and stores it in the shared
 * module holder. Every outcome is written to found: true for a device, false for a reported error
 * or an unparsable reply. The caller reads both Ref holders after invoke returns. A
 * ConnectionStateCallback is registered on the configurator's bleManager before polling starts.
 */
package com.draradex.bleconfig

import java.io.UnsupportedEncodingException
import kotlinx.coroutines.delay
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.internal.Ref

class FindDeviceLambda(val configurator: BLEConfigurator,
                       val collector: ResponseCollector,
                       val request: DeviceRequest,
                       val module: Ref.ObjectRef<SmartLinkedModule?>,
                       val found: Ref.ObjectRef<Boolean?>)
{
	/**
	 * Polls every 500 ms. found stays null until a response parses, so any parsed reply or a JSON
	 * error ends the loop, as does configurator.isConfiguring turning false.
	 */
	suspend operator fun invoke()
	{
		// Registered on every call to invoke, before the first poll.
		configurator.bleManager?.addListener(ConnectionStateCallback(configurator, collector))
		do
		{
			// While the collector is not ready no request is sent, and the loop only waits and
			// rechecks.
			if (collector.isReady)
			{
				val response = collector.collect(request)

				try
				{
					val jsonObject = JSONObject(String(response, Charsets.UTF_8))

					// The predicate trim strips spaces and control characters at both ends.
					val err = jsonObject.optString("err", "").trim { it <= ' ' }
					val ip = jsonObject.optString("ip", "").trim { it <= ' ' }


					if (err.isEmpty() && ip.isNotEmpty())
					{
						val mac = jsonObject.optString("mac", "").trim { it <= ' ' }
						val mid = jsonObject.optString("mid", "").trim { it <= ' ' }


						module.element = SmartLinkedModule(mac, ip, mid)
						DebugLogCache.getInstance().logReceiveResult("find device by ble " + module.element, null)

						found.element = true
					}
					else
					{
						// The match ignores case, so "APNOTEXIST" is also logged as an
						// AP-not-exist failure.
						if ("apNotExist".equals(err, ignoreCase = true))
						{
							DebugLogCache.getInstance().logReceiveResult("find device by ble failed apNotExist", LinkingException(ConfigError.FIND_DEVICE_FAILED_AP_NOT_EXIST))
						}
						else if ("password".equals(err, ignoreCase = true))
						{
							DebugLogCache.getInstance().logReceiveResult("find device by ble failed password", LinkingException(ConfigError.FIND_DEVICE_FAILED_AP_PASSWORD_ERROR))
						}
						else
						{
							DebugLogCache.getInstance().logReceiveResult("find device by ble failed", LinkingException(ConfigError.FIND_DEVICE_FAILED))
						}

						found.element = false
					}
				}
				catch (e: UnsupportedEncodingException)
				{
					e.printStackTrace()

					found.element = false
				}
				catch (e: JSONException)
				{
					e.printStackTrace()

					found.element = false
				}
			}

			// The delay also runs after found is set, so the loop ends no sooner than 500 ms after
			// the last parse.
			delay(500)
		} while (configurator.isConfiguring && found.element == null)
	}
}
