package com.calsaria.deyeicloudcn;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.calsaria.deyeicloudcn.module.netconfig.belderix.FogConfigNetModule;
import com.calsaria.deyeicloudcn.module.netconfig.belderix.FogConfigNetPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import java.time.Duration;
import java.util.Collections;

import standin.FogBlePeer;
import standin.FogCloudServer;
import standin.JsEvents;

/**
 * [Fog BLE provisioning] What the JS bundle does: FogBleNetConfigManager.startProvision with the device's
 * product key, name and address, the Wi-Fi to give it and the user's token, then waits for the
 * FogBleProvisionCallBack event. The device is a stand-in on Robolectric's Bluetooth, the fog cloud's key
 * service a stand-in on 127.0.0.1 (StartExample starts it first, which points the app's fog service at it).
 */
public class FogExample {

    public static void run(ReactApplicationContext reactContext) throws Exception {
        Application app = (Application) reactContext.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        String key = "8c1f0b7e5d2a4c6e9f3b1a0d7e5c2b4a";
        FogCloudServer cloud = FogCloudServer.start();
        cloud.addDevice("pk-example", "fd00c0ffee", key);
        new FogBlePeer("C4:4F:33:00:C0:FE", key, Collections.singletonMap("HomeNet", "home-pass-1")).switchOn(app);
        ReactApplicationContext context = new ReactApplicationContext(app);
        JsEvents js = JsEvents.attach(context);

        FogConfigNetModule module = (FogConfigNetModule) new FogConfigNetPackage().createNativeModules(context).get(0);
        module.startProvision(JavaOnlyMap.of("productKey", "pk-example", "deviceName", "FD00C0FFEE",
                "mac", "C4:4F:33:00:C0:FE", "wifiSsid", "HomeNet", "wifiPwd", "home-pass-1",
                "headers", JavaOnlyMap.of("Authorization", "Bearer example-token"),
                "httpUrl", "https://eu1.iot-cloud.example/iot-api/", "mqttUrl", "mqtts://eu1.iot-cloud.example:8883"));
        for (int i = 0; i < 250 && js.events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println("  FogBleNetConfigManager.startProvision -> event "
                + (js.events.isEmpty() ? "(none)" : js.events.get(0).name + " " + js.events.get(0).data));
    }
}
