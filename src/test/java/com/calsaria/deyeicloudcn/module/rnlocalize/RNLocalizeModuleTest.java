/*
 * Tests the "LocalizeManager" module, picked by name from AppReactPackage. passData saves the dark
 * and auto style flags, which the static checkIsDark and checkIsAuto read back, and sets
 * AppCompatDelegate's night mode. With auto on, a night system configuration wins over a saved
 * light style. For a Spanish Latin America locale, getCountry resolves "UN".
 */
package com.calsaria.deyeicloudcn.module.rnlocalize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.calsaria.deyeicloudcn.base.AbstractActivity;
import com.calsaria.deyeicloudcn.module.AppReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RNLocalizeModuleTest {
    private Application app;
    private RNLocalizeModule module;
    /**
     * Kept so tearDown can destroy a screen a test started.
     */
    private ActivityController<AbstractActivity> screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        for (NativeModule m : new AppReactPackage().createNativeModules(new ReactApplicationContext(app))) {
            if (m.getName().equals("LocalizeManager")) {
                module = (RNLocalizeModule) m;
            }
        }
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.destroy();
        }
        // The default night mode is process-wide static state, so it is reset to stop it leaking
        // into the next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    @Test
    public void savedStyleReadsBackAndTheScreensFollowIt() {
        // A started screen is alive while the style changes, as in the app.
        screen = Robolectric.buildActivity(AbstractActivity.class).setup();
        boolean[] called = {false};
        // isDark 1 with isAuto 0 must call back, read back as dark and not auto, and switch night
        // mode to YES.
        module.passData(JavaOnlyMap.of("isDark", 1, "isAuto", 0), args -> called[0] = true);

        assertTrue(called[0]);
        assertTrue(RNLocalizeModule.checkIsDark(app));
        assertFalse(RNLocalizeModule.checkIsAuto(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    @Config(qualifiers = "night")
    public void autoStyleFollowsTheSystemOverTheSavedOne() {
        // The saved style says light, but auto is on and the test runs with the night qualifier,
        // so dark is reported.
        module.passData(JavaOnlyMap.of("isDark", 0, "isAuto", 1), args -> { });

        assertTrue(RNLocalizeModule.checkIsDark(app));
    }

    @Test
    @Config(qualifiers = "b+es+419")
    public void latinAmericaIsReportedAsUN() {
        Object[] country = new Object[1];
        module.getCountry(new PromiseImpl(args -> country[0] = args[0], args -> country[0] = args));

        assertEquals("UN", country[0]);
    }
}
