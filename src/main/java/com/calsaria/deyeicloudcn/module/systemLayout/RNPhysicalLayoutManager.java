/*
 * Bridges a React Native view named RNPhysicalLayout to the native PhysicalLayoutGroupView,
 * turning a JS "physicalPanelList" prop into Panel objects and sending panel or device taps back
 * to JS. Each prop map is stored per view id in mDataSetsMap, and refreshLayout then reads it
 * back, builds component groups or single-device panels through getDeviceFromMap, hands the list
 * to the layout view and redraws on the main thread. Selection events leave through
 * handlePanelDeviceSelectedChange under the event name declared in
 * getExportedCustomBubblingEventTypeConstants. The "reset" command resets the zoom through
 * receiveCommand.
 */
package com.calsaria.deyeicloudcn.module.systemLayout;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calsaria.deyeicloudcn.module.systemLayout.render.DeyeComponentRender;
import com.calsaria.deyeicloudcn.module.flow.MeasureUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.draradex.solar.powerstationsystemlayout.OnDeviceSelectedListener;
import com.draradex.solar.powerstationsystemlayout.bean.Action;
import com.draradex.solar.powerstationsystemlayout.bean.BindFlag;
import com.draradex.solar.powerstationsystemlayout.bean.ComponentGroup;
import com.draradex.solar.powerstationsystemlayout.bean.ComponentInfo;
import com.draradex.solar.powerstationsystemlayout.bean.Device;
import com.draradex.solar.powerstationsystemlayout.bean.InstallationDirection;
import com.draradex.solar.powerstationsystemlayout.bean.Inverter;
import com.draradex.solar.powerstationsystemlayout.bean.MicroInverter;
import com.draradex.solar.powerstationsystemlayout.bean.Optimizer;
import com.draradex.solar.powerstationsystemlayout.bean.OptimizerConcentrator;
import com.draradex.solar.powerstationsystemlayout.bean.Panel;
import com.draradex.solar.powerstationsystemlayout.bean.PanelType;
import com.draradex.solar.powerstationsystemlayout.bean.PlaceholderFlag;
import com.draradex.solar.powerstationsystemlayout.render.component.DefaultComponentRender;
import com.draradex.solar.powerstationsystemlayout.view.PhysicalLayoutGroupView;
import com.draradex.solar.powerstationsystemlayout.view.PhysicalLayoutView;
import com.draradex.solar.powerstationsystemlayout.view.zoomlayout.ZoomLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RNPhysicalLayoutManager extends SimpleViewManager<PhysicalLayoutGroupView> {

    public static final String REACT_CLASS = "RNPhysicalLayout";
    /**
     * tag
     */
    private static final String TAG = "RNPhysicalLayout";
    private ReactApplicationContext mCallerContext;

    /**
     * 数据源
     */
    private Map<Integer, ReadableMap> mDataSetsMap = new HashMap<>();

    public RNPhysicalLayoutManager(ReactApplicationContext reactApplicationContext) {
        super();

        mCallerContext = reactApplicationContext;

    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }


    @Override
    public void onDropViewInstance(PhysicalLayoutGroupView view) {
        super.onDropViewInstance(view);
        // Drops the stored prop map for the destroyed view, so the map only holds data for live
        // view ids.
        mDataSetsMap.remove(view.getId());
    }

    @Override
    protected PhysicalLayoutGroupView createViewInstance(ThemedReactContext reactContext) {

        PhysicalLayoutGroupView groupView = new PhysicalLayoutGroupView(reactContext);

        // Configures the zoom container for React Native hosting, with an initial padding of 50 dp
        // on each axis converted to pixels, and lets content scroll beyond its bounds.
        groupView.getZoomLayoutView().setInRN(true);
        groupView.getZoomLayoutView().setInitPaddingHorizontal(MeasureUtils.INSTANCE.dp2px(reactContext, 50));
        groupView.getZoomLayoutView().setInitPaddingVertical(MeasureUtils.INSTANCE.dp2px(reactContext, 50));
        groupView.getZoomLayoutView().setEnableScrollOutBounds(true);

        // Only panel and device selection is forwarded to JS; blank clicks, electrical line
        // selection and option callbacks are ignored here.
        groupView.getPhysicalLayoutView().setOnDeviceSelectedListener(new OnDeviceSelectedListener() {
            @Override
            public void onPanelDeviceSelected(Panel selectedPanel, Device selectedCell) {
                // The view id is read when the tap happens, and it is the tag JS uses to route the
                // event to this view's onPanelDeviceSelectChanged handler.
                handlePanelDeviceSelectedChange(reactContext, groupView.getId(), selectedPanel, selectedCell);
            }

            @Override
            public void onBlankClicked() {

            }

            @Override
            public void onElectricalLineSelectChanged(Long selectedId) {

            }

            @Override
            public void onOptCallback(Action action) {

            }
        });

        // 分割线颜色
        DefaultComponentRender.Companion.setDividerColor(Color.parseColor("#4DFFFFFF"));
        // 使用自定义render
        groupView.getPhysicalLayoutView().setComponentRender(new DeyeComponentRender());
        return groupView;
    }

    @ReactProp(name = "physicalPanelList")
    public void setDataSets(PhysicalLayoutGroupView physicalLayoutGroupView, ReadableMap dataSetsMap) {

        // Stores the latest map before refreshing because refreshLayout looks the data up by view
        // id rather than taking it as an argument.
        mDataSetsMap.put(physicalLayoutGroupView.getId(), dataSetsMap);
        refreshLayout(physicalLayoutGroupView);

    }

    @ReactProp(name = "debuggable")
    public void setDebuggable(PhysicalLayoutGroupView physicalLayoutGroupView, Boolean debuggable) {

        Log.e(TAG, "是否可调试：" + debuggable);
        // A null prop counts as false.
        physicalLayoutGroupView.getPhysicalLayoutView().setDebuggable(debuggable != null && debuggable);

        // Resetting and redrawing are posted to the main looper, so they run on the UI thread
        // after the flag has been set.
        new Handler(Looper.getMainLooper()).post(() -> {
            physicalLayoutGroupView.getZoomLayoutView().reset();
            physicalLayoutGroupView.getPhysicalLayoutView().invalidate();
        });

    }

    @ReactProp(name = "bgColor")
    public void setBackgroundColor(PhysicalLayoutGroupView physicalLayoutGroupView, String color) {

        Log.e(TAG, "设置背景色：" + color);
        // A null color gives a transparent background; otherwise the string goes through
        // Color.parseColor, which accepts forms like "#RRGGBB" or "#AARRGGBB".
        physicalLayoutGroupView.getZoomLayoutView().setBackgroundColor(color == null ? Color.TRANSPARENT : Color.parseColor(color));

    }

    /**
     * 刷新布局
     *
     * @param physicalLayoutGroupView 组件View
     */
    private void refreshLayout(PhysicalLayoutGroupView physicalLayoutGroupView) {
        ReadableMap dataSetsMap = mDataSetsMap.get(physicalLayoutGroupView.getId());
        // A missing prop map or a missing "data" array both yield an empty panel list below, and
        // that list is still passed to the layout view.
        ReadableArray array = dataSetsMap == null ? null : dataSetsMap.getArray("data");
        // needReset decides whether the zoom is reset after the new data is drawn.
        boolean needReset = MapParseUtil.getBooleanValue(dataSetsMap, "needReset", false);

        final PhysicalLayoutView physicalLayoutView = physicalLayoutGroupView.getPhysicalLayoutView();
        final ZoomLayout zoomLayout = physicalLayoutGroupView.getZoomLayoutView();

        final List<Panel> panelList = new ArrayList<>();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                ReadableMap panelMap = array.getMap(i);

                Panel panel = null;

                Long panelId = MapParseUtil.getLongValue(panelMap, "panelId", null);
                String panelType = MapParseUtil.getStringValue(panelMap, "panelType", "");
                String installationDirection;
                int rowCount;
                int columnCount;
                double azimuth = MapParseUtil.getDoubleValue(panelMap, "azimuth", 0.0);
                double dig = MapParseUtil.getDoubleValue(panelMap, "dig", 0.0);
                double x = MapParseUtil.getDoubleValue(panelMap, "x", 0.0);
                double y = MapParseUtil.getDoubleValue(panelMap, "y", 0.0);

                ComponentGroup componentGroup;
                // Types are matched upper-cased, so "module" and "MODULE" both build a group;
                // Objects.requireNonNull throws NullPointerException if the parsed type is null,
                // and any unmatched type leaves panel null, so the entry is skipped.
                switch (Objects.requireNonNull(panelType).toUpperCase()) {
                    // Module and optimizer entries become one ComponentGroup that holds a grid of
                    // rowCount by columnCount cells, each built from cellList.
                    case SystemLayoutConstants.PANEL_TYPE_MODULE:
                    case SystemLayoutConstants.PANEL_TYPE_OPTIMIZER:
                        rowCount = MapParseUtil.getIntValue(panelMap, "rowCount", 0);
                        columnCount = MapParseUtil.getIntValue(panelMap, "columnCount", 0);
                        installationDirection = MapParseUtil.getStringValue(panelMap, "installationDirection", null);
                        componentGroup = new ComponentGroup(panelId, PanelType.COMPONENT_GROUP);
                        // Doubles are narrowed to float through their string form, for example
                        // 12.5 becomes "12.5" and then 12.5f.
                        componentGroup.setLeftXAxis(Float.parseFloat(String.valueOf(x)));
                        componentGroup.setTopYAxis(Float.parseFloat(String.valueOf(y)));
                        componentGroup.setInstallationAzimuthAngle(Float.parseFloat(String.valueOf(azimuth)));
                        componentGroup.setDig(Float.parseFloat(String.valueOf(dig)));
                        componentGroup.setPanelTarget(MapParseUtil.getStringValue(panelMap, "target", null));
                        componentGroup.setRowNum(rowCount);
                        componentGroup.setColumnNum(columnCount);
                        // Only "HORIZONTAL" in any letter case selects horizontal; null, empty or
                        // any other value gives vertical.
                        if ("HORIZONTAL".equalsIgnoreCase(installationDirection)) {
                            componentGroup.setInstallationDirection(InstallationDirection.HORIZONTAL);
                        } else {
                            componentGroup.setInstallationDirection(InstallationDirection.VERTICAL);
                        }
                        List<ComponentInfo> componentList = new ArrayList<>();
                        ReadableArray cellArray = panelMap.getArray("cellList");
                        if (cellArray != null && cellArray.size() > 0) {
                            for (int j = 0; j < cellArray.size(); j++) {
                                Device device = getDeviceFromMap(panelType, panelId, cellArray.getMap(j));
                                // Cells that getDeviceFromMap cannot build are left out of the
                                // group rather than stored as null.
                                if (device != null) {
                                    componentList.add((ComponentInfo) device);
                                }
                            }
                        }
                        componentGroup.setComponentList(componentList);
                        panel = componentGroup;
                        break;
                    // Inverter, micro inverter and optimizer concentrator entries are one device
                    // each, so only the first cell is read and that device itself becomes the
                    // panel carrying the position fields; an empty cellList drops the entry.
                    case SystemLayoutConstants.PANEL_TYPE_INVERTER:
                    case SystemLayoutConstants.PANEL_TYPE_MICRO_INVERTER:
                    case SystemLayoutConstants.PANEL_TYPE_OPTIMIZER_CONCENTRATOR:
                        ReadableArray cellArrayC = panelMap.getArray("cellList");
                        if (cellArrayC != null && cellArrayC.size() > 0) {
                            panel = (Panel) getDeviceFromMap(panelType, panelId, cellArrayC.getMap(0));
                            if (panel != null) {
                                panel.setLeftXAxis(Float.parseFloat(String.valueOf(x)));
                                panel.setTopYAxis(Float.parseFloat(String.valueOf(y)));
                                panel.setInstallationAzimuthAngle(Float.parseFloat(String.valueOf(azimuth)));
                                panel.setDig(Float.parseFloat(String.valueOf(dig)));
                                panel.setPanelTarget(MapParseUtil.getStringValue(panelMap, "target", null));
                            }
                        }
                        break;
                }

                if (panel != null) {
                    panelList.add(panel);
                }
            }
        }

        // Hands the new list to the view, then after 100 ms on the main thread optionally resets
        // the zoom and redraws; needReset is captured now, so a later prop update cannot change
        // this pending run.
        physicalLayoutView.updateDateSet(panelList);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (needReset) {
                zoomLayout.reset();
            }
            physicalLayoutView.invalidate();
        }, 100);

    }

    /**
     * 获取
     *
     * @param panelType panelType
     * @param panelId   panelId
     * @param cellMap   数据
     * @return 单个设备
     */
    private Device getDeviceFromMap(String panelType, Long panelId, ReadableMap cellMap) {

        // Builds one Device from a cell map: panelType picks the subclass and the shared fields
        // are copied afterwards, so a null return means the type matched no case.
        Device cell = null;

        Long cellId = MapParseUtil.getLongValue(cellMap, "cellId", null);
        Long deviceId = null;
        // deviceId is only parsed when the key exists and otherwise stays null.
        if (cellMap.hasKey("deviceId")) {
            deviceId = MapParseUtil.getLongValue(cellMap, "deviceId", null);
        }
        String deviceName = MapParseUtil.getStringValue(cellMap, "deviceName", "");
        String deviceSn = MapParseUtil.getStringValue(cellMap, "deviceSn", "");
        String value = MapParseUtil.getStringValue(cellMap, "value", "");
        String unit = MapParseUtil.getStringValue(cellMap, "unit", "");
        String bgColor = MapParseUtil.getStringValue(cellMap, "color", null);
        String cellStatus = MapParseUtil.getStringValue(cellMap, "cellStatus", "");
        String groupNumber = MapParseUtil.getStringValue(cellMap, "groupNumber", "");
        MapParseUtil.getIntValue(cellMap, "connectStatus", 1).intValue();
        String ratePower = MapParseUtil.getStringValue(cellMap, "ratePower", "");

        int rowNumber;
        int columnNumber;
        switch (panelType.toUpperCase()) {
            case SystemLayoutConstants.PANEL_TYPE_MODULE:
            case SystemLayoutConstants.PANEL_TYPE_OPTIMIZER:
                // xIndex is the column and yIndex the row, each defaulting to 1 when absent.
                columnNumber = MapParseUtil.getIntValue(cellMap, "xIndex", 1);
                rowNumber = MapParseUtil.getIntValue(cellMap, "yIndex", 1);

                // Optimizer cells get their own subclass and plain module cells use ComponentInfo;
                // both are then treated as ComponentInfo to set an empty title and the grid
                // position.
                if (panelType.equalsIgnoreCase(SystemLayoutConstants.PANEL_TYPE_OPTIMIZER)) {
                    cell = new Optimizer(deviceId);
                } else {
                    cell = new ComponentInfo(deviceId);
                }
                ((ComponentInfo) cell).setTitle("");
                ((ComponentInfo) cell).setXAxisIndex(columnNumber);
                ((ComponentInfo) cell).setYAxisIndex(rowNumber);
                break;
            case SystemLayoutConstants.PANEL_TYPE_INVERTER:
                // Single-device types take the panel id as well as the device id.
                cell = new Inverter(panelId, deviceId);
                break;
            case SystemLayoutConstants.PANEL_TYPE_MICRO_INVERTER:
                cell = new MicroInverter(panelId, deviceId);
                break;
            case SystemLayoutConstants.PANEL_TYPE_OPTIMIZER_CONCENTRATOR:
                cell = new OptimizerConcentrator(panelId, deviceId);
                break;
            default:
                break;
        }

        if (cell != null) {
            cell.setCellId(cellId);
            cell.setCellTarget(MapParseUtil.getStringValue(cellMap, "target", null));
            cell.setBelongToPanelId(panelId);
            cell.setDeviceName(deviceName);
            cell.setDeviceSn(deviceSn);
            cell.setValue(value);
            cell.setUnit(unit);
            cell.setGroupNumber(groupNumber);
            cell.setRatePower(ratePower);

            // A missing or malformed color string makes Color.parseColor throw, and the cell then
            // gets color 0, which is fully transparent.
            try {
                cell.setBgColor(Color.parseColor(bgColor));
            } catch (Exception e) {
                e.printStackTrace();
                cell.setBgColor(0);
            }

            // "BLANK" marks an empty slot and sets no bind flag; every other status makes a
            // placeholder, bound only for "PLACED" and unbound otherwise, for example for
            // "NODEVICE" or an empty string.
            if (SystemLayoutConstants.COMPONENT_STATUS_BLANK.equalsIgnoreCase(cellStatus)) {
                cell.setPlaceholderFlag(PlaceholderFlag.BLANK);
            } else {
                cell.setPlaceholderFlag(PlaceholderFlag.PLACEHOLDER);
                if (SystemLayoutConstants.COMPONENT_STATUS_PLACED.equalsIgnoreCase(cellStatus)) {
                    cell.setBindFlag(BindFlag.BIND);
                } else {
                    cell.setBindFlag(BindFlag.UNBIND);
                }
            }

            // Device type fields are copied only when a non-empty deviceType map is present, so
            // cells without one keep their Device defaults.
            if (cellMap.hasKey("deviceType")) {
                ReadableMap deviceTypeMap = cellMap.getMap("deviceType");
                if (deviceTypeMap != null && deviceTypeMap.toHashMap().size() > 0) {
                    cell.setDeviceTypeKey(MapParseUtil.getStringValue(deviceTypeMap, "key", ""));
                    cell.setDeviceType(MapParseUtil.getIntValue(deviceTypeMap, "type", 0));
                    cell.setDeviceTypeTitle(MapParseUtil.getStringValue(deviceTypeMap, "title", ""));
                }
            }
        }

        return cell;
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Declares the bubbling event "panelDeviceSelectChanged" and maps it to the JS prop
        // onPanelDeviceSelectChanged; this name must match the one sent in
        // handlePanelDeviceSelectedChange.
        return MapBuilder.<String, Object>builder()
                .put(
                        "panelDeviceSelectChanged",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onPanelDeviceSelectChanged")))
                .build();
    }

    private void handlePanelDeviceSelectedChange(ThemedReactContext reactContext, int viewId, Panel panel, Device cell) {
        WritableMap map = Arguments.createMap();
        // A null panel or cell is sent as an explicit null, so JS always receives both keys.
        if (null == panel) {
            map.putNull("panel");
        } else {
            map.putMap("panel", SystemLayoutRNUtilsKt.toRNMap(panel, false));
        }

        if (null == cell) {
            map.putNull("cell");
        } else {
            map.putMap("cell", SystemLayoutRNUtilsKt.toRNMap(cell));
        }
        // receiveEvent targets the view by its id, which is how JS routes the event to the right
        // component.
        reactContext
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(viewId, "panelDeviceSelectChanged", map);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Exposes the command name "reset" with the id CMD_RESET; receiveCommand switches on that
        // same id.
        return MapBuilder.of(
                "reset",
                SystemLayoutConstants.CMD_RESET);
    }

    @Override
    public void receiveCommand(PhysicalLayoutGroupView root, int commandId, ReadableArray args) {
        // Only the reset command acts, calling reset on the zoom layout; args are ignored and
        // unknown ids do nothing.
        switch (commandId) {
            case SystemLayoutConstants.CMD_RESET:
                root.getZoomLayoutView().reset();
                break;
            default:
                break;
        }
    }

}
