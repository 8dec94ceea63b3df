/*
 * Robolectric tests that drive the navigation native module the way the JS bridge calls it. Each
 * test finds the module among those AppReactPackage creates and calls one bridge method with a
 * promise that records how it settles. The test then checks the recorded value and the Android
 * state the call changed: manifest metadata, app locale, started intents, torch mode or permission
 * rationale. setUp makes a MainActivity the context's current host, and the intents the module
 * starts are read back from that host's shadow. JUnit makes a new instance per test, so the shared
 * resolved slot starts as "unsettled" each time.
 */
package com.calsaria.deyeicloudcn.module.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;

import com.calsaria.deyeicloudcn.MainActivity;
import com.calsaria.deyeicloudcn.MainApplication;
import com.calsaria.deyeicloudcn.base.AbstractActivity;
import com.calsaria.deyeicloudcn.constant.SharedPreKey;
import com.calsaria.deyeicloudcn.module.AppReactPackage;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import standin.JsEvents;

@RunWith(RobolectricTestRunner.class)
public class NavigationModuleTest {
    private Application app;
    private ReactApplicationContext reactContext;
    private NavigationModule module;
    private MainActivity host;
    /**
     * One-element array so the promise lambdas can write to it: the resolved value, or the whole
     * argument array on rejection.
     */
    private final Object[] resolved = {"unsettled"};

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        reactContext = new ReactApplicationContext(app);
        JsEvents.attach(reactContext);
        // The module is picked by its JS-facing name, spelled as registered; with no match, module
        // stays null and every test fails on its first call.
        for (NativeModule m : new AppReactPackage().createNativeModules(reactContext)) {
            if (m.getName().equals("NativeNavigateMoudle")) {
                module = (NavigationModule) m;
            }
        }
        // The React Native host screen, attached but not started: its start needs React Native's JS engine.
        host = Robolectric.buildActivity(MainActivity.class).get();
        // Makes host the context's current activity, so the module's screen-based calls act on it
        // and its shadow records the started intents.
        reactContext.onHostResume(host);
    }

    /**
     * Rejection stores the argument array rather than one value, so it can never equal an expected
     * true or string.
     */
    private PromiseImpl promise() {
        return new PromiseImpl(args -> resolved[0] = args[0], args -> resolved[0] = args);
    }

    @Test
    public void channelComesFromTheManifestAndAMissingKeyGetsTheDefault() {
        // The metadata is edited in place on the package info Robolectric holds, so the module
        // reads each change at its next call.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("CHANNEL_VALUE", "googleplay");
        module.getChannelValue(promise());
        assertEquals("googleplay", resolved[0]);

        // With the key gone the two methods default differently: getChannelValue resolves "dev",
        // getAppMetaData resolves "".
        metaData.remove("CHANNEL_VALUE");
        module.getChannelValue(promise());
        assertEquals("dev", resolved[0]);
        module.getAppMetaData("CHANNEL_VALUE", promise());
        assertEquals("", resolved[0]);
    }

    @Test
    public void changeLanguageChangesTheAppsResources() {
        module.changeLanguage("de", promise());

        assertEquals(true, resolved[0]);
        assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("de", MainApplication.getAppContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Choosing "de" also persists language index 5 under SharedPreKey.LAN.
        assertEquals(5, SharedPrefUtil.getInt(app, SharedPreKey.LAN, 0));
        // A screen built after the change already shows the new locale, so screens opened later
        // follow the switch.
        AbstractActivity screen = Robolectric.buildActivity(AbstractActivity.class).setup().get();
        assertEquals("de", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // A second switch checks that the change is not one-time and that every place updates
        // again.
        module.changeLanguage("es", promise());
        assertEquals("es", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("es", MainApplication.getAppContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
        screen = Robolectric.buildActivity(AbstractActivity.class).setup().get();
        assertEquals("es", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void startsTheNamedScreenWithItsParams() {
        // The params JSON goes through untouched: the intent carries the same string under
        // "params".
        module.startActivityFromJS(AbstractActivity.class.getName(), "{\"sn\":\"2306012345\"}");

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AbstractActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"sn\":\"2306012345\"}", started.getStringExtra("params"));
    }

    @Test
    public void handlePhoneOpensTheDialerWithTheNumber() {
        // Registers a dialer for the exact ACTION_DIAL tel: intent; without it the shadow package
        // manager resolves nothing for that intent.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "DialtactsActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:+493012345")), dialer);

        module.handlePhone("+493012345", promise());

        assertEquals(true, resolved[0]);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:+493012345", started.getDataString());
    }

    @Test
    public void changeFlashLightTurnsTheTorchOn() {
        // Camera "0" reports a flash unit, and the torch state the module sets is read back from
        // the shadow camera manager.
        CameraCharacteristics withFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(withFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameraManager).addCamera("0", withFlash);

        module.changeFlashLight(true, promise());

        assertEquals(true, resolved[0]);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
    }

    @Test
    public void permissionRationaleComesFromTheHostAndSettlesWithoutIt() {
        // The rationale answer is set on the shadow package manager, which the host's rationale
        // check reads.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        module.isShouldShowRequestPermissionDialog(Manifest.permission.CAMERA, promise());
        assertEquals(true, resolved[0]);

        // A plain Activity replaces MainActivity as host; the call must still settle, now with
        // false.
        reactContext.onHostResume(Robolectric.buildActivity(Activity.class).get());
        // Reset so a leftover true from the first call cannot pass the check.
        resolved[0] = "unsettled";
        module.isShouldShowRequestPermissionDialog(Manifest.permission.CAMERA, promise());
        assertEquals(false, resolved[0]);
    }

    @Test
    public void initThirdSdkResolves() {
        module.initThirdSDK(promise());

        assertEquals(true, resolved[0]);
    }
}
