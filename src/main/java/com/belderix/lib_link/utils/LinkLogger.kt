package com.belderix.lib_link.utils

import android.util.Log

/**
 * Des: 日志打印
 */
object LinkLogger {
    private const val MAX_LENGTH = 2048
    private var logHandler: ((priority: Int, tag: String, msg: String) -> Unit)? = null

    /**
     * @param logInvoke （优先级，TAG，日志内容）
     */
    fun setLogHandler(logInvoke: (priority:Int, tag:String, msg:String) -> Unit) {
        logHandler = logInvoke
    }

    /**
     * @param tag     String
     * @param message String
     */
    internal fun debug(tag: String, message: String) {
        printLog(Log.DEBUG, tag, message)
    }

    /**
     * @param tag     String
     * @param message String
     */
    internal fun warn(tag: String, message: String) {
        printLog(Log.WARN, tag, message)
    }

    /**
     * @param tag     String
     * @param message String
     */
    internal fun error(tag: String, message: String) {
        printLog(Log.ERROR, tag, message)
    }

    /**
     * @param priority Int
     * @param tag      String
     * @param message  String
     */
    private fun printLog(priority: Int, tag: String, message: String) {
        if (logHandler != null) {
            logHandler?.invoke(priority, tag, message)
        } else if (message.length > MAX_LENGTH) {
            // 将日志分片打印
            var i = 0
            var logContent = message
            while (logContent.length > MAX_LENGTH) {
                i++
                Log.println(priority, "$tag[$i]", logContent.substring(0, MAX_LENGTH))
                logContent = logContent.substring(MAX_LENGTH)
            }
            // 最后一个分片
            i++
            Log.println(priority, "$tag[$i]", logContent)
        } else {
            // 优先级，TAG，日志内容
            Log.println(priority, tag, message)
        }
    }
}
