/*
 * Robolectric tests for BLE provisioning through FogConfigNetModule, taken from the package list
 * MainApplication gives React Native. A test cloud server holds the device key, and a test BLE
 * peer plays the device. The module is started with a provisioning map, and each outcome is read
 * from the single FogBleProvisionCallBack event it emits, reduced to "result code". Success needs
 * the peer's key to match the cloud's, and the peer then records the Wi-Fi network and MQTT URL it
 * was given. Failure cases move the main looper clock forward before reading the event, and
 * cleanProvisionCache must end a running pairing without any event.
 */
package com.calsaria.deyeicloudcn.module.netconfig.belderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.calsaria.deyeicloudcn.MainApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import standin.FogBlePeer;
import standin.FogCloudServer;
import standin.JsEvents;
import standin.MainLooperWait;

@RunWith(RobolectricTestRunner.class)
public class FogConfigNetModuleTest {

    /**
     * MAC and KEY are shared by the cloud record and the matching peer; the key-refusal test gives
     * its peer a different key.
     */
    private static final String MAC = "A4:C1:38:0F:0C:01";
    private static final String KEY = "00112233445566778899aabbccddeeff";

    private Application app;
    private JsEvents js;
    private FogConfigNetModule module;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The module's Bluetooth connect path needs this runtime permission on the test device.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        FogCloudServer cloud = FogCloudServer.start();
        // Cloud record keyed by product key and device name; provision() sends the same name in
        // upper case.
        cloud.addDevice("pk01", "fd0a1b2c", KEY);
        ReactApplicationContext context = new ReactApplicationContext(app);
        js = JsEvents.attach(context);
        // As React Native makes it: from the package that MainApplication registers
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        for (Object p : (List<?>) getPackages.invoke(((MainApplication) app).getReactNativeHost())) {
            // With no FogConfigNetPackage in the list, module stays null and the tests fail on
            // their first call.
            if (p instanceof FogConfigNetPackage) {
                module = (FogConfigNetModule) ((FogConfigNetPackage) p).createNativeModules(context).get(0);
            }
        }
    }

    /**
     * Keys as the bridge call sends them; headers is a nested map.
     */
    private static JavaOnlyMap provision() {
        return JavaOnlyMap.of("productKey", "pk01", "deviceName", "FD0A1B2C", "mac", MAC,
                "wifiSsid", "PlantNet", "wifiPwd", "sunny-roof-42",
                "headers", JavaOnlyMap.of("Authorization", "Bearer t0k3n"),
                "httpUrl", "https://eu1.iot-cloud.example/iot-api/", "mqttUrl", "mqtts://eu1.iot-cloud.example:8883");
    }

    /** The FogBleProvisionCallBack event as "result code", once it came (the pairing ends on other threads). */
    private String result(Duration later) throws InterruptedException {
        // Runs queued main-thread work, gives background threads 300 ms to post more, runs that,
        // then moves the clock by later so pending timers fire.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(later);
        // Waits up to 5000 ms for the event; the size check then makes a second callback a
        // failure.
        MainLooperWait.until(() -> !js.events.isEmpty(), 5000);
        assertEquals(1, js.events.size());
        assertEquals("FogBleProvisionCallBack", js.events.get(0).name);
        ReadableMap body = js.events.get(0).data;
        // For example, a successful pairing reads "success 0" and a failure reads "fail -1".
        return body.getString("result") + " " + body.getMap("error").getInt("code");
    }

    @Test
    public void provisionsTheDeviceWithTheKeyFromTheCloud() throws Exception {
        FogBlePeer device = new FogBlePeer(MAC, KEY, Collections.singletonMap("PlantNet", "sunny-roof-42"));
        device.switchOn(app);
        module.startProvision(provision());
        assertEquals("success 0", result(Duration.ZERO));
        assertEquals("PlantNet", device.joined.getString("ssid"));
        assertEquals("mqtts://eu1.iot-cloud.example:8883", device.joined.getJSONObject("params").getString("mqtturl"));
    }

    @Test
    public void failsWhenTheCloudRefusesTheDeviceKey() throws Exception {
        FogBlePeer device = new FogBlePeer(MAC, "ffeeddccbbaa99887766554433221100", Collections.singletonMap("PlantNet", "sunny-roof-42"));
        device.switchOn(app);
        module.startProvision(provision());
        // The refusal is reported only once the clock has been moved 21 seconds ahead.
        assertEquals("fail -1", result(Duration.ofSeconds(21)));
        assertNull(device.joined);
    }

    @Test
    public void failsWhenNoDeviceAnswers() throws Exception {
        module.startProvision(provision());
        assertEquals("fail -1", result(Duration.ofSeconds(21)));
    }

    @Test
    public void failsOnAPhoneWithoutBluetooth() throws Exception {
        // Without Bluetooth support the failure comes at once, so no clock advance is needed.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        module.startProvision(provision());
        assertEquals("fail -1", result(Duration.ZERO));
    }

    @Test
    public void cleanProvisionCacheStopsThePairing() throws Exception {
        FogBlePeer device = new FogBlePeer(MAC, KEY, Collections.singletonMap("PlantNet", "sunny-roof-42"));
        device.switchOn(app);
        module.startProvision(provision());
        // One idle pass is enough for the peer to be connected before the cache is cleaned.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(device.connected);
        module.cleanProvisionCache();
        // Time for background threads, then 30 seconds of clock so any pending timer would fire
        // and show up as an event.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(device.connected);
        assertNull(device.joined);
        assertTrue(js.events.isEmpty());
    }
}
