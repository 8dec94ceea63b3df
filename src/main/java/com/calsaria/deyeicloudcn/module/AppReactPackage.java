/*
 * React Native asks this package for its native modules and view managers. Each call builds new
 * instances bound to the given application context, so the package itself keeps no state between
 * calls.
 */
package com.calsaria.deyeicloudcn.module;

import com.calsaria.deyeicloudcn.module.flow.FlowDiagramViewManager;
import com.calsaria.deyeicloudcn.module.lifecycle.LifecycleModule;
import com.calsaria.deyeicloudcn.module.navigation.NavigationModule;
import com.calsaria.deyeicloudcn.module.rnlocalize.RNLocalizeModule;
import com.calsaria.deyeicloudcn.module.splash.SplashScreenModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the app's modules and view managers that no package of their own creates.
 */
public class AppReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Four modules, which JS reaches under the names their getName methods return;
        // Arrays.asList gives a fixed-size list that cannot be added to.
        return Arrays.<NativeModule>asList(
                new NavigationModule(reactContext),
                new LifecycleModule(reactContext),
                new RNLocalizeModule(reactContext),
                new SplashScreenModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The only view manager here; JS refers to its view by the name the manager reports.
        return Arrays.<ViewManager>asList(
                new FlowDiagramViewManager(reactContext));
    }
}
