/*
 * Drives the app shell's native modules through the calls the JS bundle makes, printing each
 * result. run makes its own ReactApplicationContext and collects the modules of MainApplication's
 * packages by name. It then shows the launch screen on a host activity and wraps the other calls
 * between onHostResume and onHostPause, so the lifecycle module's Solarman_Resp events can be read
 * from the event recorder on that context. The Wi-Fi and location results depend on Robolectric
 * shadow state set just before each call. Each promise prints its resolve or reject value through
 * the promise helper.
 */
package com.calsaria.deyeicloudcn;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;

import com.calsaria.deyeicloudcn.module.MapLocationReactModule;
import com.calsaria.deyeicloudcn.module.navigation.NavigationModule;
import com.calsaria.deyeicloudcn.module.netconfig.wifiInfo.WifiInfoModule;
import com.calsaria.deyeicloudcn.module.rnlocalize.RNLocalizeModule;
import com.calsaria.deyeicloudcn.module.splash.SplashScreen;
import com.calsaria.deyeicloudcn.module.splash.SplashScreenModule;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.GeocoderStandIn;
import standin.JsEvents;

/**
 * The app shell's calls, as the JS bundle makes them: launch screen, lifecycle events, country and style,
 * Wi-Fi info, a location fix, and NativeNavigateMoudle's calls but local mode and logger configuration
 * (their own parts).
 */
public class AppShellExample {

    /**
     * startContext is used only for its application, which must be a MainApplication or the cast
     * throws.
     */
    public static void run(ReactApplicationContext startContext) throws Exception {
        System.out.println("[app shell]");
        MainApplication app = (MainApplication) startContext.getApplicationContext();
        // A context of its own, whose modules are made once, as React Native makes them: the lifecycle
        // module listens to its context from the start.
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        // Attached before any module is made or any host event fires, so the Solarman_Resp read
        // after onHostResume has been recorded.
        JsEvents js = JsEvents.attach(reactContext);
        Map<String, NativeModule> modules = modules(app, reactContext);

        // The host screen shows the launch screen at its start; its React Native start needs the JS engine.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).get();
        SplashScreen.show(host);
        // Resuming the context makes the lifecycle module emit Solarman_Resp, which the next line
        // reads back.
        reactContext.onHostResume(host);
        System.out.println("  NativeLifecycleModule -> Solarman_Resp " + js.last("Solarman_Resp").data);
        ((SplashScreenModule) modules.get("SplashScreen")).hide();
        // The launch screen is the latest dialog Robolectric recorded, so its isShowing reports
        // whether hide() dismissed it.
        System.out.println("  SplashScreen.hide() -> launch screen showing: " + ShadowDialog.getLatestDialog().isShowing());

        RNLocalizeModule localize = (RNLocalizeModule) modules.get("LocalizeManager");
        localize.getCountry(promise("  LocalizeManager.getCountry()"));
        // The callback prints checkIsDark(app), which reads back the style that passData saved for
        // the application.
        localize.passData(JavaOnlyMap.of("isDark", 1, "isAuto", 0),
                args -> System.out.println("  LocalizeManager.passData({isDark: 1, isAuto: 0}) -> callback; saved style dark: "
                        + RNLocalizeModule.checkIsDark(app)));

        // The phone is on the plant's Wi-Fi.
        WifiInfo connection = ShadowWifiInfo.newInstance();
        // The shadow connection is filled in before it is handed to the WifiManager shadow, so
        // getWifiInfo reads these values.
        shadowOf(connection).setSSID("Plant-Office");
        shadowOf(connection).setBSSID("a4:2b:b0:11:22:33");
        shadowOf(connection).setNetworkId(1);
        shadowOf(connection).setFrequency(2437);
        shadowOf(connection).setInetAddress(InetAddress.getByName("192.168.1.23"));
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on before the connection info is set, so the manager reports an
        // enabled radio with this connection.
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setConnectionInfo(connection);
        ((WifiInfoModule) modules.get("WifiInfo")).getWifiInfo(promise("  WifiInfo.getWifiInfo()"));

        // The user allows location; the device has GPS on and gets a fix near a place the geocoder knows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted and GPS is enabled before startLocation, so the module can
        // register for updates.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The geocoder gets a place close to the coming fix, so the reported location can carry an
        // address.
        GeocoderStandIn.addPlace(31.2304, 121.4737, "People's Square, Huangpu, Shanghai");
        ((MapLocationReactModule) modules.get("EleRNLocation")).startLocation(JavaOnlyMap.of());
        // The fix lies 0.0006° north and 0.0003° east of the added place.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2310);
        fix.setLongitude(121.4740);
        fix.setTime(System.currentTimeMillis());
        // Both timestamps are set to now, so the fix is a current one.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        // Idling the main looper delivers the simulated fix to the listener, so the event exists
        // before js.last reads it.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  EleRNLocation.startLocation({}) -> onLocationChangedEvent " + js.last("onLocationChangedEvent").data);

        NavigationModule navigation = (NavigationModule) modules.get("NativeNavigateMoudle");
        navigation.getChannelValue(promise("  NativeNavigateMoudle.getChannelValue()"));
        navigation.getAppMetaData("CHANNEL_VALUE", promise("  NativeNavigateMoudle.getAppMetaData('CHANNEL_VALUE')"));
        // After the switch to German, the app's first configured locale is printed; the next call
        // returns it to English for the steps that follow.
        navigation.changeLanguage("de", promise("  NativeNavigateMoudle.changeLanguage('de')"));
        System.out.println("    app language now: " + app.getResources().getConfiguration().getLocales().get(0));
        navigation.changeLanguage("en", promise("  NativeNavigateMoudle.changeLanguage('en')"));
        navigation.checkIsSupportLocation(promise("  NativeNavigateMoudle.checkIsSupportLocation()"));
        navigation.changeFlashLight(true, promise("  NativeNavigateMoudle.changeFlashLight(true)"));
        navigation.isShouldShowRequestPermissionDialog(Manifest.permission.CAMERA,
                promise("  NativeNavigateMoudle.isShouldShowRequestPermissionDialog('android.permission.CAMERA')"));
        navigation.handlePhone("+493012345", promise("  NativeNavigateMoudle.handlePhone('+493012345')"));
        navigation.initThirdSDK(promise("  NativeNavigateMoudle.initThirdSDK()"));
        // The started intent is read from the host activity's shadow below, the activity that
        // onHostResume handed to the context.
        navigation.startActivityFromJS("com.calsaria.deyeicloudcn.base.AbstractActivity", "{}");
        System.out.println("  NativeNavigateMoudle.startActivityFromJS('com.calsaria.deyeicloudcn.base.AbstractActivity', '{}') -> started "
                + shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Pausing emits a second Solarman_Resp; js.last returns the newest one.
        reactContext.onHostPause();
        System.out.println("  NativeLifecycleModule -> Solarman_Resp " + js.last("Solarman_Resp").data);
    }

    /**
     * Resolve prints the first argument; reject prints the same with "rejected" in front.
     */
    private static PromiseImpl promise(String call) {
        return new PromiseImpl(args -> System.out.println(call + " -> " + args[0]),
                args -> System.out.println(call + " -> rejected " + args[0]));
    }

    /** The modules of MainApplication's packages, by the names JS looks them up by. */
    private static Map<String, NativeModule> modules(MainApplication app, ReactApplicationContext reactContext) throws Exception {
        // getPackages is not public on ReactNativeHost, so it is looked up and made accessible by
        // reflection.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        Map<String, NativeModule> modules = new HashMap<>();
        for (Object p : (List<?>) getPackages.invoke(app.getReactNativeHost())) {
            // MainReactPackage's modules are left out; only the app's own packages are asked for
            // modules.
            if (!(p instanceof MainReactPackage)) {
                for (NativeModule module : ((ReactPackage) p).createNativeModules(reactContext)) {
                    // When two modules share a name, the one made later replaces the earlier one
                    // in the map.
                    modules.put(module.getName(), module);
                }
            }
        }
        return modules;
    }
}
