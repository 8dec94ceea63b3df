/*
 * Robolectric tests that run local-mode entry from NavigationModule.toLocalMode through the scan
 * screen, the SN input screen and ConnectDeviceActivity, then check where the flow ends up. Each
 * screen is built on its own with Robolectric.buildActivity from the intent the previous one
 * started, and its result goes back to the scan screen through receiveResult. The helpers must
 * therefore run in order: openScanScreen, manualEntry, then the typed or scanned SN. setUp
 * registers the SN with the cloud as a BLE logger, loads the collector's registers and grants
 * Bluetooth LE and the permissions for every test, and until() polls the steps that take several
 * looper runs.
 */
package com.calsaria.deyeicloudcn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.calsaria.deyeicloudcn.R;
import com.calsaria.deyeicloudcn.module.navigation.NavigationModule;
import com.draradex.apblecomponent.activity.ConnectDeviceActivity;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;

import standin.BleInverterStandIn;
import standin.CloudServer;
import standin.InverterRegisters;

/**
 * Local mode entry as JS starts it: the scan screen, the SN typed by hand or scanned, the cloud's
 * word on how the collector talks, the Bluetooth connection to the collector stand-in, and the
 * screen set of the device type it reports.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalModeEntryTest {
    /**
     * Registered with the cloud in setUp and advertised by the collector as "AP_" plus this value,
     * so the typed SN, the cloud record and the Bluetooth name all match.
     */
    private static final String SN = "2306012345";
    /**
     * The cloud is built with this token and toLocalMode gets the same one, so both sides share
     * it.
     */
    private static final String DEYE_TOKEN = "deye-5b1e";

    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer cloud;
    private BleInverterStandIn collector;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer(DEYE_TOKEN);
        cloud.addLogger(SN, "Logger", "2", "BLE");
        collector = new BleInverterStandIn(InverterRegisters.load("/standin/inverter-5417-registers.txt"));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() {
        // Each test makes its own cloud in setUp, so each one is stopped after it.
        cloud.stop();
    }

    @Test
    public void aSupportedTypeOpensItsScreenSetOverBle() {
        // The advertised type code decides the outcome; with 0x5417 the scan screen opens the
        // screen set the assert names, with the SN and channel as extras.
        collector.advertise("AP_" + SN, 0x5417);
        Intent next = typeSnAndConnect(SN);
        assertEquals(com.draradex.localmode.deye_5417_full.view.MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SN, next.getStringExtra("deviceSN"));
        assertEquals("ble", next.getStringExtra("communicateChannel"));
    }

    @Test
    public void anUnsupportedTypeIsToldLocalModeIsNotSupported() {
        // A type with no screen set starts no new screen, so typeSnAndConnect gives null and the
        // not-supported toast is shown instead.
        collector.advertise("AP_" + SN, 0x1234);
        assertNull(typeSnAndConnect(SN));
        assertEquals(app.getString(R.string.local_mode_not_support_dialog_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptySnIsRefused() {
        // Confirm is pressed with the SN field left empty; the tip toast shows and the input
        // screen stays open.
        InputCollectorActivity typing = Robolectric.buildActivity(InputCollectorActivity.class, manualEntry(openScanScreen()).intent).setup().get();
        typing.findViewById(R.id.btnConfirm).performClick();
        assertEquals(app.getString(R.string.input_collector_activity_tips1), ShadowToast.getTextOfLatestToast());
        assertFalse(typing.isFinishing());
    }

    @Test
    public void aScannedLabelGivesTheCollectorsSn() {
        ScanCollectorActivity scan = openScanScreen();
        ((ZXingView) scan.findViewById(R.id.zxingview)).showCode("SN:" + SN + "PWD:12345678");
        // The SN arrives as the collectorSn extra of the screen the scan screen starts; until() is
        // needed because that start appears only after the looper runs.
        assertEquals(SN, until(() -> shadowOf(scan).getNextStartedActivityForResult()).intent.getStringExtra("collectorSn"));
    }

    private ScanCollectorActivity openScanScreen() {
        // Starts the flow the way JS calls it; the scan screen comes from the application's
        // started-activity list.
        new NavigationModule(new ReactApplicationContext(app)).toLocalMode("en", cloud.url(), "igen", new JavaOnlyArray(), DEYE_TOKEN, "Deye", cloud.url());
        ScanCollectorActivity scan = Robolectric.buildActivity(ScanCollectorActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Robolectric also lists the start from the application among the starts for a result
        while (shadowOf(scan).getNextStartedActivityForResult() != null) ;
        // The loop above emptied the for-result list, so later getNextStartedActivityForResult
        // calls see only starts made after this return.
        return scan;
    }

    private ShadowActivity.IntentForResult manualEntry(ScanCollectorActivity scan) {
        // Tapping the manual entry view makes the scan screen start the input screen for a result;
        // that request is returned so its intent can build the screen and carry the answer back.
        scan.findViewById(R.id.lyManual).performClick();
        return shadowOf(scan).getNextStartedActivityForResult();
    }

    /** Types the SN, lets the scan screen connect, and gives the screen it opens (null for none). */
    private Intent typeSnAndConnect(String sn) {
        ScanCollectorActivity scan = openScanScreen();
        ShadowActivity.IntentForResult input = manualEntry(scan);
        InputCollectorActivity typing = Robolectric.buildActivity(InputCollectorActivity.class, input.intent).setup().get();
        ((EditText) typing.findViewById(R.id.etSn)).setText(sn);
        typing.findViewById(R.id.btnConfirm).performClick();
        // The input screen's result code and intent go back to the scan screen as the answer to
        // the request from manualEntry.
        shadowOf(scan).receiveResult(input.intent, shadowOf(typing).getResultCode(), shadowOf(typing).getResultIntent());

        // Waits for the scan screen to start the connection screen, which can take several looper
        // runs.
        ShadowActivity.IntentForResult connect = until(() -> shadowOf(scan).getNextStartedActivityForResult());
        ConnectDeviceActivity connecting = Robolectric.buildActivity(ConnectDeviceActivity.class, connect.intent).setup().get();
        // The connection screen's result is read only after it has finished.
        until(() -> connecting.isFinishing() ? connecting : null);
        // The head of the started list is taken before and after delivering the connection result;
        // the same reference both times is read as no screen opened.
        Intent before = shadowOf(scan).peekNextStartedActivity();
        shadowOf(scan).receiveResult(connect.intent, shadowOf(connecting).getResultCode(), shadowOf(connecting).getResultIntent());
        Intent after = shadowOf(scan).peekNextStartedActivity();
        return after == before ? null : after;
    }

    /** Runs the main looper (the cloud answers on another thread) until it gives something, for up to 10 s. */
    private static <T> T until(Supplier<T> check) {
        // 200 rounds, each advancing the main looper's clock by 100 ms and sleeping 20 ms, so at
        // most 20 s of looper time and 4 s of real sleep before the timeout.
        for (int i = 0; i < 200; i++) {
            T got = check.get();
            if (got != null) {
                return got;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // A real sleep lets work on other threads progress, since idleFor only advances
                // the main looper's clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
