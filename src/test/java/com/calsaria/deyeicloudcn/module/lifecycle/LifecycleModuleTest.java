/*
 * Checks that host resume and pause on a React context reach JS: after AppReactPackage makes its
 * modules on the context, each lifecycle call sends an event whose lifecycle field names that
 * call.
 */
package com.calsaria.deyeicloudcn.module.lifecycle;

import static org.junit.Assert.assertEquals;

import com.calsaria.deyeicloudcn.MainActivity;
import com.calsaria.deyeicloudcn.module.AppReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.JsEvents;

@RunWith(RobolectricTestRunner.class)
public class LifecycleModuleTest {

    @Test
    public void hostResumeAndPauseReachJs() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        JsEvents js = JsEvents.attach(reactContext);
        new AppReactPackage().createNativeModules(reactContext);
        // The activity is only built, not created, and serves just as the host passed to
        // onHostResume.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).get();

        reactContext.onHostResume(host);
        assertEquals("onHostResume", js.last("Solarman_Resp").data.getString("lifecycle"));

        reactContext.onHostPause();
        assertEquals("onHostPause", js.last("Solarman_Resp").data.getString("lifecycle"));
    }
}
