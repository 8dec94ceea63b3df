// Stand-in for JPush's JPushInterface (the push SDK is not served on Maven Central, and its push server
// can't be reached here): the members the app calls. It keeps the debug flag and the context it is started
// with and logs the start; no push connection is made.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;
    private static Context appContext;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debugMode) {
            Log.d("JPushInterface", "init " + appContext.getPackageName());
        }
    }
}
