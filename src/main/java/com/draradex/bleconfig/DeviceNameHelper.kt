/*
 * Builds and validates the strings used in device setup: an AP name from a serial number, an
 * encoded password, and SSID and serial checks. Character-level work is delegated to StringHelper,
 * and no state is kept.
 */
package com.draradex.bleconfig

import android.text.TextUtils

/**
 * 设备名称帮助工具类
 * 职责：处理设备名称相关操作，包括SN处理、AP名称构建等
 */
object DeviceNameHelper {

    /**
     * 构建AP名称
     */
    fun buildApName(sn: String?, pre: String? = "AP_"): String {
        // A null or empty sn yields "" whatever the prefix.
        return if (TextUtils.isEmpty(sn)) {
            ""
        } else {
            // Only one leading zero is dropped, so "0123456789" becomes "AP_123456789".
            if (sn!!.startsWith("0")) {
                "%s%s".format(pre, sn.substring(1))
            } else {
                "%s%s".format(pre, sn)
            }
        }
    }

    /**
     * 构建默认AP名称
     */
    fun buildDefaultApName(sn: String?): String {
        return buildApName(sn, "AP_")
    }

    /**
     * 编码密码
     */
    fun encodePassword(password: String?): String {
        // A null or empty password is sent as the literal "NONE".
        return if (TextUtils.isEmpty(password)) {
            "NONE"
        } else {
            StringHelper.escapeSpecialChars(password!!)!!
        }
    }

    /**
     * 验证WiFi SSID有效性
     */
    fun isValidSsid(ssid: String?): Boolean {
        return if (!TextUtils.isEmpty(ssid)) {
            StringHelper.containsNone(ssid!!)
        } else {
            false
        }
    }

    /**
     * 验证设备SN有效性
     */
    fun isValidSn(sn: String?): Boolean {
        return if (!TextUtils.isEmpty(sn)) {
            // The sn must be exactly 10 characters and also pass StringHelper.isNumeric.
            sn!!.length == 10 && StringHelper.isNumeric(sn)
        } else {
            false
        }
    }

    /**
     * 检查密码是否有效（任何密码均视为有效）
     */
    fun isPasswordValid(password: String?): Boolean {
        // The argument is ignored and every input passes.
        return true
    }
}
