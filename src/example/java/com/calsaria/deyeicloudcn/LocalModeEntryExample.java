package com.calsaria.deyeicloudcn;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.calsaria.deyeicloudcn.activity.InputCollectorActivity;
import com.calsaria.deyeicloudcn.activity.ScanCollectorActivity;
import com.calsaria.deyeicloudcn.module.navigation.NavigationModule;
import com.draradex.apblecomponent.activity.ConnectDeviceActivity;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import standin.BleInverterStandIn;
import standin.CloudServer;
import standin.InverterRegisters;

/**
 * [local mode entry] What the JS bundle does: NativeNavigateMoudle.toLocalMode with the language, the
 * API's base URL, the tokens, the scan tips, the system name and the portal's base URL. Then the user
 * types the collector's SN by hand: the app asks the cloud how the collector talks locally, connects to it
 * over Bluetooth and opens the screen set of the device type it reports. The cloud is a stand-in on
 * 127.0.0.1, the collector one on Robolectric's Bluetooth.
 */
public class LocalModeEntryExample {
    private static final String SN = "2306012345";

    public static void run(ReactApplicationContext reactContext) throws Exception {
        Application app = (Application) reactContext.getApplicationContext();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        CloudServer cloud = new CloudServer("deye-example");
        cloud.addLogger(SN, "Logger", "2", "BLE");
        new BleInverterStandIn(InverterRegisters.load("/standin/inverter-5417-registers.txt")).advertise("AP_" + SN, 0x5417);
        try {
            new NavigationModule(reactContext).toLocalMode("en", cloud.url(), "igen-example",
                    JavaOnlyArray.of("The SN is on the collector's label."), "deye-example", "Deye", cloud.url());
            Intent scanIntent = shadowOf(app).getNextStartedActivity();
            System.out.println("  toLocalMode -> " + scanIntent.getComponent().getShortClassName());
            ScanCollectorActivity scan = Robolectric.buildActivity(ScanCollectorActivity.class, scanIntent).setup().get();
            scan.findViewById(R.id.lyManual).performClick();
            ShadowActivity.IntentForResult input = shadowOf(scan).getNextStartedActivityForResult();
            InputCollectorActivity typing = Robolectric.buildActivity(InputCollectorActivity.class, input.intent).setup().get();
            ((EditText) typing.findViewById(R.id.etSn)).setText(SN);
            typing.findViewById(R.id.btnConfirm).performClick();
            System.out.println("  typed " + SN);
            shadowOf(scan).receiveResult(input.intent, shadowOf(typing).getResultCode(), shadowOf(typing).getResultIntent());
            ShadowActivity.IntentForResult connect = shadowOf(scan).peekNextStartedActivityForResult();
            for (int i = 0; i < 200 && (connect == null || !connect.intent.getComponent().getClassName().equals(ConnectDeviceActivity.class.getName())); i++) {
                idle();
                connect = shadowOf(scan).peekNextStartedActivityForResult();
            }
            ConnectDeviceActivity connecting = Robolectric.buildActivity(ConnectDeviceActivity.class, connect.intent).setup().get();
            for (int i = 0; i < 200 && !connecting.isFinishing(); i++) {
                idle();
            }
            Intent result = shadowOf(connecting).getResultIntent();
            System.out.println("  connected over Bluetooth: device type " + result.getStringExtra("sensor"));
            shadowOf(scan).receiveResult(connect.intent, shadowOf(connecting).getResultCode(), result);
            System.out.println("  opens " + shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        } finally {
            cloud.stop();
        }
    }

    /** The cloud answers on another thread; the connection's steps are posted on the main looper. */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }
}
