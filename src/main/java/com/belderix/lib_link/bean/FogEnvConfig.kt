package com.belderix.lib_link.bean

/**
 * FogCloud环境自定义配套
 */
data class FogEnvConfig(
        val httpURL: String,
        val mqttURL: String
)
