/*
 * Bridges React Native to a Bluetooth Wi-Fi provisioning library. startProvision reads the device
 * and network settings from a JS map and stores the token. It then builds a FogPair whose
 * callbacks supply random strings and fetch the BLE key over HTTP. Results reach JS only as
 * "FogBleProvisionCallBack" events sent by callBackPairResult: code 0 on pairCompleted, and -1 on
 * a missing adapter or a FAIL state. The fogPair field holds the running session, and each new
 * start or each result stops it first.
 */
package com.calsaria.deyeicloudcn.module.netconfig.belderix

import android.bluetooth.BluetoothManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.calsaria.deyeicloudcn.MainApplication
import com.calsaria.deyeicloudcn.constant.SharedPreKey
import com.calsaria.deyeicloudcn.okhttp.ServiceFactory
import com.calsaria.deyeicloudcn.okhttp.retBean.BleKeyResultBean
import com.calsaria.deyeicloudcn.util.RNUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.draradex.commonutil.apputil.SharedPrefUtil
import com.draradex.localmodelibraryble.helper.BleScanHelper
import com.belderix.lib_link.bean.FogEnvConfig
import com.belderix.lib_link.bean.LinkFogParams
import com.belderix.lib_link.bean.LinkWiFiInfo
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_link.pair.FogPair
import com.belderix.lib_link.pair.IFogPairFun
import com.belderix.lib_link.utils.LinkLogger
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

class FogConfigNetModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context){

    /**
     * Current pairing session; it is stopped before being replaced, so an older session is not
     * left running beside a new one.
     */
    private var fogPair: FogPair? = null
    private var bleScanHelper: BleScanHelper? = null

    override fun getName(): String {
        return "FogBleNetConfigManager"
    }

    @ReactMethod
    fun cleanProvisionCache(){
        fogPair?.stopPair()
    }

    @ReactMethod
    fun startProvision(map: ReadableMap){
        log("startProvision")
        val productKey = map.getString("productKey")
        val deviceName = map.getString("deviceName")
        val mac = map.getString("mac")
        val wifiPwd = map.getString("wifiPwd")
        val wifiSsid = map.getString("wifiSsid")
        val header = map.getMap("headers")
        val authorization: String? = header?.getString("Authorization")
        val httpUrl = map.getString("httpUrl")
        val mqttUrl = map.getString("mqttUrl")
        // Routes the library's log output into this module's log, dropping the level argument.
        LinkLogger.setLogHandler { _: Int, tag: String, message: String ->
            log("sdklog tag:$tag message:$message")
        }
        // An absent or empty Authorization header throws before anything is stored or paired, so
        // no FogBleProvisionCallBack event is sent for it.
        if(authorization.isNullOrEmpty())throw IllegalArgumentException("token is null")
        SharedPrefUtil.putString(
            MainApplication.getAppContext(),
            SharedPreKey.DEYE_TOKEN,
            authorization
        )

        val pairFun: IFogPairFun = object : IFogPairFun {
            override fun getFogBleKey(pk: String, dn: String, random: String, cipher: String, bleKey: (String) -> Unit) {
                log("回调getFogBleKey pk :$pk dn:$dn")
                requestKey(pk, dn, random, cipher, bleKey)
            }

            override fun getFogConnectState(map: Map<String, Any>, result: (Boolean) -> Unit) {
                log("回调getFogConnectState map :$map")
            }

            override fun getFogRandom(pk: String, dn: String, random: (String) -> Unit) {
                val source = ('a'..'z') + ('A'..'Z') + ('0'..'9')
                val secureRandom = SecureRandom().asKotlinRandom()
                // Builds a 16-character string, each character drawn with SecureRandom from the 62
                // letters and digits (26 + 26 + 10).
                val randomStr = (1..16).map { source.random(secureRandom) }.joinToString("")
                log("getFogRandom randomStr:$randomStr ")
                random(randomStr)
            }

            // Success is reported only from here; the startPair listener below reports only
            // failure.
            override fun pairCompleted(param: Map<String, Any>) {
                log("回调 pairCompleted param:$param")
                callBackPairResult("success",0)
            }
        }
        val systemService = ContextCompat.getSystemService(
            reactApplicationContext,
            BluetoothManager::class.java
        )
        val bluetoothAdapter = systemService?.adapter
        // Without a Bluetooth adapter, JS gets a fail event with code -1 and no pairing object is
        // created.
        if(bluetoothAdapter == null){
            log("adapter is null")
            callBackPairResult("fail",-1)
            return
        }
        fogPair?.stopPair()
        fogPair = object : FogPair(context,pairFun){
            override fun initParams(): LinkFogParams {
                // The non-null assertions throw if wifiSsid, wifiPwd, productKey, deviceName or
                // mac were missing from the JS map; both URLs fall back to empty strings.
                val device = bluetoothAdapter!!.getRemoteDevice(mac)
                val linkWiFiInfo = LinkWiFiInfo(wifiSsid!!, wifiPwd!!)
                val fogEnvConfig = FogEnvConfig(httpUrl ?: "", mqttUrl ?: "")
                return LinkFogParams(productKey!!, deviceName!!, mac!!, device, linkWiFiInfo, fogEnvConfig)
            }
        }
        log("startPair")
        fogPair?.startPair { mac, linkState ->
            log("pair result mac:$mac linkState:$linkState")
            // Only the FAIL state is reported; any other state is just logged.
            if (linkState === LinkState.FAIL) {
                callBackPairResult("fail",-1)
            }
        }
    }

    /**
     * Stops the session before emitting, so each reported result ends pairing; the event map has
     * the shape {result, error: {code}}.
     */
    fun callBackPairResult(result:String,code:Int) {
        fogPair?.stopPair()
        val map = Arguments.createMap()
        val errorMap = Arguments.createMap()
        errorMap.putInt("code", code)
        map.putString("result", result)
        map.putMap("error", errorMap)
        RNUtil.sendEvent(context, "FogBleProvisionCallBack", map)
    }

    fun log(msg:String){
        Log.e("FogConfigNetModule==",msg)
    }

    /**
     * Fetches the BLE key on an IO thread and delivers it on the main thread. bleKey is called
     * only when the response code is 0; any other code only logs, and a network error only prints
     * its stack trace.
     */
    fun requestKey(pk:String,deviceName:String,random:String,cipher:String,bleKey: (String) -> Unit){
        val observable = ServiceFactory.instanceFogService()
            .getBleKey(pk, deviceName, random, cipher)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe({ bean: BleKeyResultBean->
            log("result key code ===> " + bean.code)
            if (bean.code == 0) {
                log("回调ble key")
                val bleKeyValue = bean.data.ble_key
                bleKey(bleKeyValue)
            }
        }){ e ->
            e.printStackTrace()
        }
    }
}
