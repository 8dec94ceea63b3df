/*
 * The application object. It sets up process-wide libraries when the process starts, gives the
 * React Native host its package list, and keeps a static context for other code. onCreate fills
 * instance and appContext first, so getAppContext returns null only before onCreate has run.
 * refreshAppContext and initThirdSDK both depend on those fields, so they belong after onCreate.
 * SDK setup has two steps: an early pre-initialisation at launch, and the full one in
 * initThirdSDK.
 */
package com.calsaria.deyeicloudcn;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calsaria.deyeicloudcn.help.BuglyHelper;
import com.calsaria.deyeicloudcn.help.LanguageHelper;
import com.calsaria.deyeicloudcn.help.SdkHelper;
import com.calsaria.deyeicloudcn.module.AppReactPackage;
import com.calsaria.deyeicloudcn.module.MapLocationReactPackage;
import com.calsaria.deyeicloudcn.module.netconfig.belderix.FogConfigNetPackage;
import com.calsaria.deyeicloudcn.module.netconfig.igen.IgenConfigNetPackage;
import com.calsaria.deyeicloudcn.module.netconfig.wifiInfo.WifiInfoPackage;
import com.calsaria.deyeicloudcn.module.rnCharts.ChartsModulePackage;
import com.calsaria.deyeicloudcn.module.systemLayout.SystemLayoutModulePackage;
import com.draradex.basecomponent.util.SupportLanguageHelper;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private static MainApplication instance;
    private static Context appContext;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, React Native loads the JS bundle packaged in the app
            // instead of asking a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // MainReactPackage supplies React Native's core modules. Each following package adds
            // this app's native modules and view managers.
            return Arrays.asList(
                    new MainReactPackage(),
                    new AppReactPackage(),
                    new MapLocationReactPackage(),
                    new WifiInfoPackage(),
                    new ChartsModulePackage(),
                    new IgenConfigNetPackage(),
                    new FogConfigNetPackage(),
                    new SystemLayoutModulePackage());
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics point to the application, so refreshAppContext can later return appContext
        // to this same object.
        instance = this;
        appContext = this;
        // The languages LanguageUtil maps the saved language type through.
        SupportLanguageHelper.getInstance().setSupportLanguageTypeList(LanguageHelper.formatSupportLanguageTypeList());
        // Prepares native library loading for React Native before any of its code loads them.
        SoLoader.init(this, false);
        ARouter.init(this);
        // Only the early part of SDK setup runs at launch. The rest waits for initThirdSDK.
        SdkHelper.INSTANCE.preInitSdk(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * After a language change getAppContext() hands out the application itself, whose resources
     * LanguageHelper has just updated. A context made from a configuration would share its resources
     * with screens opened in that language, and the next change would update them in place.
     */
    public static void refreshAppContext() {
        appContext = instance;
    }

    public static void initThirdSDK() {
        // Reads appContext, so it must come after onCreate, or both helpers receive null.
        SdkHelper.INSTANCE.initSdk(appContext);
        BuglyHelper.initBugly(appContext);
    }
}
