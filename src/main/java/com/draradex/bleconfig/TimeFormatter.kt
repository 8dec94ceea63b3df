package com.draradex.bleconfig

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 通用时间格式化工具类
 */
object TimeFormatter {
    

    /**
     * 获取当前时间戳
     * @return 当前时间戳，单位毫秒
     */
    fun getCurrentTimeMillis(): Long = getNowDate(TimeZone.getDefault()).time

    /**
     * 格式化当前时间
     * @param pattern 格式
     * @return 格式化后的时间
     */
    fun formatNow(pattern: String? = "yyyy-MM-dd HH:mm:ss.SSS"): String =
        formatTime(System.currentTimeMillis(),pattern )

    /**
     * 获取当前日期与时间
     * @param timeZone 默认当前时间时区
     * @return Date
     */
    fun getNowDate(timeZone: TimeZone? = TimeZone.getDefault()): Date {
        val calendar = Calendar.getInstance()
        // Setting the zone does not change the instant that Calendar.time returns. Every zone,
        // including null, yields the same Date and millisecond value.
        if (timeZone != null) {
            calendar.timeZone = timeZone
        }
        return calendar.time
    }

    /**
     * 格式化指定时间
     * @param dateTime  默认当前时间
     * @param pattern 格式
     * @return 格式化后的时间
     */
    fun formatTime(
        dateTime: Long = getCurrentTimeMillis(),
        pattern: String? = "yyyy-MM-dd HH:mm:ss.SSS",
    ): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(dateTime))
}
