/*
 * Registers WifiInfoModule with React Native as this package's only native module and supplies no
 * view managers.
 */
package com.calsaria.deyeicloudcn.module.netconfig.wifiInfo

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import java.util.Arrays

class WifiInfoPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Arrays.asList gives a fixed-size list holding one module built on the given context.
        return Arrays.asList<NativeModule>(WifiInfoModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
