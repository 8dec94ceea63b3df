package com.calsaria.deyeicloudcn.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calsaria.deyeicloudcn.constant.RequestCode;
import com.draradex.apblecomponent.activity.ConnectDeviceActivity;
import com.draradex.apblecomponent.constant.LocalCommMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.BleInverterStandIn;
import standin.InverterRegisters;

/**
 * Local mode entry's Bluetooth step: the connection to the collector stand-in, started as the scan
 * screen starts it, reads the device type the collector reports.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalModeEntryTest {
    private static final String SN = "2306012345";

    private final Application app = RuntimeEnvironment.getApplication();
    private BleInverterStandIn collector;

    @Before
    public void setUp() throws Exception {
        collector = new BleInverterStandIn(InverterRegisters.load("/standin/inverter-5417-registers.txt"));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @Test
    public void theConnectionReadsTheDeviceTypeTheCollectorReports() throws InterruptedException {
        collector.advertise("AP_" + SN, 0x5417);
        Activity scan = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectDeviceActivity.startFrom(scan, SN, LocalCommMode.BLE, RequestCode.REQUEST_CODE_LOCAL_MODE_CHECK_SENSOR, false);
        Intent intent = shadowOf(scan).getNextStartedActivityForResult().intent;
        ConnectDeviceActivity connecting = Robolectric.buildActivity(ConnectDeviceActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && !connecting.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent result = shadowOf(connecting).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(connecting).getResultCode());
        assertEquals(LocalCommMode.BLE, result.getIntExtra("localCommMode", 0));
        assertEquals("5417", result.getStringExtra("sensor"));
    }
}
