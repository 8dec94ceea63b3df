/*
 * Exposes a Bluetooth Wi-Fi configuration manager to React Native in two steps.
 * startConfigurationManager checks the input and initialises the manager, and only when init
 * reports 1001 does startConfiguration send the serial number and Wi-Fi credentials. Every outcome
 * goes back through the single JS callback as a map with a code, and after a configuration attempt
 * it also carries that attempt's log lines.
 */
package com.calsaria.deyeicloudcn.module.netconfig.igen

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.draradex.bleconfig.BLEConfigurationManager
import com.draradex.bleconfig.BLEConfigurationResultCallback

class IgenConfigNetModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context){

    override fun getName(): String {
        return "IGENBleNetConfigManager"
    }

    @ReactMethod
    fun startConfigurationManager(map: ReadableMap, callback: Callback){
        val wifiSsid = map.getString("wifiSsid")
        val wifiPwd = map.getString("wifiPwd")
        val sn = map.getString("sn")
        log("start:$wifiSsid $sn")
        // A missing or empty SSID or serial number answers with code -1 without touching the
        // manager; the password may be null or empty.
        if(wifiSsid.isNullOrEmpty() || sn.isNullOrEmpty()){
            var map = Arguments.createMap()
            map.putInt("code",-1)
            callback.invoke(map)
            return
        }
        BLEConfigurationManager.initBLEConfigurationManager(context,"YOUR_IGEN_BLE_APP_KEY",object :
            BLEConfigurationResultCallback {
            override fun onResult(errorCode: Int) {
                log("init callback,result:$errorCode")
                // Any other init code is passed to JS unchanged as the result code.
                if(errorCode == 1001){
                    startConfiguration(wifiSsid!!,wifiPwd,sn!!,callback)
                }else{
                    var map = Arguments.createMap()
                    map.putInt("code",errorCode)
                    callback.invoke(map)
                }

            }
        })
    }

    fun startConfiguration(ssid:String,wifiPwd:String?,sn:String,callback: Callback){
        // A null password is sent as an empty string.
        BLEConfigurationManager.startBLEConfigurationManager(context,sn,ssid,wifiPwd?:"",object :
            BLEConfigurationResultCallback {
            override fun onResult(errorCode: Int) {
                log("config result: $errorCode")
                var map = Arguments.createMap()
                val logsOfLastConfiguration = BLEConfigurationManager.getLogsOfLastConfiguration()
                // Each entry in the last attempt's log becomes a "date: message" string in
                // logList, kept in the same order.
                val list = logsOfLastConfiguration.map { "${it.date}: ${it.message}" }
                val array = Arguments.createArray()
                for (item in list) {
                    array.pushString(item)
                }
                map.putInt("code",errorCode)
                map.putArray("logList",array)
                callback.invoke(map)
            }
        })
    }

    fun log(msg:String){
        Log.e("IgenConfigNetModule",msg)
    }

    @ReactMethod
    fun exitConfigurationManager(){
        log("exitConfigurationManager")
        // Callable from JS at any time; nothing here checks that a configuration is running.
        BLEConfigurationManager.exitBLEConfigurationManager()
    }

}
