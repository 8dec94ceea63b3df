/*
 * Wraps an MPAndroidChart line chart that plots one day measured in seconds and reports touches to
 * React Native. init inflates the chart and installs a custom renderer. initCharts styles the axes
 * for a 0 to 86400 second range labelled as hours and minutes and wires two listeners: an edge
 * drag sends "gestureChangeDate", and a selection gathers from every data set the entry at exactly
 * the touched x and sends them in "highlightChanged". The last highlight is kept per mCurrentName
 * in mHighlightMap, and isEmptyData mutes the selection listener.
 */
package com.calsaria.deyeicloudcn.module.rnCharts;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.calsaria.deyeicloudcn.R;
import com.calsaria.deyeicloudcn.module.rnCharts.bean.ChartDataExtra;
import com.calsaria.deyeicloudcn.module.rnCharts.chart.IGenLineChart;
import com.calsaria.deyeicloudcn.module.rnCharts.highlight.LineChartHighlighter;
import com.calsaria.deyeicloudcn.module.rnCharts.listener.IGenChartGestureWrapper;
import com.calsaria.deyeicloudcn.module.rnCharts.view.render.IGENLineChartRenderer;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.HashMap;
import java.util.Map;

public class MPLineChart extends RelativeLayout {

    /**
     * Echoed as "periodType" in every highlight event. It defaults to 0 and changes only through
     * setPeriodType.
     */
    private int mPeriodType;

    /**
     * When true, selection callbacks return at once, sending nothing and leaving mHighlightMap
     * unchanged.
     */
    private boolean isEmptyData;

    /**
     * Holds the last highlight per name. A null value records a cleared selection, which
     * getHighlight cannot tell apart from a name never set.
     */
    private Map<String, Highlight> mHighlightMap = new HashMap<>();

    private String mCurrentName;

    public MPLineChart(Context context) {
        this(context, null);
    }

    public MPLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MPLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private IGenLineChart mChartView;

    private void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mRootView = mInflater.inflate(R.layout.layout_line_chart, this, true);

        mChartView = mRootView.findViewById(R.id.line_chart);
        IGENLineChartRenderer mRenderer = new IGENLineChartRenderer(context, mChartView,mChartView.getAnimator(), mChartView.getViewPortHandler());
        mChartView.setRenderer(mRenderer);

        initCharts();

    }

    public boolean isEmptyData() {
        return isEmptyData;
    }

    public void setEmptyData(boolean emptyData) {
        isEmptyData = emptyData;
    }

    private void initCharts() {
        mChartView.getDescription().setEnabled(false);
        mChartView.setHighlightPerDragEnabled(false);
        // 可以触摸
        mChartView.setTouchEnabled(true);
        mChartView.setGridBackgroundColor(Color.WHITE);
        mChartView.setDrawGridBackground(false);
        // 可以拖动
        mChartView.setDragEnabled(true);
        //可以缩放
        mChartView.setScaleEnabled(true);
        //是否可以双击缩放
        mChartView.setDoubleTapToZoomEnabled((false));
        mChartView.setDrawBorders(true);// 边框包裹图形（方格）

        mChartView.setBorderColor(Color.parseColor("#E5E5E8"));
        mChartView.setBorderWidth(0.5F);//边框宽度

        mChartView.setMinOffset(18);

        XAxis xAxis = mChartView.getXAxis();
        //设置虚线
        xAxis.enableGridDashedLine(10F, 0F, 0F);
        //网格颜色
        xAxis.setGridColor(Color.parseColor("#E5E5E8"));
        xAxis.setGridLineWidth(0.5F);
        xAxis.setAxisLineColor(Color.TRANSPARENT);//去掉X轴上的线条

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴数据显示位置

        // X轴的秒数显示为 时:分
        xAxis.setValueFormatter((float value, AxisBase axis) -> {
            int hour = (int) (value / 3600);
            int temp = (int) (value % 3600);
            StringBuilder builder = new StringBuilder();
            if (hour < 10) {
                builder.append("0");
            }
            builder.append(hour+":");
            int minute = temp / 60;
            int second = temp % 60;
            if (minute < 10) {
                builder.append("0" + minute);
            } else {
                builder.append(""+minute);
            }
            return builder.toString();
        });


        //设置最小值
        xAxis.setAxisMinimum(0f);
        //设置最大值
        xAxis.setAxisMaximum(24 * 3600);
        // Axis steps are never finer than 900 seconds, that is 15 minutes.
        xAxis.setGranularity(900);
        //X轴坐标颜色
        xAxis.setTextColor(Color.parseColor("#92959C"));
        // Asks for 8 labels without forcing the count, so the library may adjust it to keep the
        // 900-second granularity.
        xAxis.setLabelCount(8,false);

        //y轴是否可以缩放
        mChartView.setScaleYEnabled(false);
        //最少缩放2个小时
        mChartView.setVisibleXRangeMinimum(2 * 3600);

        YAxis yAxis = mChartView.getAxisLeft();
        YAxis rightYAxis = mChartView.getAxisRight();
        rightYAxis.setEnabled(false);
        //设置虚线
        yAxis.enableGridDashedLine(10F, 0F, 0F);
        //网格颜色
        yAxis.setGridColor(Color.parseColor("#E5E5E8"));
        yAxis.setGridLineWidth(0.5F);
        yAxis.setAxisLineColor(Color.TRANSPARENT);//去掉Y轴上的线条

        //Y值颜色
        yAxis.setTextColor(Color.parseColor("#92959C"));

        yAxis.setUnitYOffset(12);
        //可选
        rightYAxis.setAxisLineColor(Color.TRANSPARENT);//去掉Y轴上的线条
        //Y值颜色
        rightYAxis.setTextColor(Color.parseColor("#92959C"));
        rightYAxis.setUnitYOffset(12);

        //是否显示图例
        Legend legend = mChartView.getLegend();
        legend.setEnabled(false);

        mChartView.setNoDataText("");

        // 重写滑动监听方法  以便在滑到边界的时候 改变显示日期
        mChartView.setOnChartGestureListener(new IGenChartGestureWrapper() {
            @Override
            public void onEdgeDrag(MotionEvent event, int direction) {
                super.onEdgeDrag(event, direction);

                Log.e("DRAG", "边缘拖动 onEdgeDrag: " + direction);
                WritableMap writableMap = Arguments.createMap();
                // A direction above 0 gives changeData true; zero or below gives false.
                writableMap.putBoolean("changeData",direction > 0 ? true : false);

                ReactContext reactContext = (ReactContext)getContext();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        "gestureChangeDate",
                        writableMap);
            }
        });

        mChartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (isEmptyData) {
                    return;
                }

                if (!TextUtils.isEmpty(mCurrentName)) {
                    mHighlightMap.put(mCurrentName,h);
                }
                // The raw x is passed on without slot snapping, because the match below is exact.
                handleHighlightChange(e.getX());
            }

            @Override
            public void onNothingSelected() {
                if (isEmptyData) {
                    return;
                }
                if (!TextUtils.isEmpty(mCurrentName)) {
                    mHighlightMap.put(mCurrentName,null);
                }
                // Passing null yields a highlight map holding only periodType.
                sendNativeEvent(null);
            }
        });

        // Installed after the listeners; the chart uses it to turn a touch into the Highlight that
        // onValueSelected receives.
        LineChartHighlighter lineChartHighlighter = new LineChartHighlighter(mChartView);
        mChartView.setHighlighter(lineChartHighlighter);
    }

    /**
     * Keeps an entry only when its x equals time exactly. With time 3600, a set whose closest
     * point is at 3600 is included under its label, while one whose closest point is at 3900 is
     * left out, so sets sampled at other times drop out of the event.
     */
    private void handleHighlightChange(float time) {
        Map<String,Entry> highData = new HashMap<>();
        for (int i = 0; i < mChartView.getLineData().getDataSets().size(); i++) {
            ILineDataSet iLineDataSet = (ILineDataSet) mChartView.getLineData().getDataSets().get(i);
            Entry e = iLineDataSet.getEntryForXValue(time, Float.NaN);

            if (e != null && time == e.getX()) {
                highData.put(iLineDataSet.getLabel(),e);
            }
        }

        sendNativeEvent(highData);
    }

    public LineChart getLineChart() {
        return mChartView;
    }

    /**
     * Each label maps to its ChartDataExtra value when present. "timeStamp" comes from whichever
     * extra-bearing entry the HashMap iterates first, and no "x" key is written.
     */
    public void sendNativeEvent(Map<String,Entry> highData) {

        WritableMap highlightWritableMap = Arguments.createMap();
        if (highData != null && highData.size() > 0) {
            boolean needFetchTimeStamp = true;
            for (Map.Entry<String,Entry> entry : highData.entrySet()) {
                if (entry.getValue().getData() != null && entry.getValue().getData() instanceof ChartDataExtra) {
                    ChartDataExtra dataExtra = (ChartDataExtra) entry.getValue().getData();
                    if (dataExtra.getValue() != null) {
                        highlightWritableMap.putDouble(entry.getKey(), dataExtra.getValue());
                    }
                    if (needFetchTimeStamp) {
                        highlightWritableMap.putString("timeStamp", dataExtra.getTimeStamp());
                        needFetchTimeStamp = false;
                    }
                }
            }
        }
        // Always written, so a null or empty highData still sends a payload holding periodType.
        highlightWritableMap.putInt("periodType", mPeriodType);

        WritableMap event = Arguments.createMap();
        event.putMap("highlight", highlightWritableMap);
        ReactContext reactContext = (ReactContext)getContext();
        // Emitted as "highlightChanged" under this view's id, with the payload nested under
        // "highlight".
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "highlightChanged",
                event);
    }

    public void setPeriodType(int mPeriodType) {
        this.mPeriodType = mPeriodType;
    }

    /**
     * The parameter shadows the field of the same name, so the highlight is stored under the
     * argument, not under the field's current value.
     */
    public void updateHighlight(String mCurrentName,Highlight highlight) {
        mHighlightMap.put(mCurrentName,highlight);
    }

    /**
     * Returns null both for an unknown name and for one whose stored highlight was cleared.
     */
    public Highlight getHighlight(String name) {
        if (mHighlightMap.containsKey(name)) {
            return mHighlightMap.get(name);
        }
        return null;
    }

    public String getCurrentName() {
        return mCurrentName;
    }

    public void setCurrentName(String mCurrentName) {
        this.mCurrentName = mCurrentName;
    }
}
