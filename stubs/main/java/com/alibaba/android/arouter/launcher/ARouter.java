// Stand-in for ARouter's launcher (the real route table is built by a Gradle plugin that this build
// lacks): build(path, group) gives a Postcard that finds its target by the route the target declares.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static Context context;

    public static void init(Application application) {
        context = application;
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path, String group) {
        return new Postcard(context, path, group);
    }
}
