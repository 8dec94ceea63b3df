/*
 * Hosts a zoomable electrical layout view in React Native and feeds it from the electricPanelList
 * prop. Each prop update is stored per view id in mDataSetsMap. refreshLayout then converts its
 * data array of groups, each with an optional root inverter and lines of cells, into
 * ElectricalGroupItem objects via getDeviceFromMap. It pushes them into the ElectricalLayoutView
 * and schedules a redraw on the main thread. Selecting a panel device sends a bubbling
 * panelDeviceSelectChanged event back to JS with the panel and cell as maps. The debuggable and
 * bgColor props adjust the same view directly, and the stored data is dropped when the view is
 * destroyed.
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
import com.draradex.solar.powerstationsystemlayout.bean.ComponentInfo;
import com.draradex.solar.powerstationsystemlayout.bean.Device;
import com.draradex.solar.powerstationsystemlayout.bean.ElectricalGroupItem;
import com.draradex.solar.powerstationsystemlayout.bean.Inverter;
import com.draradex.solar.powerstationsystemlayout.bean.LineInfo;
import com.draradex.solar.powerstationsystemlayout.bean.MicroInverter;
import com.draradex.solar.powerstationsystemlayout.bean.OptimizerConcentrator;
import com.draradex.solar.powerstationsystemlayout.bean.Panel;
import com.draradex.solar.powerstationsystemlayout.bean.PlaceholderFlag;
import com.draradex.solar.powerstationsystemlayout.render.component.DefaultComponentRender;
import com.draradex.solar.powerstationsystemlayout.view.ElectricalLayoutGroupView;
import com.draradex.solar.powerstationsystemlayout.view.ElectricalLayoutView;
import com.draradex.solar.powerstationsystemlayout.view.zoomlayout.ZoomLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RNElectricalLayoutManager extends SimpleViewManager<ElectricalLayoutGroupView> {
    private static final String TAG = "RNElectricalLayout";
    public static final String REACT_CLASS = TAG;
    private ReactApplicationContext mCallerContext;
    /**
     * Latest electricPanelList map per view id; refreshLayout reads only from here, and
     * onDropViewInstance removes the entry so destroyed views are not kept.
     */
    private Map<Integer, ReadableMap> mDataSetsMap = new HashMap<>();

    public RNElectricalLayoutManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void onDropViewInstance(ElectricalLayoutGroupView view) {
        super.onDropViewInstance(view);
        mDataSetsMap.remove(view.getId());
    }

    @Override
    protected ElectricalLayoutGroupView createViewInstance(ThemedReactContext reactContext) {
        ElectricalLayoutGroupView view = new ElectricalLayoutGroupView(reactContext);
        view.getZoomLayoutView().setInRN(true);
        view.getZoomLayoutView().setInitPaddingHorizontal(MeasureUtils.INSTANCE.dp2px(reactContext, 50));
        view.getZoomLayoutView().setInitPaddingVertical(MeasureUtils.INSTANCE.dp2px(reactContext,50));
        view.getZoomLayoutView().setEnableScrollOutBounds(true);
        view.getElectricalLayoutView().setOnDeviceSelectedListener(new OnDeviceSelectedListener() {
            @Override
            public void onPanelDeviceSelected(Panel panel, Device device) {
                // The id is read when the callback fires rather than captured here, so the event
                // goes to whatever id the view holds at that time.
                handlePanelDeviceSelectedChange(reactContext, view.getId(), panel, device);
            }

            @Override
            public void onElectricalLineSelectChanged(Long aLong) {
            }

            @Override
            public void onOptCallback(Action action) {
            }

            @Override
            public void onBlankClicked() {

            }
        });
        // The divider colour is set on the shared companion, so it applies to every
        // DefaultComponentRender user, not only this view; #4DFFFFFF is white at alpha 0x4D, about
        // 30% opaque.
        DefaultComponentRender.Companion.setDividerColor(Color.parseColor("#4DFFFFFF"));
        view.getElectricalLayoutView().setComponentRender(new DeyeComponentRender());
        return view;
    }

    @ReactProp(name = "electricPanelList")
    public void setDataSets(ElectricalLayoutGroupView view, ReadableMap data) {
        // Stores the map before refreshing because refreshLayout looks the data up by view id;
        // every update rebuilds the whole dataset.
        mDataSetsMap.put(view.getId(), data);
        refreshLayout(view);
    }

    @ReactProp(name = "debuggable")
    public void setDebuggable(ElectricalLayoutGroupView view, Boolean debuggable) {
        Log.e(TAG, "是否可调试：" + debuggable);
        // A null prop counts as false.
        view.getElectricalLayoutView().setDebuggable(debuggable != null && debuggable);
        // Posted to the main looper so the zoom reset and redraw run after the current prop pass
        // rather than inside it.
        new Handler(Looper.getMainLooper()).post(() -> {
            view.getZoomLayoutView().reset();
            view.getElectricalLayoutView().invalidate();
        });
    }

    @ReactProp(name = "bgColor")
    public void setBackgroundColor(ElectricalLayoutGroupView view, String color) {
        Log.e(TAG, "设置背景色：" + color);
        // A null colour clears the background to transparent; a non-null value must be in a form
        // Color.parseColor accepts, such as #RRGGBB or #AARRGGBB.
        view.getZoomLayoutView().setBackgroundColor(color == null ? Color.TRANSPARENT : Color.parseColor(color));
    }

    /**
     * Expects data as an array of groups shaped {root, lineList: [{lineId, cellList: [cell]}]},
     * with needReset beside data. A missing map or array yields an empty list, which clears the
     * view.
     */
    private void refreshLayout(ElectricalLayoutGroupView view) {
        ReadableMap _data = mDataSetsMap.get(view.getId());
        ReadableArray dataArray = _data == null ? null : _data.getArray("data");
        boolean needReset = MapParseUtil.getBooleanValue(_data, "needReset",false);
        ElectricalLayoutView electricalLayoutView = view.getElectricalLayoutView();
        ZoomLayout zoomLayout = view.getZoomLayoutView();
        ArrayList<ElectricalGroupItem> itemArrayList = new ArrayList<>();
        if (null != dataArray && dataArray.size() > 0) {
            for (int i = 0; i < dataArray.size(); i++) {
                ReadableMap electricalItemMap = dataArray.getMap(i);
                Device rootDevice = null;
                if (electricalItemMap.hasKey("root")) {
                    ReadableMap rootDeviceMap = electricalItemMap.getMap("root");
                    if (null != rootDeviceMap && rootDeviceMap.toHashMap().size() > 0) {
                        rootDevice = getDeviceFromMap(rootDeviceMap);
                        // Only an Inverter or MicroInverter is kept as root; an empty root object
                        // or any other device type leaves the group without a root.
                        if (!(rootDevice instanceof MicroInverter) && !(rootDevice instanceof Inverter)) {
                            rootDevice = null;
                        }
                    }
                }
                // 处理line
                List<LineInfo> lineList = new ArrayList<>();
                if (electricalItemMap.hasKey("lineList")) {
                    ReadableArray lineMapArray = electricalItemMap.getArray("lineList");
                    if (null != lineMapArray && lineMapArray.size() > 0) {
                        for (int j = 0; j < lineMapArray.size(); j++) {
                            ReadableMap lineMap = lineMapArray.getMap(j);
                            // A missing or null lineId causes the whole line to be dropped below,
                            // even if it has cells.
                            Long lineId = MapParseUtil.getLongValue(lineMap, "lineId", null);
                            List<ComponentInfo> deviceList = new ArrayList<>();
                            if (lineMap.hasKey("cellList")) {
                                ReadableArray cellListArray = lineMap.getArray("cellList");
                                if (null != cellListArray && cellListArray.size() > 0) {
                                    for (int k = 0; k < cellListArray.size(); k++) {
                                        ReadableMap cellMap = cellListArray.getMap(k);
                                        // Empty cell objects are skipped, but k still advances, so
                                        // the titles of the following cells keep their array
                                        // positions.
                                        if (cellMap.toHashMap().size() == 0) {
                                            continue;
                                        }
                                        Device device = getDeviceFromMap(cellMap);
                                        // Only ComponentInfo cells (device types 16 and 34) enter
                                        // a line; inverters, micro-inverters, optimizers and
                                        // unrecognised cells are discarded.
                                        if (device instanceof ComponentInfo) {
                                            // 组件设置title
                                            ComponentInfo componentInfo = (ComponentInfo) device;
                                            // The title is the 1-based group.line.cell path, so
                                            // i=0, j=1, k=2 gives "1.2.3"; groups without a valid
                                            // root get empty titles.
                                            componentInfo.setTitle(rootDevice == null ? "" : (i + 1) + "." + (j + 1) + "." + (k + 1));
                                            deviceList.add(componentInfo);
                                        }
                                    }
                                }

                            }
                            // A line needs both an id and at least one component to be drawn.
                            if (null != lineId && deviceList.size() > 0) {
                                lineList.add(new LineInfo(lineId, deviceList));
                            }
                        }
                    }
                }

                // A group with neither a valid root nor any kept line is left out entirely.
                if (null != rootDevice || lineList.size() > 0) {
                    itemArrayList.add(new ElectricalGroupItem(rootDevice, lineList, null));
                }
            }
        }
        electricalLayoutView.updateDataSet(itemArrayList);
        // The reset and redraw run 100 ms after updateDataSet; needReset and both views are
        // captured now, so a later prop update schedules its own separate pass.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (needReset) {
                zoomLayout.reset();
            }
            electricalLayoutView.invalidate();
        }, 100);
    }

    /**
     * Returns null when deviceType is missing, belongToPanelId is absent, or the type code is not
     * 1, 15, 16, 34 or 49. A null deviceType map makes every MapParseUtil call return its default,
     * so the type is 0 and the result is null.
     */
    private Device getDeviceFromMap(ReadableMap deviceMap) {
        if (!deviceMap.hasKey("deviceType")) {
            return null;
        }
        // 获取deviceType
        ReadableMap deviceTypeMap = deviceMap.getMap("deviceType");
        String deviceTypeKey = MapParseUtil.getStringValue(deviceTypeMap, "key", "");
        int deviceTypeValue = MapParseUtil.getIntValue(deviceTypeMap, "type", 0);
        String deviceTypeTitle = MapParseUtil.getStringValue(deviceTypeMap, "title", "");

        // All ids come through getLongValue, so they are read as JS doubles and truncated.
        Long cellId = MapParseUtil.getLongValue(deviceMap, "cellId", null);
        String cellStatus = MapParseUtil.getStringValue(deviceMap, "cellStatus", "");

        Long deviceId = MapParseUtil.getLongValue(deviceMap, "deviceId", null);
        String deviceName = MapParseUtil.getStringValue(deviceMap, "deviceName", "");
        String deviceSn = MapParseUtil.getStringValue(deviceMap, "deviceSn", "");
        Long belongToPanelId = MapParseUtil.getLongValue(deviceMap, "belongToPanelId", null);
        String value = MapParseUtil.getStringValue(deviceMap, "value", "");
        String unit = MapParseUtil.getStringValue(deviceMap, "unit", "");
        String bgColor = MapParseUtil.getStringValue(deviceMap, "color", null);
        Device device = null;

        // belongToPanelId is required for every type, including components, whose constructor does
        // not take it but which receive it through setBelongToPanelId below.
        if (null == belongToPanelId) {
            return null;
        }
        switch (deviceTypeValue) {
            case 1:
                device = new Inverter(belongToPanelId, deviceId);
                break;
            case 34:
            case 16: //组件+微型逆变器
                device = new ComponentInfo(deviceId);
                ((ComponentInfo) device).setTitle("");
                break;
            case 15: //微型逆变器
                device = new MicroInverter(belongToPanelId, deviceId);
                break;
            case 49: //优化器
                device = new OptimizerConcentrator(belongToPanelId, deviceId);
                break;
        }
        if (null != device) {
            device.setCellId(cellId);
            device.setBelongToPanelId(belongToPanelId);
            device.setValue(value);
            device.setUnit(unit);
            try {
                // A missing color leaves bgColor null; that and any unparsable string make
                // parseColor throw, so the device falls back to transparent.
                device.setBgColor(Color.parseColor(bgColor));
            } catch (Exception e) {
                device.setBgColor(Color.TRANSPARENT);
            }
            device.setDeviceName(deviceName);
            device.setDeviceSn(deviceSn);
            device.setDeviceType(deviceTypeValue);
            device.setDeviceTypeKey(deviceTypeKey);
            device.setDeviceTypeTitle(deviceTypeTitle);
            // cellStatus is compared ignoring case: BLANK gives a blank cell with no bind flag
            // set. Any other value, empty included, gives a placeholder that is bound only when
            // PLACED, so "placed" binds and "EMPTY" does not.
            if ("BLANK".equalsIgnoreCase(cellStatus)) {
                // 空白
                device.setPlaceholderFlag(PlaceholderFlag.BLANK);
            } else {
                // 占位符
                device.setPlaceholderFlag(PlaceholderFlag.PLACEHOLDER);
                if ("PLACED".equalsIgnoreCase(cellStatus)) {
                    // 已占位
                    device.setBindFlag(BindFlag.BIND);
                } else {
                    device.setBindFlag(BindFlag.UNBIND);
                }
            }
        }

        return device;
    }

    // 定义自定义事件的导出
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Maps the native event name panelDeviceSelectChanged to the JS prop
        // onPanelDeviceSelectChanged; handlePanelDeviceSelectedChange must emit under that same
        // native name.
        return MapBuilder.<String, Object>builder()
                .put(
                        "panelDeviceSelectChanged",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onPanelDeviceSelectChanged")
                        )
                )
                .build();
    }

    // 发送面板设备选中事件
    private void handlePanelDeviceSelectedChange(ThemedReactContext context, int viewId, Panel panel, Device device) {
        WritableMap event = Arguments.createMap();
        // The panel and cell keys are present in every event, set to null when absent, so JS can
        // read them without checking for the key.
        if (null == panel) {
            event.putNull("panel");
        } else {
            event.putMap("panel", SystemLayoutRNUtilsKt.toRNMap(panel, false));
        }
        if (null == device) {
            event.putNull("cell");
        } else {
            event.putMap("cell", SystemLayoutRNUtilsKt.toRNMap(device));
        }
        // The event is addressed to the given view id, and React delivers it to that view's
        // onPanelDeviceSelectChanged handler.
        context.getJSModule(RCTEventEmitter.class).receiveEvent(viewId, "panelDeviceSelectChanged", event);
    }

}
