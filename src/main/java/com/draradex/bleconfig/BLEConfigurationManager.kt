package com.draradex.bleconfig

import android.content.Context
import com.draradex.bleconfig.log.BLEDebugLog

/**
 * ble config manager
 */
object BLEConfigurationManager {

    /**
     * ble config init with an app key
     */
    fun initBLEConfigurationManager(
        mContext: Context?,
        appKey: String?,
        callback: BLEConfigurationResultCallback?,
    ) {
        BleConfigurator.instance.initWithKey(mContext, appKey, callback)
    }

    /**
     * start the ble config
     * @param sn device sn
     * @param ssid wifi name
     * @param password : wifi password, can empty
     * @param callback config result listener
     */

    fun startBLEConfigurationManager(
        mContext: Context,
        sn: String?,
        ssid: String?,
        password: String = "",
        callback: BLEConfigurationResultCallback,
    ) {
        BleConfigurator.instance.init(mContext, callback)
        BleConfigurator.instance.startConfig(sn, ssid, password)
    }

    /**
     * get last config logs
     */
    fun getLogsOfLastConfiguration(): List<BLEDebugLog> {
        return DebugLogCache.getInstance().logs ?: ArrayList()
    }

    /**
     * ble config exit
     */
    fun exitBLEConfigurationManager() {
        BleConfigurator.instance.cleanup()
    }
}
