/*
 * Bridges a bar chart view (MPBarChart wrapping an MPAndroidChart BarChart) to React Native under
 * the name RNBarChart. Each prop setter stores its map in a per-view-id table and then calls
 * refreshChart, so the chart is rebuilt from whatever props have arrived so far, in any order.
 * refreshChart turns the stored dataSets into grouped BarData, applies the x, left and right axis
 * configs, and restores or picks a highlight. When dataSets is absent or empty, showEmptyData
 * draws a placeholder grid of transparent zero bars sized by the period type. The tables are
 * cleared in onDropViewInstance.
 */
package com.calsaria.deyeicloudcn.module.rnCharts;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calsaria.deyeicloudcn.module.rnCharts.bean.ChartDataExtra;
import com.calsaria.deyeicloudcn.module.rnCharts.formater.DigitsAxisValueFormatter;
import com.calsaria.deyeicloudcn.module.rnCharts.formater.DigitsValueFormatter;
import com.calsaria.deyeicloudcn.module.rnCharts.view.render.IGENBarChartRenderer;
import com.facebook.react.bridge.Dynamic;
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
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 柱状图
 */
public class RNBarChartManager extends SimpleViewManager<MPBarChart> {

    /**
     * Returned by getName; the JavaScript side must use this same string to find the native view.
     */
    public static final String REACT_CLASS = "RNBarChart";

    private static final String TAG = "RNChart-BAR";

    private ReactApplicationContext mCallerContext;

    /**
     * Period codes compared with chartView.getPeriodType(); showEmptyData treats any other code as
     * MONTH_DATA.
     */
    private final int MONTH_DATA = 2;// 月
    private final int YEAR_DATA = 3;// 年
    private final int TOTAL_DATA = 4;// 总

    /**
     * Label lists are cleared and refilled in place rather than replaced, so the x-axis formatter
     * lambdas that captured a list keep reading the current labels.
     */
    private Map<Integer, List<String>> mXLabelsMap = new HashMap<>();
    /**
     * Holds the last dataSets prop per view id; a missing or empty entry makes refreshChart show
     * the placeholder.
     */
    private Map<Integer, ReadableMap> mDataSetsMap = new HashMap<>();
    private Map<Integer, ReadableMap> mXAxisConfigMap = new HashMap<>();
    private Map<Integer, ReadableMap> mLeftAxisConfigMap = new HashMap<>();
    private Map<Integer, ReadableMap> mRightAxisConfigMap = new HashMap<>();
    /**
     * A null value means the prop was never set, and refreshChart then treats highlighting as on.
     */
    private Map<Integer, Boolean> mDefaultHighlightMap = new HashMap<>();

    public RNBarChartManager(ReactApplicationContext context) {
        super();
        this.mCallerContext = context;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * One formatter instance shared by every chart of this manager and replaced whenever a new
     * view is created.
     */
    private DigitsValueFormatter mBarValueFormatter;

    @NonNull
    @Override
    protected MPBarChart createViewInstance(@NonNull ThemedReactContext reactContext) {
        // Bar value labels use two decimal places with HALF_DOWN rounding, so 1.125 shows as 1.12.
        mBarValueFormatter = new DigitsValueFormatter(2, RoundingMode.HALF_DOWN);
        return new MPBarChart(reactContext);
    }

    @Override
    public void onDropViewInstance(@NonNull MPBarChart view) {
        // Removes every per-id entry so that a later view reusing the id does not inherit stale
        // data or configs.
        super.onDropViewInstance(view);
        int id = view.getId();
        mXLabelsMap.remove(id);
        mDataSetsMap.remove(id);
        mXAxisConfigMap.remove(id);
        mLeftAxisConfigMap.remove(id);
        mRightAxisConfigMap.remove(id);
        mDefaultHighlightMap.remove(id);
    }

    @ReactProp(name = "dataSets")
    public void setDataSets(@NonNull MPBarChart chart, @NonNull ReadableMap dataSets) {
        mDataSetsMap.put(chart.getId(), dataSets);
        refreshChart(chart);
    }

    private void showEmptyData(@NonNull MPBarChart chartView) {
        // Unknown period codes, including an unset period, fall back to the 30-slot month layout.
        int periodType = (chartView.getPeriodType() == MONTH_DATA
                || chartView.getPeriodType() == YEAR_DATA
                || chartView.getPeriodType() == TOTAL_DATA)
                ? chartView.getPeriodType()
                : MONTH_DATA;

        // The empty flag lets a later setPeriodType redraw the placeholder; highlighting is
        // switched off because the placeholder bars carry no real values.
        chartView.setEmptyData(true);
        DataRenderer renderer = chartView.getBarChart().getRenderer();
        if (renderer instanceof IGENBarChartRenderer) {
            ((IGENBarChartRenderer) renderer).setShowHighlight(false);
        }

        // Slot counts: one for total, twelve for year, thirty for month.
        int xLabelCount = 0;
        // 获取X轴标签数量
        switch (periodType) {
            case TOTAL_DATA:
                xLabelCount = 1;
                break;
            case YEAR_DATA:
                xLabelCount = 12;
                break;
            case MONTH_DATA:
                xLabelCount = 30;
                break;
            default:
                break;
        }

        if (!mXLabelsMap.containsKey(chartView.getId())) {
            mXLabelsMap.put(chartView.getId(), new ArrayList<>());
        }
        List<String> xAxisLabels = mXLabelsMap.get(chartView.getId());
        xAxisLabels.clear();

        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < xLabelCount; i++) {
            // The x here is overwritten by groupBars below, which lays the bars out from x = 1;
            // the extra data holds value 0 and the slot index as its timestamp text.
            entries.add(new BarEntry(i, 0, new ChartDataExtra(0d, String.valueOf(i))));
            if (periodType == TOTAL_DATA) {// 总：年份
                // Counts back from the current year so the last slot is this year; with
                // xLabelCount 1 and i 0 the label is year − 1 + 0 + 1, the current year.
                xAxisLabels.add(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - xLabelCount + i + 1));
            } else {// i+1
                xAxisLabels.add(String.valueOf(i + 1));
            }
        }

        // y轴设置
        YAxis yAxis = chartView.getBarChart().getAxisLeft();
        yAxis.setEnabled(true);
        // A fixed 0 to 100 range gives the empty grid visible gridlines, since every bar has
        // height 0.
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(100);
        yAxis.setUnit("");
        yAxis.setValueFormatter(new DefaultAxisValueFormatter(0));
        // The right axis is hidden here; refreshChart enables or disables it again from the
        // right-axis config once data arrives.
        YAxis yRightAxis = chartView.getBarChart().getAxisRight();
        yRightAxis.setEnabled(false);

        BarDataSet barDataSet = new BarDataSet(entries, "emptyData");
        // Transparent bars keep the slot spacing and touch targets without drawing anything.
        barDataSet.setColor(Color.TRANSPARENT);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barDataSet.setDrawIcons(false);
        barDataSet.setDrawValues(false);
        BarData barData = new BarData(barDataSet);


        // x轴设置
        List<String> finalXAxisLabels = mXLabelsMap.get(chartView.getId());
        XAxis xAxis = chartView.getBarChart().getXAxis();
        // Group n occupies x from n to n + 1, so with 12 labels the axis spans 1 to 13.
        xAxis.setAxisMinimum(1); // 设置 X 轴最小值为 1
        xAxis.setAxisMaximum(finalXAxisLabels.size() + 1); // 设置 X 轴最大值为标签的数量 + 1
        xAxis.setCenterAxisLabels(true); // 让标签居中
        xAxis.setValueFormatter((value, axis) -> {
            // Truncating maps a centred label position such as 1.5 to index 0, the first label;
            // positions outside the list get an empty label.
            int index = (int) value - 1;
            if (index >= 0 && index < finalXAxisLabels.size()) {
                return finalXAxisLabels.get(index);
            } else {
                return "";
            }
        });
        // x轴标签数量
        if (periodType == MONTH_DATA) {
            // Thirty day labels would crowd the axis, so only about 15 are requested.
            xAxis.setLabelCount(15);
        } else {
            xAxis.setLabelCount(entries.size());
        }
        // Keeps at least one x unit visible when the user zooms in.
        chartView.getBarChart().setVisibleXRangeMinimum(1);

        // With one data set, 0.82 bar width + 0.02 bar space + 0.16 group space add up to a group
        // width of about 1, matching one axis unit per slot.
        barData.setBarWidth(0.82000005f);//设置宽度
        barData.groupBars(1, 0.16f, 0.02f);
        chartView.getBarChart().setData(barData);
        chartView.getBarChart().animateY(500);
    }

    /**
     * 生成BarDataSet
     *
     * @param clearLabel     是否清除labels
     */
    private IBarDataSet formatBarDataSet(int chartId, @NonNull ReadableMap item, boolean clearLabel) throws IllegalArgumentException, NullPointerException {
        // All three keys are required; otherwise the exception propagates out of refreshChart.
        if (!item.hasKey("datas") || !item.hasKey("name") || !item.hasKey("color")) {
            throw new IllegalArgumentException("datas, name, color property is necessary");
        }

        List<BarEntry> yAxisData = new ArrayList<>();
        ReadableArray data = item.getArray("datas");
        if (data == null) {
            throw new NullPointerException("datas can't be bull");
        }

        // Only the first data set (clearLabel true) rewrites the labels, so the x labels always
        // come from the first series' x values.
        if (!mXLabelsMap.containsKey(chartId)) {
            mXLabelsMap.put(chartId, new ArrayList<>());
        }
        List<String> xAxisLabels = mXLabelsMap.get(chartId);
        if (clearLabel) xAxisLabels.clear();

        for (int i = 0; i < data.size(); i++) {
            ReadableMap object = data.getMap(i);
            Log.e(TAG, "formatBarDataSet: 单条数据记录参数" + object);

            // "value" is kept separately from the bar height "y"; if reading it fails it becomes
            // null, which handleDefaultHighlight treats as a point without data.
            Double y;
            try {
                y = object.getDouble("value");
            } catch (Exception e) {
                e.printStackTrace();
                y = null;
            }

            // Numeric timestamps are turned into Java double text, so 1700000000000 becomes
            // "1.7E12"; string timestamps pass through unchanged.
            Dynamic timeStampStr = object.getDynamic("timeStamp");
            String timeStamp = timeStampStr.isNull() ? "" :
                    (ReadableType.Number == timeStampStr.getType()) ? String.valueOf(timeStampStr.asDouble()) : timeStampStr.asString();

            yAxisData.add(new BarEntry((float) object.getDouble("x"), (float) object.getDouble("y"), new ChartDataExtra(y, timeStamp)));
            if (clearLabel)
                xAxisLabels.add(String.valueOf((int) object.getDouble("x")));
        }

        BarDataSet barDataSet = new BarDataSet(yAxisData, item.getString("name"));
        String color = item.getString("color");
        // Colours are accepted with or without a leading '#', so "ff0000" and "#ff0000" both
        // parse.
        if (color != null && color.startsWith("#")) {
            color = color.substring(1);
        }
        if (color != null) {
            barDataSet.setColor(Color.parseColor("#" + color));
        }

        String valueColor = item.getString("valueColor");
        if (valueColor != null && valueColor.startsWith("#")) {
            valueColor = valueColor.substring(1);
        }
        if (valueColor != null) {
            barDataSet.setValueTextColor(Color.parseColor("#" + valueColor));
        }

        // Only "right", in any case, puts the series on the right axis; any other value or a
        // missing key means left.
        barDataSet.setAxisDependency("right".equalsIgnoreCase(item.getString("axisDependency")) ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT);
        barDataSet.setDrawIcons(false);
        // Values are drawn unless showValues is explicitly false; the chart's maxVisibleCount can
        // still hide them.
        if (item.hasKey("showValues")) {
            barDataSet.setDrawValues(item.getBoolean("showValues"));
        } else {
            barDataSet.setDrawValues(true);
        }
        barDataSet.setValueFormatter(mBarValueFormatter);
        return barDataSet;
    }

    @ReactProp(name = "periodType")
    public void setPeriodType(@NonNull MPBarChart chartView, int periodType) {

        // The period only affects the placeholder, so a chart already showing data is not redrawn
        // here.
        chartView.setPeriodType(periodType);

        if (chartView.isEmptyData())
            showEmptyData(chartView);
    }

    @ReactProp(name = "xAxisConfig")
    public void setXAxisConfig(@NonNull MPBarChart chartView, @NonNull ReadableMap xAxisConfig) {
        mXAxisConfigMap.put(chartView.getId(), xAxisConfig);
        refreshChart(chartView);
    }

    private void configXAxis(@NonNull MPBarChart chartView, @Nullable ReadableMap xAxisConfig) {
        // A null or empty config leaves the x-axis exactly as the previous render left it.
        if (xAxisConfig == null || xAxisConfig.toHashMap().size() == 0) {
            return;
        }
        XAxis xAxis = chartView.getBarChart().getXAxis();
        // 设置x轴的最小值
        if (xAxisConfig.hasKey("min")) {
            // refreshChart sets the axis minimum and maximum again after calling this method.
            xAxis.setAxisMinimum((float) xAxisConfig.getDouble("min"));
        }

        if (xAxisConfig.hasKey("max")) {
            xAxis.setAxisMaximum((float) xAxisConfig.getDouble("max"));
        }
        // 设置后，原本不在中间的label会移动到中间，max、min无效，返回固定的，需单独设置
        if (xAxisConfig.hasKey("centerLabelEnabled")) {
            xAxis.setCenterAxisLabels(xAxisConfig.getBoolean("centerLabelEnabled"));
        } else {
            //  true时，数据点居中，margin大小根据dataset个数动态计算
            xAxis.setCenterAxisLabels(true);
        }
        // 标签数量
        if (xAxisConfig.hasKey("labelCount")) {
            xAxis.setLabelCount(xAxisConfig.getInt("labelCount"));
        }
        // 标签间隔
        if (xAxisConfig.hasKey("granularity")) {
            // A granularity of 1 by default keeps labels from falling on fractional x positions
            // between groups.
            xAxis.setGranularity((float) xAxisConfig.getDouble("granularity"));
        } else {
            xAxis.setGranularity(1f);
        }
        // 标签字体颜色
        if (xAxisConfig.hasKey("textColor")) {
            String textColor = xAxisConfig.getString("textColor");
            // An empty string is skipped rather than parsed.
            if (!TextUtils.isEmpty(textColor))
                xAxis.setTextColor(Color.parseColor(textColor.startsWith("#") ? textColor : "#" + textColor));
        }
        // 网格线颜色
        if (xAxisConfig.hasKey("gridColor")) {
            String gridColor = xAxisConfig.getString("gridColor");
            if (!TextUtils.isEmpty(gridColor))
                xAxis.setGridColor(Color.parseColor(gridColor.startsWith("#") ? gridColor : "#" + gridColor));
        }

    }

    @ReactProp(name = "leftAxisConfig")
    public void setLeftAxisConfig(@NonNull MPBarChart chartView, @Nullable ReadableMap leftAxisConfig) {
        if (leftAxisConfig == null) {
            Log.e(TAG, "setLeftAxisConfig 右轴属性： kong");
        } else {
            Log.e(TAG, "setLeftAxisConfig 右轴属性： " + leftAxisConfig.toHashMap());
        }
        // A null config is stored too, and configYAxisConfig then hides the left axis.
        mLeftAxisConfigMap.put(chartView.getId(), leftAxisConfig);
        refreshChart(chartView);
    }

    @ReactProp(name = "rightAxisConfig")
    public void setRightAxisConfig(@NonNull MPBarChart chartView, @Nullable ReadableMap rightAxisConfig) {
        if (rightAxisConfig == null) {
            Log.e(TAG, "setRightAxisConfig 右轴属性： kong");
        } else {
            Log.e(TAG, "setRightAxisConfig 右轴属性： " + rightAxisConfig.toHashMap());
        }
        mRightAxisConfigMap.put(chartView.getId(), rightAxisConfig);
        refreshChart(chartView);
    }

    private void configYAxisConfig(@NonNull YAxis yAxis, @Nullable ReadableMap axisConfig) {
        // min and max fall back to automatic when absent.
        yAxis.resetAxisMinimum();
        yAxis.resetAxisMaximum();
        // A missing or empty config hides the axis after its range has already been reset.
        if (axisConfig == null || axisConfig.toHashMap().size() == 0) {
            yAxis.setEnabled(false);
            return;
        }
        // The axis is shown only if "enable" is present and true.
        yAxis.setEnabled(axisConfig.hasKey("enable") && axisConfig.getBoolean("enable"));
        // 标签字体颜色
        if (axisConfig.hasKey("textColor")) {
            String textColor = axisConfig.getString("textColor");
            yAxis.setTextColor(Color.parseColor(textColor.startsWith("#") ? textColor : "#" + textColor));
        }
        // 字体大小
        if (axisConfig.hasKey("fontSize")) {
            yAxis.setTextSize(axisConfig.getInt("fontSize"));
        }
        //  设置y轴的最小值
        if (axisConfig.hasKey("min")) {
            yAxis.setAxisMinimum((float) axisConfig.getDouble("min"));
        }
        //  设置y轴的最大值
        if (axisConfig.hasKey("max")) {
            yAxis.setAxisMaximum((float) axisConfig.getDouble("max"));
        }
        // 标签数量
        if (axisConfig.hasKey("labelCount")) {
            // Forcing the count makes exactly this many labels spread evenly between min and max.
            yAxis.setLabelCount(axisConfig.getInt("labelCount"), true);
        }
        // 后缀
        if (axisConfig.hasKey("unit") && !TextUtils.isEmpty(axisConfig.getString("unit"))) {
            // An empty or missing unit clears any suffix left by an earlier render or by the
            // placeholder's "".
            yAxis.setUnit(axisConfig.getString("unit"));
        } else {
            yAxis.setUnit(null);
        }
        // 是否显示标签
        if (axisConfig.hasKey("drawLabels")) {
            yAxis.setDrawLabels(axisConfig.getBoolean("drawLabels"));
        } else {
            yAxis.setDrawLabels(true);
        }
        // 小数位数
        if (axisConfig.hasKey("digits")) {
            yAxis.setValueFormatter(new DigitsAxisValueFormatter(axisConfig.getInt("digits")));
        } else {
            // Without "digits", labels use the decimal count the axis computed for its current
            // range.
            yAxis.setValueFormatter(new DefaultAxisValueFormatter(yAxis.mDecimals));
        }
    }

    @ReactProp(name = "defaultHighlightable")
    public void setDefaultHighlight(@NonNull MPBarChart chartView, Boolean defaultHighlightable) {
        Log.e(TAG, "setDefaultHighlight: " + defaultHighlightable);
        mDefaultHighlightMap.put(chartView.getId(), defaultHighlightable);
        refreshChart(chartView);
    }

    /**
     * Order matters here: the data sets must be built first, because their labels feed the x-axis
     * formatter, and the axis configs must be applied before setData so the chart lays out with
     * them.
     */
    private void refreshChart(@NonNull MPBarChart chartView) {
        ReadableMap dataSets = mDataSetsMap.get(chartView.getId());
        if (dataSets == null || dataSets.toHashMap().size() == 0) {
            showEmptyData(chartView);
            return;
        }
        // The current name is the key used to look up a highlight previously remembered by the
        // chart view.
        String name = dataSets.getString("name"); // currentName
        chartView.setCurrentName(name);

        // MPAndroidChart draws value labels only while the visible entry count stays below this
        // limit, which defaults to 15 here.
        if (dataSets.hasKey("maxVisibleCount"))
            chartView.getBarChart().setMaxVisibleValueCount(dataSets.getInt("maxVisibleCount"));
        else
            chartView.getBarChart().setMaxVisibleValueCount(15);

        ReadableArray datasets = dataSets.getArray("datas");
        if (datasets == null || datasets.size() == 0) {
            showEmptyData(chartView);
            return;
        }
        // Clearing the empty flag stops setPeriodType from replacing real data with the
        // placeholder.
        chartView.setEmptyData(false);
        DataRenderer renderer = chartView.getBarChart().getRenderer();
        if (renderer instanceof IGENBarChartRenderer) {
            ((IGENBarChartRenderer) renderer).setShowHighlight(true);
        }

        ArrayList<IBarDataSet> iDataSets = new ArrayList<>();
        for (int i = 0; i < datasets.size(); i++) {
            ReadableMap item = datasets.getMap(i);
            // Passing i == 0 makes only the first series rebuild the shared label list.
            iDataSets.add(formatBarDataSet(chartView.getId(), item, i == 0));
        }
        BarData data = new BarData(iDataSets);

        // 设置x轴标签格式
        configXAxis(chartView, mXAxisConfigMap.get(chartView.getId()));

        // y轴属性
        ReadableMap axisConfig = mLeftAxisConfigMap.get(chartView.getId());
        if (axisConfig == null) {
            Log.e(TAG, "左轴属性： kong");
        } else {
            Log.e(TAG, "左轴属性： " + axisConfig.toHashMap());
        }
        this.configYAxisConfig(chartView.getBarChart().getAxisLeft(), axisConfig);

        // 右轴属性
        ReadableMap axisRightConfig = mRightAxisConfigMap.get(chartView.getId());
        if (axisRightConfig == null) {
            Log.e(TAG, "右轴属性： kong");
        } else {
            Log.e(TAG, "右轴属性： " + axisRightConfig.toHashMap());
        }
        YAxis yAxisRightConfig = chartView.getBarChart().getAxisRight();
        // The right axis's grid is made transparent so only the left axis's gridlines show.
        yAxisRightConfig.setGridColor(Color.TRANSPARENT);
        this.configYAxisConfig(yAxisRightConfig, axisRightConfig);

        if (iDataSets.size() > 0) {
            // X轴设置
            List<String> xAxisLabels = mXLabelsMap.get(chartView.getId());
            XAxis xAxis = chartView.getBarChart().getXAxis();
            // The x range is set again after configXAxis, so each label slot stays one unit wide
            // starting at 1.
            xAxis.setAxisMinimum(1); // 设置 X 轴最小值为 1
            xAxis.setAxisMaximum(xAxisLabels.size() + 1); // 设置 X 轴最大值为标签的数量 + 1
            xAxis.setValueFormatter((value, axis) -> {
                int index = (int) value - 1;
                if (index >= 0 && index < xAxisLabels.size()) {
                    return xAxisLabels.get(index);
                } else {
                    return "";
                }
            });
            chartView.getBarChart().setVisibleXRangeMinimum(1);
            // x轴点位设置
            float groupSpace = 0.16f;
            float barSpace = 0.02f;
            // Bar width is chosen so each group fills one unit: with 2 data sets, (1 − 0.16) / 2 −
            // 0.02 = 0.40, and 2 × (0.40 + 0.02) + 0.16 = 1.0.
            float barWidth = (1 - groupSpace) / iDataSets.size() - barSpace;
            data.setBarWidth(barWidth);
            // groupBars moves each entry's x to its position inside the group that starts at the
            // slot's integer x.
            data.groupBars(1, groupSpace, barSpace);
            chartView.getBarChart().setData(data);
            chartView.getBarChart().animateY(500);
            // 未设置时默认开启高亮
            if (mDefaultHighlightMap.get(chartView.getId()) == null || mDefaultHighlightMap.get(chartView.getId())) {

                if (chartView.getHighlight(name) != null) {
                    chartView.getHighlight(name);
                    // The remembered highlight is re-applied with listeners called, so JavaScript
                    // is told about it again after each refresh.
                    chartView.getBarChart().highlightValue(chartView.getHighlight(name), true);
                } else {
                    this.handleDefaultHighlight(chartView, iDataSets);
                }
            }
        }

    }

    /**
     * 高亮各数据集中最后一个有值的数据点（取索引最大者）
     */
    private void handleDefaultHighlight(@NonNull MPBarChart chartView, ArrayList<IBarDataSet> iDataSets) {
        String currentName = chartView.getCurrentName();
        // 不区分name、值类型，统一按照最大的数据索引统计
        Map<Integer, Integer> yseries2LastValueIndex = new HashMap<>();
        for (int i = 0; i < iDataSets.size(); i++) {

            // Scanning backward stops at the first real value, so null-value points at the end of
            // a series are skipped.
            for (int j = iDataSets.get(i).getEntryCount() - 1; j >= 0; j--) {
                Entry entry = iDataSets.get(i).getEntryForIndex(j);
                // 不处理空数据
                if (entry != null && entry.getData() instanceof ChartDataExtra && ((ChartDataExtra) entry.getData()).getValue() != null) {
                    yseries2LastValueIndex.put(i, j);
                    break;
                }
            }
        }

        // When no series has any real value, nothing is highlighted.
        if (yseries2LastValueIndex.size() == 0) return;

        int dataset = 0;
        int valueIndex = 0;

        boolean firstFlag = true;
        // The first series in the map is the starting choice; a later one replaces it only with a
        // strictly larger index, so ties keep the earlier choice. If series 0 ends at index 5 and
        // series 1 at index 7, series 1, index 7 is picked.
        for (Map.Entry<Integer, Integer> entry : yseries2LastValueIndex.entrySet()) {
            // 默认第一条数据序列
            if (firstFlag) {
                dataset = entry.getKey();
                valueIndex = entry.getValue();
                firstFlag = false;
                continue;
            }
            // 横坐标最大值
            if (entry.getValue() > valueIndex) {
                dataset = entry.getKey();
                valueIndex = entry.getValue();
            }
        }
        Log.e(TAG, "目标数据集: " + dataset + " / " + valueIndex);
        Entry targetEntry = iDataSets.get(dataset).getEntryForIndex(valueIndex);
        if (targetEntry == null) return;
        // The highlight uses the entry's grouped x and its y, with the data set index, and is
        // applied with listeners called.
        Highlight highlight = new Highlight(targetEntry.getX(), targetEntry.getY(), dataset, valueIndex);
        chartView.getBarChart().highlightValue(highlight, true);

    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Registers two bubbling events so the JavaScript props onHighlightChanged and
        // onGestureChangeDate receive the highlightChanged and gestureChangeDate events.
        return MapBuilder.<String, Object>builder()
                .put(
                        "highlightChanged",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onHighlightChanged")))
                .put(
                        "gestureChangeDate",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onGestureChangeDate")))
                .build();
    }
}
