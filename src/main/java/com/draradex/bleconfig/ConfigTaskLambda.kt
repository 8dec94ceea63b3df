/*
 * Posts the token with a fixed sdkId to a check endpoint on the IO dispatcher and stores the
 * outcome on the configurator as its ack result. Afterwards it reports a code to the callback on
 * the main dispatcher. The endpoint comes from the bleconfig.checkUrl system property if it is
 * set, otherwise from a built-in default.
 */
package com.draradex.bleconfig

import android.text.TextUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * 配置任务Lambda类
 */
internal class ConfigTaskLambda(
    private val token: String,
    private val configurator: BLEConfigurator,
    private val callback: BLEConfigurationResultCallback?
) {
    /**
     * 执行网络请求的适配层Lambda
     */
    suspend fun execute() {
        try {
            var result = false
            try {
                val params = JSONObject()
                params.put("sdkId", "SDK_Config_Ble")
                params.put("token", token)
                // Yields null if the request takes longer than 10000 ms, which is handled the same
                // as an empty reply.
                val response = withTimeoutOrNull(10000L) {
                    withContext(Dispatchers.IO) {
                        NetworkUtils.httpPost(
                            System.getProperty("bleconfig.checkUrl")
                                ?: "https://api.vendor.example/deviceConfig-s/sdk/check", null, params
                        )
                    }
                }
                if (null == response || TextUtils.isEmpty(response)) {
                    BLEConfigurator.setAckResult(configurator, result)
                } else {
                    val lowerString = response.lowercase(Locale.ROOT)
                    // Only a reply equal to "true", ignoring case, sets the result, so any other
                    // non-empty reply leaves setAckResult uncalled.
                    if ("true" == lowerString) {
                        result = true
                        BLEConfigurator.setAckResult(configurator, result)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Stores whatever result holds when the failure occurred.
                BLEConfigurator.setAckResult(configurator, result)
            }
        } finally {
            // Runs after success or failure, and the code sent depends on isInitialized, not
            // directly on result.
            withContext(Dispatchers.Main) {
                // 在这里执行最终的操作，无论是否发生异常
                callback?.onResult(
                    if (BLEConfigurator.isInitialized(configurator)) 1001 else -1000
                )
            }
        }
    }
}
