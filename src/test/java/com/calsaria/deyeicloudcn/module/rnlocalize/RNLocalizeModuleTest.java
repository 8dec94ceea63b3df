package com.calsaria.deyeicloudcn.module.rnlocalize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calsaria.deyeicloudcn.event.StyleEvent;
import com.calsaria.deyeicloudcn.module.AppReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RNLocalizeModuleTest {
    private Application app;
    private RNLocalizeModule module;
    private final List<StyleEvent> styleEvents = new ArrayList<>();

    @Subscribe
    public void onStyleEvent(StyleEvent event) {
        styleEvents.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        for (NativeModule m : new AppReactPackage().createNativeModules(new ReactApplicationContext(app))) {
            if (m.getName().equals("LocalizeManager")) {
                module = (RNLocalizeModule) m;
            }
        }
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void savedStyleReadsBackAndIsAnnounced() {
        boolean[] called = {false};
        module.passData(JavaOnlyMap.of("isDark", 1, "isAuto", 0), args -> called[0] = true);

        assertTrue(called[0]);
        assertTrue(RNLocalizeModule.checkIsDark(app));
        assertFalse(RNLocalizeModule.checkIsAuto(app));
        assertEquals(1, styleEvents.size());
        assertTrue(styleEvents.get(0).isDark);
    }

    @Test
    @Config(qualifiers = "night")
    public void autoStyleFollowsTheSystemOverTheSavedOne() {
        module.passData(JavaOnlyMap.of("isDark", 0, "isAuto", 1), args -> { });

        assertTrue(RNLocalizeModule.checkIsDark(app));
        assertTrue(styleEvents.get(0).isDark);
    }

    @Test
    @Config(qualifiers = "b+es+419")
    public void latinAmericaIsReportedAsUN() {
        Object[] country = new Object[1];
        module.getCountry(new PromiseImpl(args -> country[0] = args[0], args -> country[0] = args));

        assertEquals("UN", country[0]);
    }
}
