/*
 * Tests IgenConfigNetModule's Wi-Fi configuration of a logger device over BLE and UDP, against
 * local test servers. The first test calls startConfigurationManager with a licence-check server
 * that refuses the key: the result code is -1000 and the configurator stays uninitialized. The
 * other tests mark the check as passed with setAckResult and call startConfiguration directly, in
 * text (encrypted) or frame mode, with the right or wrong password. They check the result code and
 * the log lines. System properties point the library's UDP host and check URL at this machine and
 * are cleared after each test.
 */
package com.calsaria.deyeicloudcn.module.netconfig.igen;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.draradex.bleconfig.BleConfigurator;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.LoggerStandIn;
import standin.MainLooperWait;
import standin.SdkCheckServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IgenConfigNetModuleTest {
    private static final String SN = "2712345678";
    private Application app;
    private IgenConfigNetModule module;
    private LoggerStandIn logger;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Sends the library's UDP traffic to loopback, where the test logger listens.
        System.setProperty("bleconfig.udpHost", "127.0.0.1");
        // The UDP find joins its multicast group on the Wi-Fi address's interface: loopback here
        shadowOf(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setInetAddress(InetAddress.getLoopbackAddress());
        module = (IgenConfigNetModule) new IgenConfigNetPackage()
                .createNativeModules(new ReactApplicationContext(app)).get(0);
    }

    @After
    public void tearDown() {
        // Runs after every test so a configuration still running cannot carry into the next test;
        // the logger exists only if configure ran.
        module.exitConfigurationManager();
        if (logger != null) logger.stop();
        System.clearProperty("bleconfig.udpHost");
    }

    @Test
    public void startEndsInLicenceRefusal() throws Exception {
        SdkCheckServer server = new SdkCheckServer();
        // Set before the call and cleared in finally, so a failed assertion cannot leave later
        // tests pointed at a stopped server.
        System.setProperty("bleconfig.checkUrl", server.url());
        try {
            AtomicReference<ReadableMap> result = new AtomicReference<>();
            module.startConfigurationManager(JavaOnlyMap.of("wifiSsid", "HomeWifi", "wifiPwd", "secret123", "sn", SN),
                    args -> result.set((ReadableMap) args[0]));
            // Waits up to 15 seconds for the callback's map.
            MainLooperWait.until(() -> result.get() != null, 15000);
            assertEquals(-1000, result.get().getInt("code"));
            // The server received exactly one check request, carrying that key string.
            assertEquals(Collections.singletonList("YOUR_IGEN_BLE_APP_KEY"), server.tokens);
            assertFalse(BleConfigurator.isInitialized(BleConfigurator.Companion.getInstance()));
        } finally {
            System.clearProperty("bleconfig.checkUrl");
            server.stop();
        }
    }

    /** Runs the configuration the module starts after a passed key check; the check is passed here by the test. */
    private ReadableMap configure(boolean textMode, String password) throws Exception {
        // textMode sets both logger mode flags; the logger's network accepts only "secret123", so
        // any other password tests the error path.
        logger = new LoggerStandIn(app, SN, "AP_" + SN, textMode, textMode).network("HomeWifi", "secret123");
        logger.start();
        // Marks the licence check as passed, so startConfiguration runs without the check server.
        BleConfigurator.setAckResult(BleConfigurator.Companion.getInstance(), true);
        AtomicReference<ReadableMap> result = new AtomicReference<>();
        module.startConfiguration("HomeWifi", password, SN, args -> result.set((ReadableMap) args[0]));
        // Up to 40 seconds: the BLE and UDP steps run on other threads.
        MainLooperWait.until(() -> result.get() != null, 40000);
        return result.get();
    }

    private static List<String> logs(ReadableMap result) {
        ReadableArray array = result.getArray("logList");
        List<String> logs = new ArrayList<>();
        // Strips the leading time prefix, e.g. "12:00:01.250: receive data config_ack" becomes
        // "receive data config_ack".
        for (int i = 0; i < array.size(); i++) logs.add(array.getString(i).replaceFirst("^[-0-9 :.]+: ", ""));
        return logs;
    }

    @Test
    public void encryptedCommandWithRightPasswordSucceeds() throws Exception {
        ReadableMap result = configure(true, "secret123");
        assertEquals(1000, result.getInt("code"));
        List<String> logs = logs(result);
        assertTrue(logs.toString(), logs.contains("ble support encryption"));
        assertTrue(logs.toString(), logs.contains("parse receive data: connected"));
    }

    @Test
    public void encryptedCommandWithWrongPasswordGivesPasswordError() throws Exception {
        ReadableMap result = configure(true, "secret124");
        // In text mode a wrong password gives -2005, from the logger's "pass error" reply.
        assertEquals(-2005, result.getInt("code"));
        assertTrue(logs(result).contains("parse receive data: pass error"));
    }

    @Test
    public void configFramesWithRightPasswordSucceed() throws Exception {
        ReadableMap result = configure(false, "secret123");
        assertEquals(1000, result.getInt("code"));
        List<String> logs = logs(result);
        assertTrue(logs.toString(), logs.contains("receive data config_ack"));
        // In frame mode the device found over UDP reports the loopback address.
        assertTrue(logs.toString(), logs.stream().anyMatch(log -> log.contains("ip='127.0.0.1'")));
    }

    @Test
    public void configFramesWithWrongPasswordFailOnTheLoggersReport() throws Exception {
        ReadableMap result = configure(false, "secret124");
        // In frame mode a wrong password fails with -1020, taken from the logger's own report.
        assertEquals(-1020, result.getInt("code"));
        assertTrue(logs(result).contains("find device by ble failed password"));
    }
}
