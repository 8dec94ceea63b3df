/*
 * Identity step returning the config-result check's value unchanged to the select in
 * RaceConfigTask.
 */
package com.draradex.bleconfig

class SecondResultHandler {
    suspend operator fun invoke(value: ConfigResult?): ConfigResult? = value
}
