/*
 * Runs the BLE Wi-Fi configuration call against a local check server. The server's URL is put into
 * the bleconfig.checkUrl system property before the module is made. startConfigurationManager then
 * gets the SSID, password and serial, and the main looper is run until its callback hands over a
 * result map. The property is cleared and the server stopped in finally, even if a call or the
 * wait throws.
 */
package com.calsaria.deyeicloudcn;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.calsaria.deyeicloudcn.module.netconfig.igen.IgenConfigNetModule;
import com.calsaria.deyeicloudcn.module.netconfig.igen.IgenConfigNetPackage;

import java.util.concurrent.atomic.AtomicReference;

import standin.MainLooperWait;
import standin.SdkCheckServer;

/**
 * [BLE Wi-Fi configuration]: what the JS bundle calls on IGENBleNetConfigManager. The licence check runs
 * against its server's stand-in (which knows no key), so the job ends in the code's refusal, -1000.
 */
final class BleConfigExample {
    private BleConfigExample() {
    }

    static void run(ReactApplicationContext reactContext) throws Exception {
        SdkCheckServer checkServer = new SdkCheckServer();
        System.setProperty("bleconfig.checkUrl", checkServer.url());
        try {
            // The package's first module is taken as the configuration module.
            IgenConfigNetModule module = (IgenConfigNetModule) new IgenConfigNetPackage().createNativeModules(reactContext).get(0);
            AtomicReference<ReadableMap> result = new AtomicReference<>();
            module.startConfigurationManager(
                    JavaOnlyMap.of("wifiSsid", "HomeWifi", "wifiPwd", "secret123", "sn", "2712345678"),
                    args -> result.set((ReadableMap) args[0]));
            MainLooperWait.until(() -> result.get() != null, 15000);
            System.out.println("IGENBleNetConfigManager.startConfigurationManager -> " + result.get());
            // Called only after a result arrived or the wait ended.
            module.exitConfigurationManager();
        } finally {
            System.clearProperty("bleconfig.checkUrl");
            checkServer.stop();
        }
    }
}
