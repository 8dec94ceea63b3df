/*
 * Drives the physical and electrical layout views through the React bridge, as JS does. setUp
 * starts a ReactBridge on the app's React Native host, looks up PhysicalLayoutModule, and creates
 * an RNPhysicalLayout view under TAG at 1080x900 from LayoutExample's props; every module call
 * then names that tag. The call helper maps a short name to a module method, flushes the bridge
 * and returns what the promise gave. The tests check those results, the events recorded in
 * bridge.events, and the view's data set, while the line helper puts electrical lines straight
 * into the view so that deletions can be checked against them.
 */
package com.calsaria.deyeicloudcn.module.systemLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calsaria.deyeicloudcn.LayoutExample;
import com.calsaria.deyeicloudcn.MainApplication;
import com.draradex.solar.powerstationsystemlayout.bean.ComponentGroup;
import com.draradex.solar.powerstationsystemlayout.bean.ComponentInfo;
import com.draradex.solar.powerstationsystemlayout.bean.Device;
import com.draradex.solar.powerstationsystemlayout.bean.ElectricalSingleLine;
import com.draradex.solar.powerstationsystemlayout.bean.Panel;
import com.draradex.solar.powerstationsystemlayout.view.ElectricalLayoutGroupView;
import com.draradex.solar.powerstationsystemlayout.view.PhysicalLayoutGroupView;
import com.draradex.solar.powerstationsystemlayout.view.PhysicalLayoutView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.JsEvents;
import standin.ReactBridge;

@RunWith(RobolectricTestRunner.class)
public class SystemLayoutTest {

    /**
     * Tag the physical view is created under in setUp; call passes it to every module method, and
     * events from that view carry it as viewId.
     */
    private static final int TAG = 11;

    private ReactBridge bridge;
    private PhysicalLayoutModule module;
    private PhysicalLayoutGroupView group;
    private PhysicalLayoutView view;

    @Before
    public void setUp() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        bridge = new ReactBridge(new ReactApplicationContext(app)).start(app.getReactNativeHost());
        module = bridge.module(PhysicalLayoutModule.class);
        group = (PhysicalLayoutGroupView) bridge.createView(TAG, "RNPhysicalLayout",
                LayoutExample.physicalProps(), 1080, 900);
        view = group.getPhysicalLayoutView();
    }

    /**
     * Maps a short name onto a module method. Any name not listed falls to getElectricalDataSet,
     * so "electrical" works only as that default. flush runs the bridge's pending work before
     * result.value is read and returned.
     */
    private Object call(String method, JavaOnlyMap params) {
        ReactBridge.Result result = new ReactBridge.Result();
        switch (method) {
            case "add": module.addDevicePanel(TAG, params, result.promise()); break;
            case "bind": module.bindDevice(TAG, params, result.promise()); break;
            case "deleteComponent": module.deleteComponent(TAG, params, result.promise()); break;
            case "deletePanel": module.deletePanelGroup(TAG, params, result.promise()); break;
            case "config": module.updateComponentGroupConfig(TAG, params, result.promise()); break;
            case "physical": module.getPhysicalDataSet(TAG, result.promise()); break;
            default: module.getElectricalDataSet(TAG, result.promise()); break;
        }
        bridge.flush();
        return result.value;
    }

    /**
     * Both indexes are positions in the returned arrays, not ids: for example, cell(panels, 0, 2)
     * is the third cell of the first panel.
     */
    private ReadableMap cell(ReadableArray panels, int panel, int cell) {
        return panels.getMap(panel).getArray("cellList").getMap(cell);
    }

    // Panel 1 is a 2x3 module group (cells 101..106), 3 an inverter (cell 300), 4 a micro inverter.
    private ElectricalSingleLine line(long id, Panel leader, int... cells) {
        // Children are taken by position from the first data-set entry's component list, so with
        // cells 101..106, positions 0 and 1 are cells 101 and 102. The leader is cast to Device,
        // so it must be a device panel, such as data-set index 2 (panel 3).
        ArrayList<ComponentInfo> children = new ArrayList<>();
        for (int c : cells) {
            children.add(((ComponentGroup) view.getDataSet().get(0)).getComponentList().get(c));
        }
        ElectricalSingleLine line = new ElectricalSingleLine(id, (Device) leader, children);
        // The line goes into the view's electrical info directly, not through the module, so later
        // module calls find it as existing data.
        view.getElectricalInfo().add(line);
        return line;
    }

    @Test
    public void jsDrivesBothViews() {
        assertEquals(5, view.getDataSet().size());
        // Tapping layout point (30, 230) selects the inverter's cell, whose id 300 is sent with
        // the view's tag in panelDeviceSelectChanged.
        LayoutExample.tap(group, LayoutExample.physicalPoint(group, 30f, 230f));
        JsEvents.Event event = bridge.events.last("panelDeviceSelectChanged");
        assertEquals(TAG, event.viewId);
        assertEquals(300.0, event.data.getMap("cell").getDouble("cellId"), 0);

        // add resolves true for INVERTER but false for a MODULE with rowCount 0 and for BATTERY,
        // so only one panel is added: five plus one gives the six read back, with the new one last
        // at index 5.
        assertEquals(true, call("add", JavaOnlyMap.of("deviceType", "INVERTER", "color", "#3C78E5")));
        assertEquals(false, call("add", JavaOnlyMap.of("deviceType", "MODULE", "rowCount", 0.0, "columnCount", 3.0)));
        assertEquals(false, call("add", JavaOnlyMap.of("deviceType", "BATTERY")));
        // Cell 103 is position 2 of panel 1, so it carries SN77 afterwards. Deleting cell 101
        // keeps its slot, now with status Blank, which is why it is still read at position 0.
        call("bind", JavaOnlyMap.of("panelId", 1.0, "cellId", 103.0, "deviceId", 77.0, "deviceSn", "SN77"));
        call("deleteComponent", JavaOnlyMap.of("panelId", 1.0, "cellId", 101.0));
        ReadableArray panels = (ReadableArray) call("physical", null);
        assertEquals(6, panels.size());
        assertEquals("INVERTER", panels.getMap(5).getString("panelType"));
        assertEquals("SN77", cell(panels, 0, 2).getString("deviceSn"));
        assertEquals("Blank", cell(panels, 0, 0).getString("cellStatus"));

        // The electrical view gets its own tag, 21; a tap at (114, 36) on its layout view must
        // select the device with serial PV010 from electricalProps.
        ElectricalLayoutGroupView electrical = (ElectricalLayoutGroupView) bridge.createView(21,
                "RNElectricalLayout", LayoutExample.electricalProps(), 1080, 900);
        LayoutExample.tap(electrical, LayoutExample.screenPoint(electrical,
                electrical.getElectricalLayoutView(), 114f, 36f));
        assertEquals("PV010", bridge.events.last("panelDeviceSelectChanged").data.getMap("cell").getString("deviceSn"));
    }

    @Test
    public void jsClearingTheListAndBackgroundEmptiesTheLayouts() {
        // Nulling both props empties the physical data set; on the electrical view, the same
        // change must leave the zoom layout with a transparent ColorDrawable background.
        bridge.updateProps(TAG, JavaOnlyMap.of("physicalPanelList", null, "bgColor", null));
        assertEquals(0, view.getDataSet().size());
        ElectricalLayoutGroupView electrical = (ElectricalLayoutGroupView) bridge.createView(21,
                "RNElectricalLayout", LayoutExample.electricalProps(), 1080, 900);
        bridge.updateProps(21, JavaOnlyMap.of("electricPanelList", null, "bgColor", null));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) electrical.getZoomLayoutView().getBackground()).getColor());
    }

    @Test
    public void devicePanelsShowTheirSerials() {
        // Binds serial MI8 to the micro inverter's cell (panel 4, cell 1). The Canvas subclass
        // records every drawText span, so the drawn text can be checked to end with INV0001, MI8,
        // CON0001 in that order.
        call("bind", JavaOnlyMap.of("panelId", 4.0, "cellId", 1.0, "deviceId", 8.0, "deviceSn", "MI8"));
        StringBuilder drawn = new StringBuilder();
        group.draw(new Canvas(Bitmap.createBitmap(1080, 900, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawn.append(text, start, end).append(' ');
            }
        });
        assertTrue(drawn.toString().endsWith("INV0001 MI8 CON0001 "));
    }

    @Test
    public void dragPansTheContentAndATapBesideItClearsTheSelection() {
        // The inverter is selected first, and the event count is taken after a flush, so the drag
        // that follows can be checked to send no event at all.
        float[] p = LayoutExample.physicalPoint(group, 30f, 230f);
        LayoutExample.tap(group, p);
        bridge.flush();
        int events = bridge.events.events.size();
        float x = view.getTranslationX();
        long t = SystemClock.uptimeMillis();
        // Four moves 30 px apart, then an up at +120 px, make a drag that must pan the view by
        // more than 60 px and keep the selection. Only the later tap at (3, 3), beside the
        // content, clears it.
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        for (int i = 1; i <= 4; i++) {
            group.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, p[0] + i * 30, p[1], 0));
        }
        group.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, p[0] + 120, p[1], 0));
        assertEquals(events, bridge.events.events.size());
        assertTrue(view.getTranslationX() > x + 60);
        assertTrue(view.getSelectedDevice() != null);
        LayoutExample.tap(group, new float[]{3f, 3f});
        bridge.flush();
        assertEquals(null, view.getSelectedDevice());
    }

    @Test
    public void deletingAComponentDropsTheLinesThroughIt() {
        line(1, view.getDataSet().get(2), 0, 1);
        line(2, view.getDataSet().get(2), 4);
        call("deleteComponent", JavaOnlyMap.of("panelId", 1.0, "cellId", 102.0));
        ReadableArray lines = (ReadableArray) call("electrical", null);
        assertEquals(1, lines.size());
        assertEquals(2.0, lines.getMap(0).getDouble("lineId"), 0);
        assertEquals(300.0, lines.getMap(0).getMap("leader").getDouble("cellId"), 0);
    }

    @Test
    public void deletingTheLeaderKeepsItsLinesWithoutLeader() {
        line(1, view.getDataSet().get(2), 0, 1);
        call("deletePanel", JavaOnlyMap.of("panelId", 3.0));
        ReadableArray lines = (ReadableArray) call("electrical", null);
        assertEquals(1, lines.size());
        assertFalse(lines.getMap(0).hasKey("leader"));
        assertEquals(2, lines.getMap(0).getArray("children").size());
        assertEquals(4, ((ReadableArray) call("physical", null)).size());
    }

    @Test
    public void bindingADevicePanelBindsThePanelAndNeedsASerial() {
        // Without deviceSn the bind resolves false. With it, the micro inverter's first cell reads
        // back as Placed with deviceId 8.
        assertEquals(false, call("bind", JavaOnlyMap.of("panelId", 4.0, "cellId", 1.0, "deviceId", 8.0)));
        assertEquals(true, call("bind", JavaOnlyMap.of("panelId", 4.0, "cellId", 1.0, "deviceId", 8.0, "deviceSn", "MI8")));
        ReadableMap micro = cell((ReadableArray) call("physical", null), 3, 0);
        assertEquals("Placed", micro.getString("cellStatus"));
        assertEquals(8.0, micro.getDouble("deviceId"), 0);
    }

    @Test
    public void newPanelsGoAboveAllOthers() {
        // The boundary is copied because the add must widen it. The new 2x3 group is expected
        // left-aligned with the old boundary and with its bottom 10 above the old top, and the
        // boundary afterwards must contain it.
        RectF before = new RectF(view.mVisibleBoundary);
        call("add", JavaOnlyMap.of("deviceType", "MODULE", "rowCount", 2.0, "columnCount", 3.0, "azimuth", 90.0));
        RectF added = view.getDataSet().get(5).getRealBounds();
        assertEquals(before.left, added.left, 0.01);
        assertEquals(before.top - 10, added.bottom, 0.01);
        assertTrue(view.mVisibleBoundary.contains(added));
    }

    @Test
    public void turningAGroupTurnsItsArea() {
        RectF bounds = view.getDataSet().get(0).getBounds();
        // Turning panel 1 by azimuth 90 must swap the width and height of its real bounds and put
        // its first component's centre at (120, 20).
        call("config", JavaOnlyMap.of("panelId", 1.0, "azimuth", 90.0, "dig", 5.0));
        RectF real = view.getDataSet().get(0).getRealBounds();
        assertEquals(bounds.height(), real.width(), 0.01);
        assertEquals(bounds.width(), real.height(), 0.01);
        ComponentInfo first = ((ComponentGroup) view.getDataSet().get(0)).getComponentList().get(0);
        assertEquals(120f, first.getCenterXAxis(), 0.01);
        assertEquals(20f, first.getCenterYAxis(), 0.01);
    }

    @Test
    public void dataReadBackAndFedToTheViewAgainKeepsTheTargets() {
        // The data read back is fed in again as physicalPanelList.data; the targets must survive,
        // with "1" on the first panel and "101" on its second cell.
        ReadableArray panels = (ReadableArray) call("physical", null);
        bridge.updateProps(TAG, JavaOnlyMap.of("physicalPanelList", JavaOnlyMap.of("data", panels)));
        ReadableArray again = (ReadableArray) call("physical", null);
        assertEquals("1", again.getMap(0).getString("target"));
        assertEquals("101", cell(again, 0, 1).getString("target"));
    }
}
