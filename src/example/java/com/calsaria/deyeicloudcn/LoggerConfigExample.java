package com.calsaria.deyeicloudcn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calsaria.deyeicloudcn.help.BaseUrlHelper;
import com.calsaria.deyeicloudcn.module.navigation.NavigationModule;
import com.draradex.configlib.R;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.ApLoggerStandIn;
import standin.CloudServer;
import standin.MainLooperWait;

/**
 * [logger Wi-Fi configuration]: what the JS bundle calls on NativeNavigateMoudle, startConfig, for a logger in
 * AP mode, then what the user does on the screens it opens: the Wi-Fi form, then the configuring screen, which
 * gives the logger stand-in (on 127.0.0.1) the Wi-Fi and checks through the cloud stand-in that it came back.
 */
final class LoggerConfigExample {
    private static final String SN = "2712345678";
    private static final String TOKEN = "bearer igen-7f3a";

    private LoggerConfigExample() {
    }

    static void run(ReactApplicationContext reactContext) throws Exception {
        CloudServer cloud = new CloudServer(TOKEN);
        cloud.addDevice(SN, 1765850000L, Collections.<String, Object>singletonMap("ssid", "OldWifi"));
        ApLoggerStandIn logger = new ApLoggerStandIn(SN, cloud).network("HomeWifi", "secret123");
        logger.start();
        System.setProperty("logger.host", "127.0.0.1");
        // The cloud's base URL, as JS saved it before (toLocalMode)
        BaseUrlHelper.saveBaseUrlFromRN(cloud.url());
        try {
            new NavigationModule(reactContext).startConfig(SN, "COLLECTOR", "1", "LSW", "Deye", "", "", "en", "uid-1",
                    "sys-9f2", TOKEN, JavaOnlyArray.of(JavaOnlyMap.of("type", "DOC", "fileUrl", "https://docs.example/ap.pdf", "scene", "wifiAP")));
            Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("NativeNavigateMoudle.startConfig -> " + route.getComponent().getShortClassName());
            Activity form = Robolectric.buildActivity(
                    Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class), route).setup().get();
            ((EditText) form.findViewById(R.id.etSsid)).setText("HomeWifi");
            ((EditText) form.findViewById(R.id.etPassword)).setText("secret123");
            form.findViewById(R.id.btnNext).performClick();
            Intent next = shadowOf(form).getNextStartedActivity();
            String screenClass = reactContext.getPackageManager().resolveActivity(next, 0).activityInfo.name;
            System.out.println("  form -> " + screenClass);
            Activity screen = Robolectric.buildActivity(Class.forName(screenClass).asSubclass(Activity.class), next).setup().get();
            MainLooperWait.until(() -> screen.findViewById(R.id.btnDone).isShown(), 60000);
            System.out.println("  " + ((TextView) screen.findViewById(R.id.tvStatus)).getText());
        } finally {
            System.clearProperty("logger.host");
            logger.stop();
            cloud.stop();
        }
    }
}
