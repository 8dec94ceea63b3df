/*
 * A Robolectric test of the RNFlowDiagram view as JS drives it: the manager is found by name in
 * AppReactPackage's list, a view is created and its props set through updateProperties, then
 * measured at 400 by 300 and drawn into a bitmap. NATIVE graphics mode makes drawing produce real
 * pixels, which the helpers read: assertIconAt checks an icon's colour and its cell in a 3 by 3
 * grid, and darkPixels counts dark pixels in an area. The grid icon is served over HTTP by
 * IconServer, so the test waits for its bitmap before drawing; later updates remove a legend with
 * an empty map and send an unreadable line colour.
 */
package com.calsaria.deyeicloudcn.module.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.calsaria.deyeicloudcn.module.AppReactPackage;
import com.draradex.solar.flowdiagram.FlowDiagramGroup;
import com.draradex.solar.flowdiagram.FlowLegend;
import com.draradex.solar.flowdiagram.FlowLegend.LegendPosition;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import standin.IconServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The JS bundle's RNFlowDiagram: the view manager made by the app's package, the view created and its
 * props set as React Native does, then laid out and drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowDiagramViewManagerTest {
    /**
     * Expected pixel colours at each icon's centre; LINE is the opaque ARGB form of the line
     * prop's "#FF0000".
     */
    private static final int PV = 0xFFF5A623, GRID = 0xFF4A90E2, LOAD = 0xFF7ED321, LINE = 0xFFFF0000;

    /**
     * Builds one legend prop: a 40 by 40 icon box whose source is 48 by 48, a fixed subValue,
     * enabled, with flow on or off.
     */
    static JavaOnlyMap legend(String icon, String name, double value, String unit, boolean flow) {
        return JavaOnlyMap.of("icon", JavaOnlyMap.of("width", 40.0, "height", 40.0,
                        "source", JavaOnlyMap.of("uri", icon, "width", 48.0, "height", 48.0)),
                "name", name, "value", value, "unit", unit, "subValue", "today",
                "state", JavaOnlyMap.of("enable", true, "flowEnable", flow));
    }

    @Test
    public void drawsEachLegendAtItsPlaceJoinedToTheCenterAndAnEmptyMapRemovesOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IconServer iconServer = new IconServer(app);
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        ViewManager manager = null;
        // Keeps the last manager named RNFlowDiagram; with none, manager stays null and createView
        // throws.
        for (ViewManager m : new AppReactPackage().createViewManagers(reactContext)) {
            if (m.getName().equals("RNFlowDiagram")) manager = m;
        }
        // 7 is the React tag of the new view.
        FlowDiagramGroup view = (FlowDiagramGroup) manager.createView(7, new ThemedReactContext(reactContext, app), null, null, null);
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(
                "background", JavaOnlyMap.of("source", JavaOnlyMap.of("uri", "src_assets_flowdiagram2d_bg_power_flow")),
                "topLeftLegend", legend("src_assets_flowdiagram2d_icon_pv", "PV", 1.52, "kW", true),
                "topRightLegend", legend(iconServer.url("src_assets_flowdiagram2d_icon_grid"), "Grid", 0.3, "kW", true),
                "centerLegend", legend("src_assets_flowdiagram2d_icon_inverter", "", 0, "", false),
                "bottomRightLegend", legend("src_assets_flowdiagram2d_icon_load", "Load", 2.0, "kW", false),
                "line", JavaOnlyMap.of("color", "#FF0000", "strokeWidth", 2.0, "connectType", "outer"),
                "dot", JavaOnlyMap.of("color", "#0000FF", "radius", 3.0))));
        // the grid's icon comes over http, loaded by Glide
        FlowLegend gridLegend = view.getFlowDiagram().getRender().getFlowLegendByPosition(LegendPosition.TOP_RIGHT);
        // Idles the main looper every 20 ms until the bitmap is loaded or 10 s have passed; if it
        // never loads, the asserts below fail.
        for (long end = System.currentTimeMillis() + 10000; gridLegend.getIconBitmap() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server is no longer needed once the legend holds the bitmap.
        iconServer.close();
        // A fixed 400 by 300 size makes each grid cell about 133 by 100 px for assertIconAt.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        Bitmap picture = draw(view);

        FlowLegend pv = view.getFlowDiagram().getRender().getFlowLegendByPosition(LegendPosition.TOP_LEFT);
        assertEquals("PV", pv.getName());
        assertEquals(1.52, pv.getValue(), 0);
        assertEquals("kW", pv.getUnit());
        // PV sits in the top-left cell, load in the bottom-right and grid in the top-right.
        assertIconAt(picture, pv, PV, 0, 0);
        FlowLegend load = view.getFlowDiagram().getRender().getFlowLegendByPosition(LegendPosition.BOTTOM_RIGHT);
        assertIconAt(picture, load, LOAD, 2, 2);
        assertIconAt(picture, gridLegend, GRID, 2, 0);
        PointF grid = gridLegend.getIconCenterPoint();
        // the load's line (no dot on it) runs to the center; its values are drawn in dark text under the icon
        PointF mid = load.getStateIconPos();
        // getStateIconPos is used as a point on the load's line, so that pixel must be the line
        // colour.
        assertEquals(LINE, picture.getPixel((int) mid.x, (int) mid.y));
        // More than 20 dark pixels in the load's area show that its text was drawn.
        assertTrue(darkPixels(picture, load.getAreaInfo()) > 20);

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("topRightLegend", new JavaOnlyMap())));
        // The empty map removes the legend: it is gone from the render, and its old icon centre no
        // longer has the grid colour.
        assertNull(view.getFlowDiagram().getRender().getFlowLegendByPosition(LegendPosition.TOP_RIGHT));
        assertNotEquals(GRID, draw(view).getPixel((int) grid.x, (int) grid.y));

        // a colour the parser doesn't know leaves the line's colour as it was
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("line",
                JavaOnlyMap.of("color", "rgba(0,0,0,1)", "strokeWidth", 2.0, "connectType", "outer"))));
        // After the unknown colour, the same point still has the LINE colour.
        assertEquals(LINE, draw(view).getPixel((int) mid.x, (int) mid.y));
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void assertIconAt(Bitmap picture, FlowLegend legend, int color, int column, int row) {
        assertNotNull(legend.getIconBitmap());
        PointF c = legend.getIconCenterPoint();
        // Cell index from the centre: x = 350 on a 400 px width gives 350 * 3 / 400 = 2.625, so
        // column 2.
        assertEquals(column, (int) (c.x * 3 / picture.getWidth()));
        assertEquals(row, (int) (c.y * 3 / picture.getHeight()));
        assertEquals(color, picture.getPixel((int) c.x, (int) c.y));
    }

    static int darkPixels(Bitmap picture, Rect area) {
        int n = 0;
        for (int x = Math.max(0, area.left); x < Math.min(picture.getWidth(), area.right); x++) {
            for (int y = Math.max(0, area.top); y < Math.min(picture.getHeight(), area.bottom); y++) {
                // The low byte of an ARGB pixel is its blue channel; a value under 0x80 counts as
                // dark.
                if ((picture.getPixel(x, y) & 0xFF) < 0x80) n++;
            }
        }
        return n;
    }
}
