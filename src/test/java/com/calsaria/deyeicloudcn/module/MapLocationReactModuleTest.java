/*
 * Robolectric tests of the location module made by MapLocationReactPackage: with the GPS provider
 * enabled, a fix is simulated on the LocationManager shadow and the event the module sends to JS
 * is read back through JsEvents. Each test calls startLocation, simulates the fix, then idles the
 * main looper so work posted to it runs before the asserts.
 */
package com.calsaria.deyeicloudcn.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GeocoderStandIn;
import standin.JsEvents;

@RunWith(RobolectricTestRunner.class)
public class MapLocationReactModuleTest {
    private Application app;
    private LocationManager locationManager;
    private JsEvents js;
    private MapLocationReactModule module;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabled in every test so that only the permission differs between them.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        js = JsEvents.attach(reactContext);
        NativeModule created = new MapLocationReactPackage().createNativeModules(reactContext).get(0);
        // The package's first module must carry the name JS looks up.
        assertEquals("EleRNLocation", created.getName());
        module = (MapLocationReactModule) created;
    }

    /**
     * Stamps the fix with the current wall time and elapsed time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void aFixComesBackAsTheEventWithItsAddress() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix below lies 0.0001 degrees off the first place on each axis and far from the
        // second, and the assert expects the first place's address.
        GeocoderStandIn.addPlace(52.5219, 13.4132, "Alexanderplatz 1, 10178 Berlin");
        GeocoderStandIn.addPlace(48.8584, 2.2945, "Champ de Mars, 75007 Paris");

        module.startLocation(null);
        shadowOf(locationManager).simulateLocation(fix(52.5220, 13.4133));
        shadowOf(Looper.getMainLooper()).idle();

        ReadableMap event = js.last("onLocationChangedEvent").data;
        assertEquals("Alexanderplatz 1, 10178 Berlin", event.getString("address"));
        assertEquals(52.5220, event.getDouble("latitude"), 1e-9);
        assertEquals(13.4133, event.getDouble("longitude"), 1e-9);
        // For these coordinates the event also carries local as 2 and isInChina as false.
        assertEquals(2, event.getInt("local"));
        assertFalse(event.getBoolean("isInChina"));
    }

    @Test
    public void aFixWithNoAddressStillSendsItsCoordinates() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        module.startLocation(null);
        shadowOf(locationManager).simulateLocation(fix(1.5, 2.5));
        shadowOf(Looper.getMainLooper()).idle();

        ReadableMap event = js.last("onLocationChangedEvent").data;
        // No place is registered, so the event has no address key but still has the coordinates.
        assertFalse(event.hasKey("address"));
        assertEquals(1.5, event.getDouble("latitude"), 1e-9);
        assertEquals(2.5, event.getDouble("longitude"), 1e-9);
    }

    @Test
    public void withoutLocationPermissionNoFixIsAskedFor() {
        // No permission is granted here: no GPS request is registered and no event reaches JS even
        // after a fix.
        module.startLocation(null);
        shadowOf(locationManager).simulateLocation(fix(52.5220, 13.4133));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        assertEquals(null, js.last("onLocationChangedEvent"));
    }
}
