/*
 * Tests that WifiInfoModule.getWifiInfo resolves a map built from the shadow WifiManager's
 * connection info, or resolves null when the network id is -1. setUp turns Wi-Fi on, and each test
 * installs its WifiInfo before the call.
 */
package com.calsaria.deyeicloudcn.module.netconfig.wifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiInfoModuleTest {
    private WifiManager wifiManager;
    private WifiInfoModule module;
    /**
     * Holds the resolved value, or the whole argument array on rejection; "unsettled" shows the
     * promise never settled.
     */
    private final Object[] resolved = {"unsettled"};

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        // The package's first native module is taken as the Wi-Fi info module.
        NativeModule created = new WifiInfoPackage().createNativeModules(new ReactApplicationContext(app)).get(0);
        module = (WifiInfoModule) created;
    }

    private void getWifiInfo() {
        // Rejection stores a non-null array, so assertNull passes only on a real null resolve.
        module.getWifiInfo(new PromiseImpl(args -> resolved[0] = args[0], args -> resolved[0] = args));
    }

    @Test
    public void returnsTheCurrentConnection() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Plant-Office");
        shadowOf(info).setBSSID("a4:2b:b0:11:22:33");
        shadowOf(info).setNetworkId(3);
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setInetAddress(java.net.InetAddress.getLoopbackAddress());
        shadowOf(wifiManager).setConnectionInfo(info);

        getWifiInfo();

        ReadableMap map = (ReadableMap) resolved[0];
        assertEquals("Plant-Office", map.getString("ssid"));
        assertEquals("a4:2b:b0:11:22:33", map.getString("bssid"));
        assertEquals("127.0.0.1", map.getString("ipAddress"));
        assertEquals(2437, map.getInt("frequency"));
    }

    @Test
    public void resolvesNullWhenNotConnected() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Network id -1 marks no connection, and the module resolves null instead of a map.
        shadowOf(info).setNetworkId(-1);
        shadowOf(wifiManager).setConnectionInfo(info);

        getWifiInfo();

        assertNull(resolved[0]);
    }
}
