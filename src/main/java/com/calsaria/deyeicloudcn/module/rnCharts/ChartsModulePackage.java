/*
 * Registers the chart views with React Native. It exposes no native modules and hands the bridge
 * two view managers, one for line charts and one for bar charts, both built with the same
 * application context.
 */
package com.calsaria.deyeicloudcn.module.rnCharts;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartsModulePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // 这里还不使用原生的方法，所以本处return一个空的列表
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // 注册折线图和柱状图的ViewManager
        return Arrays.<ViewManager>asList(
                new RNLineChartManager(reactContext),
                new RNBarChartManager(reactContext)
        );
    }
}
