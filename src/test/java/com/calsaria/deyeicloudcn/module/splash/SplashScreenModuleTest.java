/*
 * Checks the launch screen shown over the React Native host activity. setUp builds the activity
 * and a React context, attaches JsEvents to that context, and picks the splash and localize
 * modules out of what AppReactPackage creates. One test shows the screen from the host side and
 * then hides it through the module. The other test saves a dark style through the localize module
 * before the screen is shown. Both tests read the colour of the dialog's first content child, and
 * tearDown hides the screen so its dialog does not carry into the next test.
 */
package com.calsaria.deyeicloudcn.module.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import com.calsaria.deyeicloudcn.MainActivity;
import com.calsaria.deyeicloudcn.module.AppReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.calsaria.deyeicloudcn.module.rnlocalize.RNLocalizeModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.JsEvents;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenModuleTest {
    private MainActivity activity;
    private ReactApplicationContext reactContext;
    private SplashScreenModule splash;
    private RNLocalizeModule localize;

    @Before
    public void setUp() {
        // The React Native host screen, attached but not started: its start needs React Native's JS engine.
        activity = Robolectric.buildActivity(MainActivity.class).get();
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        JsEvents.attach(reactContext);
        // Modules are matched by type, not by position, so the package's order does not matter; a
        // field stays null if no module of its type is returned.
        for (NativeModule m : new AppReactPackage().createNativeModules(reactContext)) {
            if (m instanceof SplashScreenModule) {
                splash = (SplashScreenModule) m;
            } else if (m instanceof RNLocalizeModule) {
                localize = (RNLocalizeModule) m;
            }
        }
    }

    @After
    public void tearDown() {
        SplashScreen.hide(activity);
    }

    /**
     * Takes the latest dialog's content view and reads its first child's fill colour; this throws
     * ClassCastException if that background is not a GradientDrawable.
     */
    private int launchColor() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((GradientDrawable) content.getChildAt(0).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void hostShowsTheLaunchScreenAndJsHidesIt() {
        SplashScreen.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getColor(com.calsaria.deyeicloudcn.R.color.splashscreen_background), launchColor());

        // The context is given a resumed host activity before the module's hide runs, so hide has
        // an activity to act on.
        reactContext.onHostResume(activity);
        splash.hide();

        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSavedDarkStyleShowsTheDarkLaunchScreen() {
        // isDark is passed as the number 1 and the callback ignores its arguments; the screen
        // shown afterwards must use the colour asserted below, not the resource colour the first
        // test expects.
        localize.passData(JavaOnlyMap.of("isDark", 1), args -> { });

        SplashScreen.show(activity);

        assertEquals(0xFF1E2630, launchColor());
    }
}
