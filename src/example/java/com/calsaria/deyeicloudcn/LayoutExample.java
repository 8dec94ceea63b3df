/*
 * Exercises the plant layout views and their modules the way the JS bundle does. run starts a
 * ReactBridge on the app's host and creates RNPhysicalLayout from physicalProps. It taps a device
 * and runs the PhysicalLayoutModule calls through call, which flushes the bridge so each promise
 * is settled before printing. It then does the same for RNElectricalLayout from electricalProps
 * and ElectricalLayoutModule.reset. The two views are addressed by their tags, and the helpers
 * turn layout coordinates into screen points for the taps.
 */
package com.calsaria.deyeicloudcn;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calsaria.deyeicloudcn.module.systemLayout.ElectricalLayoutModule;
import com.calsaria.deyeicloudcn.module.systemLayout.PhysicalLayoutModule;
import com.draradex.solar.powerstationsystemlayout.bean.Panel;
import com.draradex.solar.powerstationsystemlayout.view.ElectricalLayoutGroupView;
import com.draradex.solar.powerstationsystemlayout.view.PhysicalLayoutGroupView;
import com.draradex.solar.powerstationsystemlayout.view.PhysicalLayoutView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import standin.ReactBridge;

/**
 * The plant layout views as the JS bundle uses them: RNPhysicalLayout with a panel list, a tap on a device,
 * each PhysicalLayoutModule call and the data read back; RNElectricalLayout with its groups, a tap and
 * ElectricalLayoutModule.reset.
 */
public class LayoutExample {

    /**
     * The module calls pass these tags to find their views, so each must match the tag its view
     * was created with.
     */
    static final int PHYSICAL_TAG = 11;
    static final int ELECTRICAL_TAG = 21;

    public static void run(ReactApplicationContext appContext) throws Exception {
        MainApplication app = (MainApplication) appContext.getApplicationContext();
        // A fresh context for the bridge, started with the app's host so its packages supply the
        // views and modules.
        ReactBridge bridge = new ReactBridge(new ReactApplicationContext(app)).start(app.getReactNativeHost());

        PhysicalLayoutGroupView physical = (PhysicalLayoutGroupView) bridge.createView(PHYSICAL_TAG,
                "RNPhysicalLayout", physicalProps(), 1080, 900);
        System.out.println("RNPhysicalLayout: " + physical.getPhysicalLayoutView().getDataSet().size() + " panels");
        // Taken as the inverter: the third group physicalProps builds is panelId 3 of type
        // INVERTER.
        Panel inverter = physical.getPhysicalLayoutView().getDataSet().get(2);
        // The panel's center is in layout coordinates, so physicalPoint maps it to a screen point
        // before the tap.
        tap(physical, physicalPoint(physical, inverter.getCenterXAxis(), inverter.getCenterYAxis()));
        System.out.println("tap -> " + bridge.events.last("panelDeviceSelectChanged"));
        bridge.command(PHYSICAL_TAG, 1);

        PhysicalLayoutModule module = bridge.module(PhysicalLayoutModule.class);
        // Each call goes through call, which flushes the bridge so the promise is settled before
        // its value is printed.
        call(bridge, "reset", r -> module.reset(PHYSICAL_TAG, r));
        call(bridge, "clearSelectedState", r -> module.clearSelectedState(PHYSICAL_TAG, r));
        call(bridge, "addDevicePanel MODULE", r -> module.addDevicePanel(PHYSICAL_TAG, JavaOnlyMap.of("deviceType", "MODULE",
                "color", "#BDBFC3", "rowCount", 2.0, "columnCount", 2.0, "installationDirection", "HORIZONTAL",
                "azimuth", 0.0, "dig", 10.0), r));
        call(bridge, "addDevicePanel MICRO_INVERTER", r -> module.addDevicePanel(PHYSICAL_TAG,
                JavaOnlyMap.of("deviceType", "MICRO_INVERTER", "color", "#BDBFC3"), r));
        // The data set is read back to learn the ids the view gave the group just added.
        ReadableArray panels = (ReadableArray) call(bridge, "getPhysicalDataSet", r -> module.getPhysicalDataSet(PHYSICAL_TAG, r));
        // size − 2 is the MODULE group, because the MICRO_INVERTER group was added after it.
        ReadableMap added = panels.getMap(panels.size() - 2);
        double groupId = added.getDouble("panelId");
        double cellId = added.getArray("cellList").getMap(0).getDouble("cellId");
        call(bridge, "updateComponentGroupConfig", r -> module.updateComponentGroupConfig(PHYSICAL_TAG,
                JavaOnlyMap.of("panelId", groupId, "azimuth", 90.0, "dig", 15.0), r));
        // The same cell is deleted and then added back, so the later bindDevice targets a cell
        // that exists.
        call(bridge, "deleteComponent", r -> module.deleteComponent(PHYSICAL_TAG, JavaOnlyMap.of("panelId", groupId, "cellId", cellId), r));
        call(bridge, "addComponent", r -> module.addComponent(PHYSICAL_TAG,
                JavaOnlyMap.of("panelId", groupId, "cellId", cellId, "color", "#BDBFC3"), r));
        call(bridge, "bindDevice", r -> module.bindDevice(PHYSICAL_TAG, JavaOnlyMap.of("deviceType", "MODULE",
                "panelId", groupId, "cellId", cellId, "deviceId", 9001.0, "deviceSn", "PV0009001", "color", "#3C78E5"), r));
        // Cell 202 of group 2 is the second optimizer cell in physicalProps.
        call(bridge, "unbindDevice", r -> module.unbindDevice(PHYSICAL_TAG, JavaOnlyMap.of("deviceType", "MODULE",
                "panelId", 2.0, "cellId", 202.0, "color", "#BDBFC3"), r));
        call(bridge, "deleteElectricalLine", r -> module.deleteElectricalLine(PHYSICAL_TAG, JavaOnlyMap.of("lineId", 1.0), r));
        // Group 5 is the OPTIMIZER_CONCENTRATOR group from physicalProps.
        call(bridge, "deletePanelGroup", r -> module.deletePanelGroup(PHYSICAL_TAG, JavaOnlyMap.of("panelId", 5.0), r));
        call(bridge, "getPhysicalDataSet", r -> module.getPhysicalDataSet(PHYSICAL_TAG, r));
        call(bridge, "getElectricalDataSet", r -> module.getElectricalDataSet(PHYSICAL_TAG, r));

        ElectricalLayoutGroupView electrical = (ElectricalLayoutGroupView) bridge.createView(ELECTRICAL_TAG,
                "RNElectricalLayout", electricalProps(), 1080, 900);
        View content = electrical.getElectricalLayoutView();
        System.out.println("RNElectricalLayout: " + content.getWidth() + "x" + content.getHeight() + " px of groups");
        // (114, 36) is a point in the electrical content view's own coordinates, mapped through
        // screenPoint to the group.
        tap(electrical, screenPoint(electrical, content, 114f, 36f));
        System.out.println("tap -> " + bridge.events.last("panelDeviceSelectChanged"));
        ElectricalLayoutModule electricalModule = bridge.module(ElectricalLayoutModule.class);
        call(bridge, "ElectricalLayoutModule.reset", r -> electricalModule.reset(ELECTRICAL_TAG, r));
    }

    interface JsCall {
        void call(com.facebook.react.bridge.Promise promise);
    }

    /**
     * Starts the call with a fresh Result, flushes queued bridge work, prints the value with
     * "rejected" in front when the promise failed, and returns the value for later steps.
     */
    static Object call(ReactBridge bridge, String name, JsCall jsCall) {
        ReactBridge.Result result = new ReactBridge.Result();
        jsCall.call(result.promise());
        bridge.flush();
        System.out.println(name + " -> " + (result.rejected ? "rejected " : "") + result.value);
        return result.value;
    }

    public static JavaOnlyMap physicalProps() {
        JavaOnlyMap type = JavaOnlyMap.of("key", "PV_MODULE", "type", 16.0, "title", "Module");
        JavaOnlyArray modules = new JavaOnlyArray();
        // Six cells are placed by index: xIndex = i%3+1 and yIndex = i/3+1, so i = 4 is (2, 2),
        // filling the 3-column, 2-row group declared below. PLACED cells are blue, the rest grey.
        String[] status = {"PLACED", "PLACED", "NODEVICE", "BLANK", "PLACED", "BLANK"};
        for (int i = 0; i < status.length; i++) {
            modules.pushMap(JavaOnlyMap.of("cellId", 101.0 + i, "deviceId", 5001.0 + i, "deviceSn", "PV000500" + i,
                    "value", "320", "unit", "W", "color", status[i].equals("PLACED") ? "#3C78E5" : "#BDBFC3",
                    "cellStatus", status[i], "xIndex", (double) (i % 3 + 1), "yIndex", (double) (i / 3 + 1),
                    "deviceType", type, "target", "101"));
        }
        // Two optimizer cells of device type 34 side by side, matching group 2's one row of two
        // columns.
        JavaOnlyArray optimizers = JavaOnlyArray.of(
                JavaOnlyMap.of("cellId", 201.0, "cellStatus", "PLACED", "color", "#3C78E5", "deviceSn", "OP0001",
                        "xIndex", 1.0, "yIndex", 1.0, "deviceType", JavaOnlyMap.of("key", "PV_MODULE", "type", 34.0, "title", "Optimizer")),
                JavaOnlyMap.of("cellId", 202.0, "cellStatus", "PLACED", "color", "#3C78E5", "deviceSn", "OP0002",
                        "xIndex", 2.0, "yIndex", 1.0, "deviceType", JavaOnlyMap.of("key", "PV_MODULE", "type", 34.0, "title", "Optimizer")));
        // Five groups: a module group, an optimizer group, and three one-cell device groups built
        // by device.
        JavaOnlyArray data = JavaOnlyArray.of(
                JavaOnlyMap.of("panelId", 1.0, "panelType", "MODULE", "x", 0.0, "y", 0.0, "azimuth", 0.0, "dig", 20.0,
                        "rowCount", 2.0, "columnCount", 3.0, "installationDirection", "VERTICAL", "target", "1", "cellList", modules),
                JavaOnlyMap.of("panelId", 2.0, "panelType", "optimizer", "x", 200.0, "y", 20.0, "azimuth", 30.0,
                        "rowCount", 1.0, "columnCount", 2.0, "installationDirection", "HORIZONTAL", "cellList", optimizers),
                device(3.0, "INVERTER", 0.0, 200.0, 1.0, "PLACED", "INV0001"),
                device(4.0, "MICRO_INVERTER", 100.0, 200.0, 15.0, "NODEVICE", null),
                device(5.0, "OPTIMIZER_CONCENTRATOR", 200.0, 200.0, 49.0, "PLACED", "CON0001"));
        // needReset is true, so the list is sent as a full data set.
        return JavaOnlyMap.of("physicalPanelList", JavaOnlyMap.of("data", data, "needReset", true),
                "debuggable", false, "bgColor", "#1B1E2B");
    }

    /**
     * A one-cell group whose cellId is panelId × 100 (3.0 gives 300); sn may be null, as for the
     * NODEVICE group.
     */
    private static JavaOnlyMap device(double panelId, String type, double x, double y, double deviceType,
                                      String status, String sn) {
        JavaOnlyMap cell = JavaOnlyMap.of("cellId", panelId * 100, "cellStatus", status, "deviceSn", sn,
                "color", "PLACED".equals(status) ? "#3C78E5" : "#BDBFC3",
                "deviceType", JavaOnlyMap.of("key", type, "type", deviceType, "title", type));
        return JavaOnlyMap.of("panelId", panelId, "panelType", type, "x", x, "y", y, "azimuth", 0.0,
                "cellList", JavaOnlyArray.of(cell));
    }

    public static JavaOnlyMap electricalProps() {
        JavaOnlyArray groups = new JavaOnlyArray();
        // Each row gives a root device type followed by line lengths: group 0 has root type 1 with
        // lines of 3 and 4 cells, and group 1 has root type 15 with one line of 2.
        double[][] groupsOf = {{1, 3, 4}, {15, 2}};
        for (int g = 0; g < groupsOf.length; g++) {
            double rootType = groupsOf[g][0];
            JavaOnlyArray lines = new JavaOnlyArray();
            for (int l = 1; l < groupsOf[g].length; l++) {
                JavaOnlyArray cells = new JavaOnlyArray();
                for (int c = 0; c < groupsOf[g][l]; c++) {
                    cells.pushMap(electricalDevice(16, 1000 + g * 100 + l * 10 + c, "PLACED", "PV" + g + l + c));
                }
                lines.pushMap(JavaOnlyMap.of("lineId", (double) (g * 10 + l), "cellList", cells));
            }
            groups.pushMap(JavaOnlyMap.of("root", electricalDevice(rootType, 900 + g, "PLACED", "INV" + g), "lineList", lines));
        }
        return JavaOnlyMap.of("electricPanelList", JavaOnlyMap.of("data", groups, "needReset", true), "bgColor", "#1B1E2B");
    }

    private static JavaOnlyMap electricalDevice(double type, double cellId, String status, String sn) {
        // deviceId is cellId + 50000, and every device reports belonging to panel 70.
        return JavaOnlyMap.of("deviceType", JavaOnlyMap.of("key", "DEVICE", "type", type, "title", ""),
                "cellId", cellId, "cellStatus", status, "deviceId", cellId + 50000, "deviceSn", sn,
                "belongToPanelId", 70.0, "value", "1.2", "unit", "kW", "color", "#3C78E5");
    }

    /** Where a point of the physical layout (panel coordinates) is on screen, inside its zoom layout. */
    public static float[] physicalPoint(PhysicalLayoutGroupView group, float x, float y) {
        PhysicalLayoutView view = group.getPhysicalLayoutView();
        // Half the width left over outside the visible boundary is used as the margin on both
        // axes; the point is shifted by the boundary's top-left corner, then by that margin.
        float margin = (view.getWidth() - view.mVisibleBoundary.width()) / 2f;
        return screenPoint(group, view, x - view.mVisibleBoundary.left + margin, y - view.mVisibleBoundary.top + margin);
    }

    /** Where a point of a zoomed content view is in its group view. */
    public static float[] screenPoint(ViewGroup group, View content, float x, float y) {
        float[] point = {x, y};
        // The content's matrix applies its zoom and pan first; the offsets of the content in its
        // parent and of that parent in the group are added next. This requires the content's
        // parent to sit directly in the group.
        content.getMatrix().mapPoints(point);
        View zoom = (View) content.getParent();
        point[0] += content.getLeft() + zoom.getLeft();
        point[1] += content.getTop() + zoom.getTop();
        return point;
    }

    /** A finger's quick tap. */
    public static void tap(View view, float[] point) {
        // Down and up at the same point 50 ms apart make a quick tap; the events are not recycled.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
    }
}
