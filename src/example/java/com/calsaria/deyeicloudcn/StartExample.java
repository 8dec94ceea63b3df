package com.calsaria.deyeicloudcn;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

import standin.FogCloudServer;

/**
 * The program's start, with the React Native host's part done here: React Native's JS engine cannot run
 * on the JVM. Robolectric boots MainApplication from the manifest; this takes the packages from its
 * ReactNativeHost, creates each module and view manager as React Native would, and calls them as the
 * JS bundle would. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The fog cloud's stand-in (FogExample) first: ServiceFactory, which parts build, reads fog.baseUrl when built
        FogCloudServer.start();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactNativeHost host = app.getReactNativeHost();
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        for (Object p : (List<?>) getPackages.invoke(host)) {
            if (p instanceof MainReactPackage) {
                System.out.println("package " + p.getClass().getName() + ": React Native's own modules, made by its host");
                continue;
            }
            ReactPackage reactPackage = (ReactPackage) p;
            System.out.println("package " + reactPackage.getClass().getName());
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                System.out.println("  module " + module.getName());
            }
            for (ViewManager<?, ?> manager : reactPackage.createViewManagers(reactContext)) {
                System.out.println("  view   " + manager.getName());
            }
        }
        // What the JS bundle calls, one part after another (each part's calls are in its own file here)
        // [app shell]
        AppShellExample.run(reactContext);
        // [cloud API]
        // [local mode entry]
        LocalModeEntryExample.run(reactContext);
        // [logger Wi-Fi configuration]
        LoggerConfigExample.run(reactContext);
        // [BLE Wi-Fi configuration]
        BleConfigExample.run(reactContext);
        // [Fog BLE provisioning]
        FogExample.run(reactContext);
        // [energy-flow diagram]
        FlowExample.run(reactContext);
        // [plant layout views]
        LayoutExample.run(reactContext);
        // [charts]
        ChartsExample.run(reactContext);
    }
}
