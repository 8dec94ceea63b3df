/*
 * Exposes a one-shot device location lookup to React Native JavaScript as the native module
 * "EleRNLocation". When JavaScript calls startLocation, the module checks that a location
 * permission is granted and asks the fused location provider for a single high-accuracy fix. When
 * that task succeeds, it builds a map with the coordinates and, if geocoding finds one, an address
 * line. The map reaches JavaScript as an "onLocationChangedEvent" device event rather than as a
 * return value or promise, so callers must subscribe to that event before starting.
 */
package com.calsaria.deyeicloudcn.module;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

public class MapLocationReactModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    private static final String MODULE_NAME = "EleRNLocation";
    /**
     * Used for the permission checks, the location client, the geocoder and the event emitter.
     */
    private final ReactApplicationContext mReactContext;
    private FusedLocationProviderClient mLocationClient;
    private boolean needDetail = false;
    /**
     * Holds the task of the latest request, and each startLocation call replaces it.
     */
    private Task<Location> task;
    private boolean isAutoConvertSystem = true;

    public MapLocationReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    /**
     * Events go through the RCTDeviceEventEmitter JS module, so they reach only listeners
     * registered in JavaScript under the same event name.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        if (mReactContext != null) {
            mReactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @Override
    public Map<String, Object> getConstants() {
        // No constants are exported, so JavaScript sees an empty object.
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }

    //开始定位
    @ReactMethod
    public void startLocation(@Nullable ReadableMap config) {
        // A new client is created on every call.
        mLocationClient = LocationServices.getFusedLocationProviderClient(mReactContext);
        // The request proceeds if either fine or coarse permission is granted. With neither, the
        // method returns with no request and no event, and it does not ask for permission itself.
        if (ActivityCompat.checkSelfPermission(mReactContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mReactContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            return;
        }
        // The token never reports cancellation and returns null when a listener registers, so the
        // request cannot be cancelled from here.
        task = mLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, new CancellationToken() {
                    @Override
                    public CancellationToken onCanceledRequested(OnTokenCanceledListener onTokenCanceledListener) {
                        return null;
                    }

                    @Override
                    public boolean isCancellationRequested() {
                        return false;
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // The provider may deliver a null location, which yields an empty map that
                        // is still emitted. Only a success listener is attached, so a failed
                        // request sends no event.
                        sendEvent("onLocationChangedEvent", mapLocationToObject(location));
                    }
                });
    }

    @ReactMethod
    public void destroyLocation() {
    }


    @ReactMethod
    public void stopLocation() {

    }

    /**
     * Builds the JS payload. A fix always carries its coordinates; the address is added only when
     * geocoding finds one. A null location gives an empty map.
     */
    private WritableMap mapLocationToObject(Location location){
        WritableMap targetLocation = Arguments.createMap();
        Geocoder geocoder = new Geocoder(mReactContext, Locale.getDefault());

        if(location!= null){
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            targetLocation.putDouble("latitude",latitude);
            targetLocation.putDouble("longitude",longitude);
            // These two entries carry fixed values that are sent with every fix, whatever its
            // coordinates.
            targetLocation.putInt("local",2);
            targetLocation.putBoolean("isInChina",false);
            try {
                // Asks for at most one result. An IOException from the geocoder is caught below,
                // so the event still carries the coordinates, just without an address.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1); // 获取一个地址
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    String addressString = address.getAddressLine(0); // 获取完整的地址信息
                    targetLocation.putString("address",addressString);
                    //打印
                    Log.e("====onLocation","latitude:"+latitude+"  longitude:"+longitude+" address:"+addressString);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return targetLocation;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

}
