/*
 * Builds line and bar chart views through the managers ChartsModulePackage registers, sets their
 * props as a ReactStylesDiffMap, and lays each view out at 800 by 480. Drawing each view to a
 * bitmap gives it the geometry needed for pixel conversion and touch handling. Synthetic touches
 * then produce the JS events JsEvents records, "highlightChanged" and "gestureChangeDate", which
 * the tests read back. The helpers make data sets in the bundle's shape, with each point's
 * timeStamp a fixed base plus x. The tests cover the default selection, the placeholders for empty
 * data, rescaling after the placeholder, drag-to-change-date, keeping a selection across new data,
 * and refusing a set with no colour.
 */
package com.calsaria.deyeicloudcn.module.rnCharts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.JsEvents;

/** The charts as the JS bundle uses them: views made by the registered managers, props set, touched. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    private ThemedReactContext context;
    private JsEvents js;
    private RNLineChartManager lineManager;
    private RNBarChartManager barManager;

    @Before
    public void setUp() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // createView needs a ThemedReactContext; here it wraps the same React context for both
        // arguments.
        context = new ThemedReactContext(reactContext, reactContext);
        js = JsEvents.attach(context);
        List<ViewManager> managers = new ChartsModulePackage().createViewManagers(reactContext);
        // Managers are taken by position, line at 0 and bar at 1; a change in the package's order
        // breaks these casts.
        lineManager = (RNLineChartManager) managers.get(0);
        barManager = (RNBarChartManager) managers.get(1);
    }

    /** A data set as the bundle sends it: points {x, y, value, timeStamp}. */
    static JavaOnlyMap set(String name, String color, double... xy) {
        JavaOnlyArray points = new JavaOnlyArray();
        // xy alternates x then y, so an odd count throws ArrayIndexOutOfBoundsException; value
        // copies y, and timeStamp is 1700000000000 plus x, e.g. x 3600 gives 1700000003600.
        for (int i = 0; i < xy.length; i += 2) {
            points.pushMap(JavaOnlyMap.of("x", xy[i], "y", xy[i + 1], "value", xy[i + 1], "timeStamp", 1700000000000d + xy[i]));
        }
        return JavaOnlyMap.of("name", name, "color", color, "datas", points);
    }

    static JavaOnlyMap props(Object... keysAndValues) {
        return JavaOnlyMap.of(keysAndValues);
    }

    private <V extends View> V show(ViewManager<V, ?> manager, int tag, JavaOnlyMap props) {
        // Null props and state at creation; all props arrive through updateProperties next.
        V view = manager.createView(tag, context, null, null, null);
        manager.updateProperties(view, new ReactStylesDiffMap(props));
        // Measure, layout and draw must run before getPixelForX or touches give usable positions.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 480);
        view.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static void touch(View chart, int action, float x) {
        // Every touch is at y 200, inside the 480-pixel-high view; only x varies.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, 200, 0);
        chart.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(BarLineChartBase<?> chart, float x) {
        touch(chart, MotionEvent.ACTION_DOWN, x);
        touch(chart, MotionEvent.ACTION_UP, x);
    }

    private ReadableMap highlight() {
        // Takes the newest event of that name; this throws NullPointerException if none was sent.
        return js.last("highlightChanged").data.getMap("highlight");
    }

    private MPLineChart day(int tag) {
        // Day view, periodType 1, two sets at x 0, 3600 and 7200; the Load colour has no leading
        // '#' and is still accepted.
        return show(lineManager, tag, props("periodType", 1, "dataSets", props("name", "day", "datas", JavaOnlyArray.of(
                set("PV", "#F5A623", 0, 0, 3600, 2.5, 7200, 4),
                set("Load", "3D7EFF", 0, 1, 3600, 1.5, 7200, 2))),
                "leftAxisConfig", props("enable", true, "unit", "kW", "digits", 1)));
    }

    @Test
    public void lineChartShowsTheDayAndSendsTheSelectedPoint() {
        MPLineChart view = day(11);
        assertEquals(2, view.getLineChart().getLineData().getDataSets().size());
        assertEquals(3, view.getLineChart().getLineData().getDataSets().get(1).getEntryCount());
        // Without a selection, the last point with a value is selected
        assertEquals(4, highlight().getDouble("PV"), 0);

        // A tap 3 pixels right of x 3600 still selects that point, giving PV 2.5 and Load 1.5.
        tap(view.getLineChart(), view.getLineChart().getPixelForX(3600) + 3);

        ReadableMap h = highlight();
        assertEquals(11, js.last("highlightChanged").viewId);
        assertEquals(2.5, h.getDouble("PV"), 0);
        assertEquals(1.5, h.getDouble("Load"), 0);
        // The line chart sends timeStamp as a plain integer string.
        assertEquals("1700000003600", h.getString("timeStamp"));
        assertEquals(1, h.getInt("periodType"));
    }

    @Test
    public void barChartShowsTheYearAndSendsTheSelectedMonth() {
        // Year view, periodType 3, months 1 to 3 with two bars per month.
        MPBarChart view = show(barManager, 12, props("periodType", 3, "dataSets", props("name", "year", "datas", JavaOnlyArray.of(
                set("Produced", "#F5A623", 1, 310, 2, 280, 3, 420),
                set("Used", "#3D7EFF", 1, 200, 2, 260, 3, 300))),
                "leftAxisConfig", props("enable", true, "unit", "kWh")));
        assertEquals(2, view.getBarChart().getBarData().getDataSets().size());

        // Month 2's group spans x 2..3
        tap(view.getBarChart(), view.getBarChart().getPixelForX(2.3f));

        ReadableMap h = highlight();
        assertEquals(280, h.getDouble("Produced"), 0);
        assertEquals(260, h.getDouble("Used"), 0);
        assertEquals(2, h.getDouble("x"), 0);
        // Unlike the line chart, the bar chart sends timeStamp in Double.toString form:
        // 1700000000000 plus x 2.
        assertEquals("1.700000000002E12", h.getString("timeStamp"));
        assertEquals(3, h.getInt("periodType"));
    }

    @Test
    public void emptyDataShowsThePlaceholderAndSendsNoSelection() {
        MPLineChart line = show(lineManager, 13, props("dataSets", props("name", "day", "datas", new JavaOnlyArray())));
        // A dataSets map with no name or datas also counts as empty data.
        MPBarChart bar = show(barManager, 14, props("periodType", 3, "dataSets", props()));
        tap(line.getLineChart(), 400);
        tap(bar.getBarChart(), 400);

        assertTrue(line.isEmptyData() && bar.isEmptyData());
        assertEquals("empty", line.getLineChart().getLineData().getDataSets().get(0).getLabel());
        IBarDataSet placeholder = bar.getBarChart().getBarData().getDataSets().get(0);
        // The empty bar chart shows 12 transparent bars, and the label at 12.5 reads "12".
        assertEquals(12, placeholder.getEntryCount());
        assertEquals(Color.TRANSPARENT, placeholder.getColor());
        assertEquals("12", bar.getBarChart().getXAxis().getFormattedLabel(12.5f));
        // Taps on empty charts send no selection at all.
        assertNull(js.last("highlightChanged"));

        // Data after the placeholder takes its own scale, not the placeholder's 0 to 100
        lineManager.setDataSets(line, props("name", "day", "datas", JavaOnlyArray.of(set("PV", "#F5A623", 0, 0, 3600, 250))));
        barManager.setDataSets(bar, props("name", "year", "datas", JavaOnlyArray.of(set("Produced", "#F5A623", 1, 310))));
        line.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
        bar.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
        // The axis maximum covers the new 250 and 310 values, so the placeholder's range was not
        // kept.
        assertTrue(line.getLineChart().getAxisLeft().mAxisMaximum >= 250);
        assertTrue(bar.getBarChart().getAxisLeft().mAxisMaximum >= 310);
    }

    @Test
    public void dragPastTheEdgeAsksForTheNextOrPreviousDate() {
        BarLineChartBase<?> chart = day(15).getLineChart();
        // A leftward drag of 300 pixels reports changeData true.
        touch(chart, MotionEvent.ACTION_DOWN, 600);
        touch(chart, MotionEvent.ACTION_MOVE, 300);
        touch(chart, MotionEvent.ACTION_UP, 300);
        assertTrue(js.last("gestureChangeDate").data.getBoolean("changeData"));

        // A down at 200 and up at 500 with no move between reports changeData false.
        touch(chart, MotionEvent.ACTION_DOWN, 200);
        touch(chart, MotionEvent.ACTION_UP, 500);
        assertFalse(js.last("gestureChangeDate").data.getBoolean("changeData"));
    }

    @Test
    public void newDataKeepsTheSelectionMadeForTheSameName() {
        MPLineChart view = day(16);
        // Selects x 0; new data under the same name "day" keeps the selection there, which now
        // reads PV 0.5.
        tap(view.getLineChart(), view.getLineChart().getPixelForX(0));
        lineManager.setDataSets(view, props("name", "day", "datas", JavaOnlyArray.of(
                set("PV", "#F5A623", 0, 0.5, 3600, 2.5, 7200, 4, 10800, 3),
                set("Load", "3D7EFF", 0, 1, 3600, 1.5, 7200, 2, 10800, 2))));
        assertEquals(0.5, highlight().getDouble("PV"), 0);
    }

    @Test
    public void aDataSetWithoutAColourIsRefused() {
        try {
            // The set has no colour, so updateProperties throws; the message sits two causes deep
            // in the wrapping exception.
            show(barManager, 17, props("dataSets", props("name", "year", "datas", JavaOnlyArray.of(
                    props("name", "Produced", "datas", new JavaOnlyArray())))));
            fail();
        } catch (JSApplicationIllegalArgumentException e) {
            assertEquals("datas, name, color property is necessary", e.getCause().getCause().getMessage());
        }
    }
}
