// Stand-in for JCore's JCollectionAuth (JPush's core SDK is not served on Maven Central): keeps whether the
// user has allowed the SDK to collect device data.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean auth;

    public static void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }
}
