/*
 * Renders line charts for React Native by driving an MPLineChart view from JS props. The dataSets,
 * axis and highlight setters each store their prop per view id in a map, then call refreshChart.
 * refreshChart rebuilds the chart from the latest stored props for that view: it builds the data
 * sets, configures the X axis and both Y axes, sets the data, animates, and restores or picks a
 * highlight. Since props can arrive in any order, each rebuild reads whatever is stored so far,
 * and missing data falls back to a placeholder chart. onDropViewInstance clears the per-view
 * entries.
 */
package com.calsaria.deyeicloudcn.module.rnCharts;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.text.TextUtils;
import android.util.Log;

import com.calsaria.deyeicloudcn.module.rnCharts.bean.ChartDataExtra;
import com.calsaria.deyeicloudcn.module.rnCharts.formater.DigitsAxisValueFormatter;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RNLineChartManager extends SimpleViewManager<MPLineChart> {

    public static final String REACT_CLASS = "RNLineChart";
    private static final String TAG = "RNChart-LINE";
    private ReactApplicationContext mCallerContext;
    /**
     * Keyed by chart.getId(), holding the last dataSets prop; the other maps below follow the same
     * key, so one manager instance can serve several chart views.
     */
    private Map<Integer, ReadableMap> mDataSetsMap = new HashMap<>();
    private Map<Integer, ReadableMap> mXAxisConfigMap = new HashMap<>();
    private Map<Integer, ReadableMap> mLeftAxisConfigMap = new HashMap<>();
    private Map<Integer, ReadableMap> mRightAxisConfigMap = new HashMap<>();
    /**
     * A missing or null entry counts as true in refreshChart, so highlighting is on unless JS
     * passes false.
     */
    private Map<Integer, Boolean> mDefaultHighlightMap = new HashMap<>();
    public RNLineChartManager(ReactApplicationContext context) {
        super();
        mCallerContext = context;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected MPLineChart createViewInstance(ThemedReactContext reactContext) {
        MPLineChart chart = new MPLineChart(reactContext);
        return chart;
    }

    @Override
    public void onDropViewInstance(MPLineChart view) {
        super.onDropViewInstance(view);
        // The view id keys all five maps; removing the entries here stops props of a dropped view
        // from being kept.
        int id = view.getId();
        mDataSetsMap.remove(id);
        mXAxisConfigMap.remove(id);
        mLeftAxisConfigMap.remove(id);
        mRightAxisConfigMap.remove(id);
        mDefaultHighlightMap.remove(id);
    }

    /**
     * 设置图表数据
     *
     * @param chart
     * @param dataSets
     */
    @ReactProp(name = "dataSets")
    public void setDataSets(MPLineChart chart, ReadableMap dataSets) {
        // The prop is stored before refreshing because refreshChart reads it back from the map
        // rather than taking it as an argument.
        mDataSetsMap.put(chart.getId(), dataSets);
        refreshChart(chart);
    }

    /**
     * Draws a single transparent point at (0, 0) so the chart still shows a left axis, fixed at 0
     * to 100. It also sets the empty flag, which makes configXAxis skip its work until real data
     * arrives.
     */
    private void showEmptyData(MPLineChart chart) {
        chart.setEmptyData(true);
        List<ILineDataSet> dataSets = new ArrayList<>();
        List<Entry> values = new ArrayList<>();
        values.add(new Entry(0, 0f, new ChartDataExtra(0D, "0")));

        LineDataSet d = new LineDataSet(values, "empty");
        d.setColor(Color.TRANSPARENT);
        d.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.setDrawValues(false);
        d.setDrawIcons(false);
        d.disableDashedLine();
        d.setCircleColor(Color.BLACK);
        d.setHighLightColor(Color.TRANSPARENT);
        d.setLineWidth(0f);
        d.setDrawCircleHole(false);
        d.setDrawCircles(false);
        d.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        d.setFormLineWidth(1f);
        d.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        d.setFormSize(15.f);
        d.setDrawValues(false);
        d.enableDashedHighlightLine(10f, 5f, 0f);
        d.setDrawFilled(false);

        dataSets.add(d);

        // configXAxis turns centered labels on by default and is skipped while empty, so a chart
        // that falls back to empty must reset this itself.
        chart.getLineChart().getXAxis().setCenterAxisLabels(false);

        YAxis yAxis = chart.getLineChart().getAxisLeft();
        yAxis.setEnabled(true);
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(100f);
        yAxis.setUnit("");
        // With the forced count of 5 over 0 to 100 and the zero-decimal formatter below, the
        // labels come out as 0, 25, 50, 75 and 100.
        yAxis.setLabelCount(5, true);
        yAxis.setValueFormatter(new DefaultAxisValueFormatter(0));

        YAxis rightYAxis = chart.getLineChart().getAxisRight();
        // The placeholder point depends on the left axis, so the right axis is hidden.
        rightYAxis.setEnabled(false);

        LineData data = new LineData(dataSets);
        chart.getLineChart().setData(data);
        chart.getLineChart().animateY(500);
    }

    /**
     * 生成自定义的线条填充数据集
     *
     * @param lineDataSetReadableMap
     * @return
     */
    private ILineDataSet formatLineDataSet(ReadableMap lineDataSetReadableMap) throws IllegalArgumentException {
        // The exception is not caught in refreshChart, so one malformed series aborts the whole
        // refresh before setData and leaves the previous chart data on screen.
        if (!lineDataSetReadableMap.hasKey("datas")
                || !lineDataSetReadableMap.hasKey("name")
                || !lineDataSetReadableMap.hasKey("color")) {
            throw new IllegalArgumentException("datas, name, color property is necessary");
        }
        ReadableArray dataArray = lineDataSetReadableMap.getArray("datas");
        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < dataArray.size(); i++) {
            ReadableMap map = dataArray.getMap(i);
            // Stays null when reading "value" throws. A null value marks the point as having no
            // data, and handleDefaultHighlight skips such points when choosing the default
            // highlight.
            Double value = null;
            try {
                value = map.getDouble("value");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ChartDataExtra extra = new ChartDataExtra(value, null);
            if (!map.getDynamic("timeStamp").isNull()) {
                String timeStamp = null;
                // A numeric timestamp is formatted without grouping, so 1234567 becomes "1234567"
                // rather than "1,234,567". String timestamps are kept as given.
                if (ReadableType.Number == map.getDynamic("timeStamp").getType()) {
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    numberFormat.setGroupingUsed(false);
                    timeStamp = numberFormat.format(map.getDynamic("timeStamp").asDouble());
                } else {
                    timeStamp = map.getDynamic("timeStamp").asString();
                }
                extra.setTimeStamp(timeStamp);
            }
            // The plotted position comes from x and y; the separate "value" only travels in the
            // extra object attached to the entry.
            values.add(new Entry((float) map.getDouble("x"), (float) map.getDouble("y"), extra));
        }

        LineDataSet d = new LineDataSet(values, lineDataSetReadableMap.getString("name"));
        // The color may be given with or without a leading '#'. The '#' is stripped here and added
        // back when the color is parsed below.
        String color = lineDataSetReadableMap.getString("color");
        if (color != null && color.startsWith("#")) {
            color = color.substring(1);
        }
        String axisDependency = lineDataSetReadableMap.getString("axisDependency");
        // Any axisDependency other than "right", compared case-insensitively, binds the series to
        // the left axis.
        if ("right".equalsIgnoreCase(axisDependency)) {
            d.setAxisDependency(YAxis.AxisDependency.RIGHT);
        } else {
            d.setAxisDependency(YAxis.AxisDependency.LEFT);
        }
        d.setDrawIcons(false);
        d.disableDashedLine();
        d.setColor(Color.parseColor("#" + color));
        d.setCircleColor(Color.BLACK);
        d.setHighLightColor(Color.GREEN);
        d.setLineWidth(1f);
        d.setDrawCircleHole(false);//不画第二个小圆点
        d.setDrawCircles(false);
        d.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        d.setFormLineWidth(1f);
        d.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        d.setFormSize(15.f);
        d.setValueTextSize(9f);
        //圆点上的字体
        d.setDrawValues(false);

        d.enableDashedHighlightLine(10f, 5f, 0f);
        d.setDrawFilled(false);
        return d;
    }

    /**
     * 设置图表周期类型
     *
     * @param chart
     * @param periodType
     */
    @ReactProp(name = "periodType")
    public void setPeriodType(MPLineChart chart, int periodType) {
        // Only forwarded to the chart; unlike the other setters it does not trigger a rebuild.
        chart.setPeriodType(periodType);
    }

    /**
     * 设置 X 轴属性
     *
     * @param chart
     * @param xAxisConfig {
     *                    min,       X 轴最小值
     *                    max,       X 轴最大值
     *                    centerLabelEnabled，标签是否居中显示
     *                    labelCount,标签个数  可选
     *                    granularity,两个标签的最小间距 可选
     *                    textColor,标签颜色  可选
     *                    fontSize,标签字体大小  可选
     *                    gridColor, 网格线颜色  可选,
     *                    }
     */
    @ReactProp(name = "xAxisConfig")
    public void setXAxisConfig(MPLineChart chart, ReadableMap xAxisConfig) {
        // Follows the same store-then-refresh pattern, so the config is re-applied on each later
        // refresh too.
        mXAxisConfigMap.put(chart.getId(), xAxisConfig);
        refreshChart(chart);

    }

    private void configXAxis(MPLineChart chart, ReadableMap xAxisConfig) {
        // On an early return nothing is changed, so settings from an earlier config remain on the
        // axis.
        if (xAxisConfig == null || xAxisConfig.toHashMap().size() == 0 || chart.isEmptyData()) {
            return;
        }
        XAxis xAxis = chart.getLineChart().getXAxis();
        if (xAxisConfig.hasKey("min")) {
            xAxis.setAxisMinimum((float) xAxisConfig.getDouble("min"));
        }

        if (xAxisConfig.hasKey("max")) {
            xAxis.setAxisMaximum((float) xAxisConfig.getDouble("max"));
        }
        if (xAxisConfig.hasKey("centerLabelEnabled")) {
            xAxis.setCenterAxisLabels(xAxisConfig.getBoolean("centerLabelEnabled"));
        } else {
            // Centered labels are on unless the config turns them off. Granularity defaults to 1,
            // which keeps the X labels at least one unit apart.
            xAxis.setCenterAxisLabels(true);
        }
        if (xAxisConfig.hasKey("labelCount")) {
            xAxis.setLabelCount(xAxisConfig.getInt("labelCount"));
        }
        if (xAxisConfig.hasKey("granularity")) {
            xAxis.setGranularity((float) xAxisConfig.getDouble("granularity"));
        } else {
            xAxis.setGranularity(1f);
        }
        if (xAxisConfig.hasKey("textColor")) {
            String textColor = xAxisConfig.getString("textColor");
            // An empty textColor throws, whereas an empty gridColor further down is silently
            // ignored.
            if (TextUtils.isEmpty(textColor)) {
                throw new IllegalArgumentException("illegal color value");
            }
            if (!textColor.startsWith("#")) {
                textColor = "#" + textColor;
            }
            xAxis.setTextColor(Color.parseColor(textColor));
        }
        if (xAxisConfig.hasKey("fontSize")) {
            xAxis.setTextSize((float) xAxisConfig.getDouble("fontSize"));
        }

        if (xAxisConfig.hasKey("gridColor")) {
            String gridColor = xAxisConfig.getString("gridColor");
            if (!TextUtils.isEmpty(gridColor)) {
                if (!gridColor.startsWith("#")) {
                    gridColor = "#" + gridColor;
                }
                xAxis.setGridColor(Color.parseColor(gridColor));
            }
        }
    }

    @ReactProp(name = "leftAxisConfig")
    public void setLeftAxisConfig(MPLineChart chart, ReadableMap leftAxisConfig) {
        if (leftAxisConfig == null) {
            Log.e(TAG, "setLeftAxisConfig 左轴属性： kong");
        } else {
            Log.e(TAG, "setLeftAxisConfig 左轴属性： " + leftAxisConfig.toHashMap());
        }
        // A null config is stored as well; configYAxisConfig treats null as an instruction to hide
        // the axis.
        mLeftAxisConfigMap.put(chart.getId(), leftAxisConfig);
        refreshChart(chart);
    }

    @ReactProp(name = "rightAxisConfig")
    public void setRightAxisConfig(MPLineChart chart, ReadableMap rightAxisConfig) {
        if (rightAxisConfig == null) {
            Log.e(TAG, "setRightAxisConfig 右轴属性： kong");
        } else {
            Log.e(TAG, "setRightAxisConfig 右轴属性： " + rightAxisConfig.toHashMap());
        }
        mRightAxisConfigMap.put(chart.getId(), rightAxisConfig);
        refreshChart(chart);
    }

    /**
     * A null or empty config hides the axis. Otherwise the axis is shown only when "enable" is
     * present and true. Unit, drawLabels and the formatter are reset on every call. min and max
     * fall back to automatic when absent. labelCount, textColor and fontSize keep their earlier
     * values when the key is removed.
     */
    private void configYAxisConfig(YAxis yAxis, ReadableMap yAxisConfig) {
        // Bounds are reset before the empty check, so a hidden axis also loses any fixed min or
        // max from an earlier config.
        yAxis.resetAxisMinimum();
        yAxis.resetAxisMaximum();
        if (yAxisConfig == null || yAxisConfig.toHashMap().size() == 0) {
            yAxis.setEnabled(false);
            return;
        }
        yAxis.setEnabled(yAxisConfig.hasKey("enable") && yAxisConfig.getBoolean("enable"));
        if (yAxisConfig.hasKey("textColor")) {
            String textColor = yAxisConfig.getString("textColor");
            if (!textColor.startsWith("#")) {
                textColor = "#" + textColor;
            }
            yAxis.setTextColor(Color.parseColor(textColor));
        }
        if (yAxisConfig.hasKey("fontSize")) {
            yAxis.setTextSize(yAxisConfig.getInt("fontSize"));
        }
        if (yAxisConfig.hasKey("min")) {
            yAxis.setAxisMinimum((float) yAxisConfig.getDouble("min"));
        }
        if (yAxisConfig.hasKey("max")) {
            yAxis.setAxisMaximum((float) yAxisConfig.getDouble("max"));
        }
        if (yAxisConfig.hasKey("labelCount")) {
            yAxis.setLabelCount(yAxisConfig.getInt("labelCount"), true);
        }
        // An empty unit string is treated like an absent one, and the unit is cleared.
        if (yAxisConfig.hasKey("unit") && !TextUtils.isEmpty(yAxisConfig.getString("unit"))) {
            yAxis.setUnit(yAxisConfig.getString("unit"));
        } else {
            yAxis.setUnit(null);
        }
        if (yAxisConfig.hasKey("drawLabels")) {
            yAxis.setDrawLabels(yAxisConfig.getBoolean("drawLabels"));
        } else {
            yAxis.setDrawLabels(true);
        }
        if (yAxisConfig.hasKey("digits")) {
            yAxis.setValueFormatter(new DigitsAxisValueFormatter(yAxisConfig.getInt("digits")));
        } else {
            // Without digits, the formatter falls back to the axis's own decimal count, mDecimals.
            yAxis.setValueFormatter(new DefaultAxisValueFormatter(yAxis.mDecimals));
        }
    }

    @ReactProp(name = "defaultHighlightable")
    public void setDefaultHighlight(MPLineChart chart, Boolean defaultHighlightable) {
        // A null Boolean from a cleared prop is stored as is; refreshChart reads null as enabled.
        mDefaultHighlightMap.put(chart.getId(), defaultHighlightable);
        refreshChart(chart);
    }

    /**
     * Builds the chart from the stored props in a fixed order: data sets, X axis, left axis, right
     * axis, then data and highlight. A missing or empty dataSets map, or an empty "datas" array,
     * shows the placeholder instead.
     */
    private void refreshChart(MPLineChart chart) {
        ReadableMap dataSets = mDataSetsMap.get(chart.getId());
        if (dataSets == null || dataSets.toHashMap().size() == 0) {
            showEmptyData(chart);
            return;
        }
        // The name identifies the current series set; chart.getHighlight(name) uses it to find a
        // highlight stored for that set.
        String name = dataSets.getString("name");
        chart.setCurrentName(name);
        ReadableArray lineDataArray = dataSets.getArray("datas");
        if (lineDataArray == null || lineDataArray.size() == 0) {
            showEmptyData(chart);
            return;
        }
        // This flag must be cleared before configXAxis runs, because configXAxis returns without
        // doing anything while the chart is in the empty state.
        chart.setEmptyData(false);
        final ArrayList<ILineDataSet> dataSetList = new ArrayList<>();
        for (int i = 0; i < lineDataArray.size(); i++) {
            ReadableMap lineDataSet = lineDataArray.getMap(i);
            dataSetList.add(formatLineDataSet(lineDataSet));
        }

        ReadableMap xAxisConfig = mXAxisConfigMap.get(chart.getId());
        configXAxis(chart, xAxisConfig);

        ReadableMap leftYAxisConfig = mLeftAxisConfigMap.get(chart.getId());
        if (leftYAxisConfig == null) {
            Log.e(TAG, "左轴属性： kong");
        } else {
            Log.e(TAG, "左轴属性： " + leftYAxisConfig.toHashMap());
        }
        YAxis leftAxis = chart.getLineChart().getAxisLeft();
        configYAxisConfig(leftAxis, leftYAxisConfig);

        ReadableMap rightYAxisConfig = mRightAxisConfigMap.get(chart.getId());
        if (rightYAxisConfig == null) {
            Log.e(TAG, "右轴属性： kong");
        } else {
            Log.e(TAG, "右轴属性： " + rightYAxisConfig.toHashMap());
        }
        YAxis rightAxis = chart.getLineChart().getAxisRight();
        // The right axis grid is made transparent, so only the left axis grid lines are visible
        // when both axes are enabled.
        rightAxis.setGridColor(Color.TRANSPARENT);
        configYAxisConfig(rightAxis, rightYAxisConfig);

        LineData data = new LineData(dataSetList);
        chart.getLineChart().setData(data);
        chart.getLineChart().animateY(500);

        // A highlight stored for this name takes priority. Otherwise, if highlighting is enabled,
        // the default selection falls to the rightmost valued point.
        boolean highlightEnable = mDefaultHighlightMap.get(chart.getId()) == null ? true : mDefaultHighlightMap.get(chart.getId());
        if (highlightEnable) {
            if (chart.getHighlight(name) != null) {
                Highlight highlight = chart.getHighlight(name);
                chart.getLineChart().highlightValue(highlight, true);
            } else {
                handleDefaultHighlight(chart, dataSetList);
            }
        }
    }

    /**
     * For each series, scans backward and records the last entry whose ChartDataExtra value is
     * non-null. Among those entries it picks the largest entry index. For example, if set 0 last
     * has a value at index 9 and set 1 at index 11, it highlights set 1 at index 11. Entry indices
     * are compared, not x values.
     */
    private void handleDefaultHighlight(MPLineChart chart, ArrayList<ILineDataSet> dataSetList) {
        Map<Integer, Integer> temp = new HashMap<>();
        for (int i = 0; i < dataSetList.size(); i++) {
            for (int j = dataSetList.get(i).getEntryCount() - 1; j >= 0; j--) {
                Entry entry = dataSetList.get(i).getEntryForIndex(j);
                if (entry != null && entry.getData() instanceof ChartDataExtra) {
                    Log.e(TAG, "遍历过程： " + i + " -> " + j + " : value = " + ((ChartDataExtra) entry.getData()).getValue());
                } else {
                    Log.e(TAG, "遍历过程： " + i + " -> " + j + " : 无效数据");
                }
                if (entry == null || !(entry.getData() instanceof ChartDataExtra)) {
                    continue;
                }
                if (((ChartDataExtra) entry.getData()).getValue() == null) {
                    continue;
                } else {
                    temp.put(i, j);
                    // Stops at the first valid entry from the end, so each series contributes at
                    // most one candidate.
                    break;
                }
            }
        }
        Log.e(TAG, "遍历结果: " + temp);
        // If every point of every series has a null value, nothing is highlighted.
        if (temp.size() == 0) {
            return;
        }
        boolean isFirst = true;
        int dataSetIndex = 0;
        int entryIndex = 0;
        for (Map.Entry<Integer, Integer> ele : temp.entrySet()) {
            if (isFirst) {
                dataSetIndex = ele.getKey();
                entryIndex = ele.getValue();
                isFirst = false;
            } else {
                // The comparison is strict, so on equal indices the candidate met first in HashMap
                // iteration keeps the highlight.
                if (ele.getValue() > entryIndex) {
                    dataSetIndex = ele.getKey();
                    entryIndex = ele.getValue();
                }
            }
        }
        int mostRightDatasetIndex = dataSetIndex;
        int mostRightEntryIndex = entryIndex;
        Log.e(TAG, "目标数据集: " + mostRightDatasetIndex + " / " + mostRightEntryIndex);
        Entry targetEntry = dataSetList.get(mostRightDatasetIndex).getEntryForIndex(mostRightEntryIndex);
        if (targetEntry == null) {
            return;
        }
        // The data set index matches the position in dataSetList, which is the same order used to
        // build the LineData in refreshChart.
        Highlight highlight = new Highlight(targetEntry.getX(), targetEntry.getY(), mostRightDatasetIndex, mostRightEntryIndex);
        chart.getLineChart().highlightValues(new Highlight[]{highlight});
        // The second call passes true for the listener flag, so the chart's selection listener is
        // notified of this highlight.
        chart.getLineChart().highlightValue(highlight, true);
    }


    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Registers two bubbling events, highlightChanged and gestureChangeDate, so JS receives
        // them through the onHighlightChanged and onGestureChangeDate props.
        return MapBuilder.<String, Object>builder().put(
                "highlightChanged",
                MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onHighlightChanged"))).put(
                "gestureChangeDate",
                MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onGestureChangeDate"))).build();

    }

}
