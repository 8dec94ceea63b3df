/*
 * Registers IgenConfigNetModule with React Native as the package's only native module; it adds no
 * view managers.
 */
package com.calsaria.deyeicloudcn.module.netconfig.igen

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import java.util.Arrays

class IgenConfigNetPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // A fresh module instance is created for each React context.
        return Arrays.asList<NativeModule>(IgenConfigNetModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList<ViewManager<*, *>>()
    }
}
