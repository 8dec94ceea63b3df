/*
 * Navigation helpers: one opens a screen for a result, the other closes a screen through the
 * component's activity stack.
 */
package com.draradex.apblecomponent.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AppUtil {

    public static void startActivityForResult_(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void finish_(Activity activity) {
        // Closes through ActivityManager's stack instead of calling finish here.
        ActivityManager.getStackManager().popActivity(activity);
    }
}
