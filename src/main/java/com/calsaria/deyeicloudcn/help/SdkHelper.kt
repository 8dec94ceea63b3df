/*
 * Sets up push messaging: preInitSdk only switches off push debug mode, and initSdk logs, then
 * starts the push client and grants collection consent.
 */
package com.calsaria.deyeicloudcn.help

import android.content.Context
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.calsaria.deyeicloudcn.MainApplication
import com.orhanobut.logger.Logger

object SdkHelper {

    fun preInitSdk(context: Context) {
        JPushInterface.setDebugMode(false)
    }

    fun initSdk(context: Context) {
        Logger.d(" oversea sdk init")
        initJPush(context)
    }

    /**
     * 初始化 极光推送
     */
    private fun initJPush(context: Context) {
        Logger.d( "sdk init jpush")
        // Init uses the application context, not the context passed in.
        JPushInterface.init(MainApplication.getAppContext())
        JCollectionAuth.setAuth(context, true)

    }
}
