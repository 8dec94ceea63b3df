/*
 * Shows how the two chart managers from ChartsModulePackage turn JS props into charts. run builds
 * a line chart of 25 hourly points and a bar chart of 12 monthly points, each with two data sets,
 * through show, which creates, props, lays out and draws each view. It then prints the data the
 * charts hold and the recorded events. After clearing the events, it taps one x value on each
 * chart, so the second print lists only the selection events.
 */
package com.calsaria.deyeicloudcn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.calsaria.deyeicloudcn.module.rnCharts.ChartsModulePackage;
import com.calsaria.deyeicloudcn.module.rnCharts.MPBarChart;
import com.calsaria.deyeicloudcn.module.rnCharts.MPLineChart;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.ChartData;

import standin.JsEvents;

/**
 * The charts' part of the start: the bundle shows RNLineChart (one day) and RNBarChart (one year),
 * each made by its manager with two data sets, then the user selects a point on each; prints what
 * the charts hold and the events they send to JS.
 */
final class ChartsExample {

    static void run(ReactApplicationContext reactContext) {
        ThemedReactContext context = new ThemedReactContext(reactContext, reactContext);
        // The recorder is attached to the themed context the views are created in, so the events
        // they send are captured.
        JsEvents js = JsEvents.attach(context);
        MPLineChart line = null;
        MPBarChart bar = null;
        // Any manager not named RNLineChart falls into the else branch and is cast to MPBarChart,
        // so the package must offer exactly these two kinds.
        for (ViewManager manager : new ChartsModulePackage().createViewManagers(reactContext)) {
            if (manager.getName().equals("RNLineChart")) {
                JavaOnlyArray pv = new JavaOnlyArray(), load = new JavaOnlyArray();
                // Hours 0 to 24 inclusive give 25 points, with x in seconds of the day; PV is
                // 5·sin((h−6)/13·π) clipped at 0, so it is zero outside hours 6–19 and 4.96 at
                // noon (sin 6π/13 ≈ 0.993).
                for (int hour = 0; hour <= 24; hour++) {
                    pv.pushMap(point(hour * 3600, Math.max(0, 5 * Math.sin((hour - 6) / 13.0 * Math.PI)), hour * 3600));
                    load.pushMap(point(hour * 3600, 1 + 0.8 * Math.cos(hour / 4.0), hour * 3600));
                }
                // The x axis spans the 86400 seconds of a day with 900-second granularity, which
                // is a label every 15 minutes at most.
                line = (MPLineChart) show(manager, context, 101, JavaOnlyMap.of("periodType", 1,
                        "dataSets", JavaOnlyMap.of("name", "2026-12-15", "datas", JavaOnlyArray.of(
                                JavaOnlyMap.of("name", "PV", "color", "#F5A623", "datas", pv),
                                JavaOnlyMap.of("name", "Load", "color", "#3D7EFF", "datas", load))),
                        "xAxisConfig", JavaOnlyMap.of("min", 0d, "max", 86400d, "granularity", 900d, "centerLabelEnabled", false),
                        "leftAxisConfig", JavaOnlyMap.of("enable", true, "unit", "kW", "digits", 1, "min", 0d, "max", 6d)));
            } else {
                JavaOnlyArray produced = new JavaOnlyArray(), used = new JavaOnlyArray();
                for (int month = 1; month <= 12; month++) {
                    // Produced peaks between June and July: month 6 gives 300 + 350·sin(5π/11) ≈
                    // 646.4, under the axis max of 700, while January and December both give 300.
                    produced.pushMap(point(month, 300 + 350 * Math.sin((month - 1) / 11.0 * Math.PI), month));
                    used.pushMap(point(month, 250 + 100 * Math.sin((month - 1) / 11.0 * Math.PI), month));
                }
                bar = (MPBarChart) show(manager, context, 102, JavaOnlyMap.of("periodType", 3,
                        "dataSets", JavaOnlyMap.of("name", "2026", "datas", JavaOnlyArray.of(
                                JavaOnlyMap.of("name", "Produced", "color", "#F5A623", "valueColor", "#333333", "datas", produced),
                                JavaOnlyMap.of("name", "Used", "color", "#3D7EFF", "valueColor", "#333333", "datas", used))),
                        "leftAxisConfig", JavaOnlyMap.of("enable", true, "unit", "kWh", "min", 0d, "max", 700d)));
            }
        }
        // line and bar are set only when both managers were found, so these reads need both.
        print("RNLineChart", line.getLineChart().getLineData());
        print("RNBarChart", bar.getBarChart().getBarData());
        System.out.println("  shown: " + js.events);
        js.events.clear();
        // getPixelForX turns noon (43200 s) into a screen x, which works only because show laid
        // the chart out first.
        tap(line.getLineChart(), line.getLineChart().getPixelForX(12 * 3600));
        // 6.3 falls nearest the June bar at x = 6.
        tap(bar.getBarChart(), bar.getBarChart().getPixelForX(6.3f));
        System.out.println("  selected 12:00 and June: " + js.events);
    }

    /**
     * y is rounded to two decimals (4.9635 becomes 4.96), and the timestamp adds timeStamp
     * seconds, as milliseconds, to a fixed base.
     */
    private static JavaOnlyMap point(double x, double y, double timeStamp) {
        double value = Math.round(y * 100) / 100.0;
        return JavaOnlyMap.of("x", x, "y", value, "value", value, "timeStamp", 1765756800000d + timeStamp * 1000);
    }

    /** As React Native does: makes the view and sets its props; then the screen lays it out and draws it. */
    private static View show(ViewManager manager, ThemedReactContext context, int tag, JavaOnlyMap props) {
        // Created with no initial props, state or responder; all props come through
        // updateProperties next.
        View view = manager.createView(tag, context, null, null, null);
        manager.updateProperties(view, new ReactStylesDiffMap(props));
        // An exact 800×480 measure gives the chart a real content area, without which pixel
        // mapping and touches would not land on data.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 480);
        view.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static void print(String name, ChartData<?> data) {
        StringBuilder b = new StringBuilder("  " + name + " holds");
        for (int i = 0; i < data.getDataSets().size(); i++) {
            b.append(' ').append(data.getDataSets().get(i).getLabel()).append(" (")
                    .append(data.getDataSets().get(i).getEntryCount()).append(" points)");
        }
        System.out.println(b);
    }

    private static void tap(BarLineChartBase<?> chart, float x) {
        // Down then up at the same spot, at y 240 (mid-height), reads as a tap rather than a drag.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events carry time 0, so no time passes between them to count as a long press.
            MotionEvent e = MotionEvent.obtain(0, 0, action, x, 240, 0);
            chart.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
