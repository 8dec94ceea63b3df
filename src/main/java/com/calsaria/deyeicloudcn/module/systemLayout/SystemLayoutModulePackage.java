/*
 * Registers the layout bridge with React Native by returning two native modules and two view
 * managers, each built with the given ReactApplicationContext. A new set of instances is created
 * every time React Native calls these factory methods.
 */
package com.calsaria.deyeicloudcn.module.systemLayout;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class SystemLayoutModulePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(
                new PhysicalLayoutModule(reactContext),
                new ElectricalLayoutModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The physical view manager here is the one that serves the RNPhysicalLayout component.
        return Arrays.asList(
                new RNPhysicalLayoutManager(reactContext),
                new RNElectricalLayoutManager(reactContext));
    }
}
