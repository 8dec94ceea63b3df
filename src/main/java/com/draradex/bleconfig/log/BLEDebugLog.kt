package com.draradex.bleconfig.log

/**
 * One line of the configuration log: its type, when it was written (millis and formatted date) and the text.
 */
data class BLEDebugLog(val type: Int, val millis: Long, val date: String, val message: String)
