/*
 * Wraps an MPAndroidChart bar chart inflated from a layout and forwards its touch results to React
 * Native as events. init inflates the chart and installs a custom renderer. initCharts then styles
 * the chart and wires two listeners: an edge drag sends "gestureChangeDate", and a bar selection
 * gathers from every data set the bar in the touched x slot and sends the labelled values in
 * "highlightChanged". While mCurrentName is set, each selection is also stored in mHighlightMap
 * under that name, and isEmptyData mutes the selection listener.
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
import com.calsaria.deyeicloudcn.module.rnCharts.chart.IGenBarChart;
import com.calsaria.deyeicloudcn.module.rnCharts.listener.IGenChartGestureWrapper;
import com.calsaria.deyeicloudcn.module.rnCharts.view.render.IGENBarChartRenderer;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.HashMap;
import java.util.Map;

public class MPBarChart extends RelativeLayout {

    /**
     * Echoed unchanged as "periodType" in every highlight event.
     */
    private int mPeriodType = 0;
    private boolean isEmptyData = false; // 是否是个空数值 如果是一个空的数值 重绘折线图时 需要避免触发事件

    /**
     * Holds the last highlight per name. A null value records a cleared selection.
     */
    private Map<String, Highlight> mHighlightMap = new HashMap<>();

    /**
     * Key under which selection changes are stored in mHighlightMap; when it is null or empty, the
     * listeners skip storing.
     */
    private String mCurrentName;

    public MPBarChart(Context context) {
        this(context, null);
    }

    public MPBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MPBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }
    public int getPeriodType() {
        return mPeriodType;
    }

    public void setPeriodType(int mPeriodType) {
        this.mPeriodType = mPeriodType;
    }

    public boolean isEmptyData() {
        return isEmptyData;
    }

    public void setEmptyData(boolean emptyData) {
        isEmptyData = emptyData;
    }

    private IGenBarChart mChartView;

    private void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mRootView = mInflater.inflate(R.layout.layout_bar_chart, this, true);
        mChartView = mRootView.findViewById(R.id.bar_chart);

        // The renderer is built from the chart's own animator and viewport handler, so it shares
        // the chart's animation state and drawing bounds.
        IGENBarChartRenderer mRenderer = new IGENBarChartRenderer(mChartView,mChartView.getAnimator(), mChartView.getViewPortHandler());
        mChartView.setRenderer(mRenderer);

        initCharts();
    }

    private void initCharts() {
        mChartView.setHighlightPerDragEnabled(false);
        //是否显示描述
        mChartView.getDescription().setEnabled(false);
        //是否显示图例
        mChartView.getLegend().setEnabled(false);
        //是否可以双击缩放
        mChartView.setDoubleTapToZoomEnabled((false));
        //y轴是否可以缩放
        mChartView.setScaleYEnabled(false);

        mChartView.setDrawBorders(false);
        mChartView.setDrawBorders(true);
        mChartView.setBorderColor(Color.parseColor("#E5E5E8"));
        mChartView.setBorderWidth(0.5F);//边框宽度

        mChartView.setMinOffset(18);

        XAxis xAxis = mChartView.getXAxis();
        //X轴显示在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.TRANSPARENT);
        //设置网格线的颜色
        xAxis.setGridColor(Color.parseColor("#E5E5E8"));
        //设置值的颜色
        xAxis.setTextColor(Color.parseColor("#92959C"));//值的颜色
        xAxis.setGridLineWidth(0.5F);

        YAxis leftAxis = mChartView.getAxisLeft();
        leftAxis.setGridColor(Color.parseColor("#E5E5E8"));
        leftAxis.setGridLineWidth(0.5F);
        leftAxis.setTextColor(Color.parseColor("#92959C"));
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setUnitYOffset(12);

        YAxis rightAxis = mChartView.getAxisRight();
        //设置网格线的颜色
        rightAxis.setGridColor(Color.TRANSPARENT);
        //设置值的颜色
        rightAxis.setTextColor(Color.parseColor("#92959C"));
        rightAxis.setAxisLineColor(Color.TRANSPARENT);
        rightAxis.setEnabled(false);
        rightAxis.setUnitYOffset(12);

        //最少显示一个节点
        mChartView.setVisibleXRangeMinimum(1);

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

                // The cast assumes this view was created with a ReactContext, otherwise
                // ClassCastException.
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
                // Returning here sends no event and leaves mHighlightMap untouched.
                if (isEmptyData) {
                    return;
                }
                if (!TextUtils.isEmpty(mCurrentName)) {
                    updateHighlight(mCurrentName,h);
                }
                // Snaps the touched x to the middle of its integer slot: an e.getX() of 3.0 or 3.7
                // both give 3.5, so every data set is searched from the same point whichever bar
                // was hit.
                float x = (float) ((int) e.getX() + 0.5);
                handleGroupHighlightChange(x);
            }

            @Override
            public void onNothingSelected() {
                if (isEmptyData) {
                    return;
                }
                if (!TextUtils.isEmpty(mCurrentName)) {
                    updateHighlight(mCurrentName,null);
                }
                // Passing null yields a highlight map holding only periodType.
                sendNativeEvent(null);
            }
        });
    }

    /**
     * For each data set, the entry closest to x is looked up and kept only if it falls in the same
     * integer slot. With x 3.5, an entry at 3.0 is kept under its data set label, and one at 4.0
     * is dropped because floor 4 is not 3. Sets sharing a label overwrite each other in highData.
     */
    private void handleGroupHighlightChange(float x) {
        Map<String,Entry> highData = new HashMap<>();
        for (int i = 0; i < mChartView.getBarData().getDataSets().size(); i++) {
            IBarDataSet iLineDataSet = (IBarDataSet) mChartView.getBarData().getDataSets().get(i);
            Entry e = iLineDataSet.getEntryForXValue(x, Float.NaN);

            if (e != null && Math.floor(x) == Math.floor(e.getX())) {
                highData.put(iLineDataSet.getLabel(),e);
            }
        }

        sendNativeEvent(highData);
    }

    public BarChart getBarChart() {
        return mChartView;
    }

    /**
     * Each data set label maps to its ChartDataExtra value, and is skipped when the extra or its
     * value is missing. "x" (floored) and "timeStamp" come from the first extra-bearing entry the
     * HashMap iteration yields. When the call comes from handleGroupHighlightChange, that floored
     * x is the same for all entries.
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
                        highlightWritableMap.putDouble("x",Math.floor(entry.getValue().getX()));
                        highlightWritableMap.putString("timeStamp", dataExtra.getTimeStamp());
                        needFetchTimeStamp = false;
                    }
                }
            }
        }
        // Written even for null or empty input, so the payload is never empty.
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

    /**
     * Replaces any earlier highlight for the name; a null highlight is stored as is.
     */
    public void updateHighlight(String name, Highlight highlight) {
        mHighlightMap.put(name,highlight);
    }

    /**
     * Returns null both for an unknown name and for a name whose stored highlight was cleared.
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
