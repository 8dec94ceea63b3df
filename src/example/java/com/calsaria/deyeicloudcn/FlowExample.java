/*
 * Builds the energy-flow diagram from AppReactPackage's RNFlowDiagram manager the way the JS
 * bundle sets it up. run gives four corner legends and a center icon through the legend and icon
 * helpers, then measures, lays out and draws the view at 360×280. After that it prints every
 * legend's placement. It then sends an empty map for the top-right legend and prints again, so the
 * two prints show the effect of that prop.
 */
package com.calsaria.deyeicloudcn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calsaria.deyeicloudcn.module.AppReactPackage;
import com.draradex.solar.flowdiagram.FlowDiagramGroup;
import com.draradex.solar.flowdiagram.FlowLegend;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

/**
 * The energy-flow diagram as the JS bundle shows it: an RNFlowDiagram view made by its manager, its
 * props set, laid out and drawn as React Native would; then one legend removed by an empty map.
 */
public class FlowExample {

    static void run(ReactApplicationContext reactContext) {
        ViewManager manager = null;
        for (ViewManager m : new AppReactPackage().createViewManagers(reactContext)) {
            // The last manager named RNFlowDiagram is kept; if there is none, manager stays null
            // and createView throws.
            if (m.getName().equals("RNFlowDiagram")) manager = m;
        }
        FlowDiagramGroup view = (FlowDiagramGroup) manager.createView(11, new ThemedReactContext(reactContext, reactContext), null, null, null);
        JavaOnlyMap grid = legend("src_assets_flowdiagram2d_icon_grid", "Grid", 0.8, "kW", "Bought 2.1 kWh", "reverse");
        // Only the grid legend gets a stateIcon, and only the PV legend gets attachInfo lines.
        grid.putMap("stateIcon", icon("src_assets_flowdiagram_icon_flow_grid_on", 16));
        JavaOnlyMap pv = legend("src_assets_flowdiagram2d_icon_pv", "Production", 3.25, "kW", "Today 12.4 kWh", "forward");
        pv.putArray("attachInfo", JavaOnlyArray.of("PV1: 1.61 kW", "PV2: 1.64 kW"));
        // All props go in one diff map, as one React Native update would send them.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(
                "background", JavaOnlyMap.of("source", JavaOnlyMap.of("uri", "src_assets_flowdiagram2d_bg_power_flow")),
                "topLeftLegend", pv,
                "topRightLegend", grid,
                "centerLegend", JavaOnlyMap.of("icon", icon("src_assets_flowdiagram2d_icon_inverter", 48)),
                "bottomLeftLegend", legend("src_assets_flowdiagram2d_icon_battery", "Battery", 1.2, "kW", "SOC 76%", "forward"),
                "bottomRightLegend", legend("src_assets_flowdiagram2d_icon_load", "Consumption", 5.25, "kW", "Today 18.0 kWh", "reverse"),
                "line", JavaOnlyMap.of("color", "#8FA9D6", "strokeWidth", 2.0, "connectType", "outer", "connectMargin", 4.0, "showArrow", true, "arrowSize", 6),
                "dot", JavaOnlyMap.of("color", "#3485FF", "radius", 3.0, "strokeWidth", 2.0),
                "gestureEnable", true)));
        // React Native's layout pass
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY));
        // Icon centers and areas come from this layout, so print must run after it.
        view.layout(0, 0, 360, 280);
        Bitmap picture = Bitmap.createBitmap(360, 280, Bitmap.Config.ARGB_8888);
        // Drawing into a bitmap runs the render pass before the legends are read.
        view.draw(new Canvas(picture));
        print(view);

        System.out.println("  set topRightLegend {} (JS drops the grid)");
        // The empty map replaces the whole topRightLegend prop; the second print shows whether the
        // grid legend is still found.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("topRightLegend", new JavaOnlyMap())));
        print(view);
    }

    /**
     * The icon is square at the given width, over a 48×48 source image.
     */
    static JavaOnlyMap icon(String uri, double width) {
        return JavaOnlyMap.of("width", width, "height", width, "source", JavaOnlyMap.of("uri", uri, "width", 48.0, "height", 48.0));
    }

    /**
     * Every legend is enabled with flow on; only the direction string differs, "forward" or
     * "reverse".
     */
    static JavaOnlyMap legend(String icon, String name, double value, String unit, String subValue, String direction) {
        return JavaOnlyMap.of("icon", icon(icon, 40), "name", name, "value", value, "unit", unit, "subValue", subValue,
                "state", JavaOnlyMap.of("enable", true, "flowEnable", true, "flowDirection", direction));
    }

    /**
     * Every LegendPosition is asked for; positions with no legend are skipped, and a legend with
     * no path prints "no line".
     */
    static void print(FlowDiagramGroup view) {
        for (FlowLegend.LegendPosition position : FlowLegend.LegendPosition.values()) {
            FlowLegend l = view.getFlowDiagram().getRender().getFlowLegendByPosition(position);
            if (l != null) {
                System.out.println(String.format("  %-13s %-12s %5.2f %-3s %-15s icon at (%3.0f,%3.0f), area %s, %s", position, l.getName(),
                        l.getValue(), l.getUnit(), l.getSubValue(), l.getIconCenterPoint().x, l.getIconCenterPoint().y,
                        l.getAreaInfo().toShortString(), l.getPath() == null ? "no line" : "line to the center, flow " + l.getFlowDirection()));
            }
        }
    }
}
