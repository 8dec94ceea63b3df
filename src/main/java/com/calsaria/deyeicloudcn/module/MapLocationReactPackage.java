/*
 * Registers MapLocationReactModule with React Native. Each createNativeModules call builds one new
 * module instance for the given context, and the package contributes no view managers.
 */
package com.calsaria.deyeicloudcn.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MapLocationReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list, so nothing can be added to or removed from the
        // returned list.
        List<NativeModule> modules = Arrays.<NativeModule>asList(
                new MapLocationReactModule(reactContext)
        );
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
