/*
 * Relays the host's resume and pause events to JavaScript. The constructor registers the module as
 * a lifecycle listener on its React context, and each resume or pause then sends one event whose
 * map has a "lifecycle" entry naming the callback. Destroy sends nothing.
 */
package com.calsaria.deyeicloudcn.module.lifecycle;

import com.calsaria.deyeicloudcn.util.RNUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;

public class LifecycleModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private ReactApplicationContext mReactContext;

    public LifecycleModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
        // Registering here is what makes React call onHostResume and onHostPause; without it no
        // events reach JavaScript.
        this.mReactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "NativeLifecycleModule";
    }

    @Override
    public void onHostResume() {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("lifecycle", "onHostResume");
        RNUtil.sendEvent(this.mReactContext, "Solarman_Resp", writableMap);
    }

    @Override
    public void onHostPause() {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("lifecycle", "onHostPause");
        RNUtil.sendEvent(this.mReactContext, "Solarman_Resp", writableMap);
    }

    @Override
    public void onHostDestroy() {

    }
}
