// Stand-in for ARouter's Postcard: a route and its extras. navigation() opens the manifest's activity
// that declares this route (@Route path and group) from the application context; with none, it logs
// that no route matched and opens nothing.
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;

public final class Postcard {
    private final Context context;
    private final String path;
    private final String group;
    private final Bundle extras = new Bundle();

    public Postcard(Context context, String path, String group) {
        this.context = context;
        this.path = path;
        this.group = group;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Object navigation() {
        Class<?> target = find();
        if (target == null) {
            Log.w("ARouter", "There is no route match the path [" + path + "], in group [" + group + "]");
            return null;
        }
        context.startActivity(new Intent(context, target).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return null;
    }

    private Class<?> find() {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                Class<?> c = Class.forName(info.name);
                Route route = c.getAnnotation(Route.class);
                // Here a target is found by loading each activity in the app's manifest and
                // reading its @Route at run time, with exact group equality; the library uses a
                // route table built at compile time instead.
                if (route != null && route.path().equals(path) && route.group().equals(group)) {
                    return c;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            Log.w("ARouter", e);
        }
        return null;
    }
}
