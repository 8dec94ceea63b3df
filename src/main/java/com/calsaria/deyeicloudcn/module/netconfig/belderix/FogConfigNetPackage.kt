/*
 * Registers the Bluetooth provisioning module with React Native, exposing FogConfigNetModule as
 * its one native module and no view managers.
 */
package com.calsaria.deyeicloudcn.module.netconfig.belderix

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import java.util.Arrays

class FogConfigNetPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // A new module instance is built for each React context passed in.
        return Arrays.asList<NativeModule>(FogConfigNetModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList<ViewManager<*, *>>()
    }
}
