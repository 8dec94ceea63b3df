/*
 * Identity step returning the UDP check's result unchanged to the select in RaceConfigTask.
 */
package com.draradex.bleconfig

class FirstResultHandler {
    suspend operator fun invoke(value: ConfigResult?): ConfigResult? = value
}
