// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart with an x axis below and a value axis on each side: it holds the data and settings it is given,
 * draws grid, axes and labels, has its renderer draw the data, and selects entries on touch.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View
        implements BarLineScatterCandleBubbleDataProvider {

    private static final float LABEL_GAP = 4f;

    protected T mData;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected DataRenderer mRenderer;
    protected BarLineChartTouchListener mChartTouchListener;
    private ChartHighlighter mHighlighter;
    private XAxis mXAxis;
    private YAxis mAxisLeft;
    private YAxis mAxisRight;
    private Legend mLegend;
    private Description mDescription;
    private Highlight[] mIndicesToHighlight;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mHighlightPerDrag = true;
    private boolean mDrawBorders;
    private boolean mDrawGridBackground;
    private float mMinOffset = 15f;
    private float mVisibleXRangeMinimum;
    private int mMaxVisibleValueCount = 100;
    private String mNoDataText = "No chart data available.";
    private final Paint mBorderPaint = new Paint();
    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mAnimator = new ChartAnimator(a -> postInvalidateOnAnimation());
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLegend = new Legend();
        mDescription = new Description();
        mHighlighter = new ChartHighlighter(this);
        mChartTouchListener = new BarLineChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border keeps a hairline stroke until setBorderWidth is called, while the library
        // starts it at 1 dp.
        mBorderPaint.setColor(Color.BLACK);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Shows the data (null: none), with no entry selected. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        // This redraws at once, while the library's setData leaves the redraw to a later
        // invalidate() call.
        invalidate();
    }

    @Override
    public T getData() {
        return mData;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setRenderer(DataRenderer renderer) {
        mRenderer = renderer;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setHighlighter(ChartHighlighter highlighter) {
        mHighlighter = highlighter;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        // Only x zoom is switched here, while the library's setScaleEnabled switches both x and y
        // zoom.
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    /** This stand-in zooms along x only, which is all the charts allow. */
    public void setScaleYEnabled(boolean enabled) {
    }

    /** This stand-in has no double-tap zoom, which the charts turn off. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** Whether a drag moves the selection instead of panning. */
    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDrag;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    /** In dp. */
    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(dp(width));
    }

    /** Space (dp) around the content, besides the labels. */
    public void setMinOffset(float offset) {
        mMinOffset = offset;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** The narrowest x range a zoom may show. */
    public void setVisibleXRangeMinimum(float range) {
        mVisibleXRangeMinimum = range;
    }

    /** How far x may be zoomed in, by the visible x range minimum. */
    public float getMaxScaleX() {
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        return mVisibleXRangeMinimum > 0 ? Math.max(1f, range / mVisibleXRangeMinimum) : Float.MAX_VALUE;
    }

    /** Values are written on the data only while no more than this many are in view. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    public int getMaxVisibleValueCount() {
        return mMaxVisibleValueCount;
    }

    /** Shown while the chart has no data. */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis);
    }

    /** Selects the entry the highlight points at (null or none there: nothing), telling the listener if asked. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null || mData == null ? null : mData.getEntryForHighlight(high);
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
            }
        }
        invalidate();
    }

    /** Selects these, telling no listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /** The entry a touch at (x, y) selects, null if none. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        prepare();
        return mHighlighter.getHighlight(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach the touch listener even while no data is set, whereas the library's chart
        // returns false for every touch while its data is null.
        return mTouchEnabled && mChartTouchListener.onTouch(this, event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    public float getPixelForX(float x) {
        RectF content = mViewPortHandler.getContentRect();
        float px = content.left + (x - mXAxis.mAxisMinimum) / (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum) * content.width();
        return px * mViewPortHandler.getScaleX() + mViewPortHandler.getTransX();
    }

    @Override
    public float getXValueForPixel(float px) {
        RectF content = mViewPortHandler.getContentRect();
        float p = (px - mViewPortHandler.getTransX()) / mViewPortHandler.getScaleX();
        return mXAxis.mAxisMinimum + (p - content.left) / content.width() * (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum);
    }

    @Override
    public float getPixelForY(float y, YAxis.AxisDependency axis) {
        YAxis a = axis == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
        RectF content = mViewPortHandler.getContentRect();
        return content.bottom - (y - a.mAxisMinimum) / (a.mAxisMaximum - a.mAxisMinimum) * content.height();
    }

    /** Axis ranges and labels from the data and settings, then the content's place. */
    private void prepare() {
        float[] x = mData.getXRange();
        mXAxis.calculate(x[0], x[1]);
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            float[] y = mData.getYRange(axis.getAxisDependency());
            // The value range always takes in zero and is padded by a tenth of its span at the top
            // only, for example data 20..80 gives 0..88. The library by default pads a tenth below
            // and a tenth above and does not force zero in.
            float min = Math.min(y[0], 0f), max = Math.max(y[1], 0f);
            axis.calculate(min, max + (max - min) * 0.1f);
        }
        float offset = dp(mMinOffset), gap = dp(LABEL_GAP);
        mViewPortHandler.restrainViewPort(
                offset + (drawsLabels(mAxisLeft) ? labelWidth(mAxisLeft) + gap : 0f), offset,
                offset + (drawsLabels(mAxisRight) ? labelWidth(mAxisRight) + gap : 0f),
                offset + (drawsLabels(mXAxis) ? textPaint(mXAxis).getFontSpacing() + gap : 0f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                // The no-data text is dark grey here, while the library draws it in a
                // yellow-orange at the same 12 dp.
                mTextPaint.setColor(Color.DKGRAY);
                mTextPaint.setTextSize(dp(12));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        prepare();
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }
        drawGrid(canvas, mXAxis, true);
        drawGrid(canvas, mAxisLeft, false);
        drawGrid(canvas, mAxisRight, false);
        if (mRenderer != null) {
            int save = canvas.save();
            canvas.clipRect(content);
            mRenderer.drawData(canvas);
            if (mIndicesToHighlight != null) {
                mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
            }
            canvas.restoreToCount(save);
            mRenderer.drawValues(canvas);
        }
        drawAxis(canvas, mXAxis, null);
        drawAxis(canvas, mAxisLeft, mAxisLeft);
        drawAxis(canvas, mAxisRight, mAxisRight);
        // This stub draws neither legend nor description, though the library draws both while they
        // are enabled.
        if (mDrawBorders) {
            canvas.drawRect(content, mBorderPaint);
        }
    }

    private void drawGrid(Canvas canvas, AxisBase axis, boolean vertical) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        mLinePaint.setColor(axis.getGridColor());
        mLinePaint.setStrokeWidth(dp(axis.getGridLineWidth()));
        mLinePaint.setPathEffect(axis.getGridDashPathEffect());
        for (float v : axis.mEntries) {
            if (vertical) {
                float px = getPixelForX(v);
                if (px >= content.left && px <= content.right) {
                    canvas.drawLine(px, content.top, px, content.bottom, mLinePaint);
                }
            } else {
                float py = getPixelForY(v, ((YAxis) axis).getAxisDependency());
                canvas.drawLine(content.left, py, content.right, py, mLinePaint);
            }
        }
        mLinePaint.setPathEffect(null);
    }

    /** The axis line, the labels and (for a value axis) its unit above them. */
    private void drawAxis(Canvas canvas, AxisBase axis, YAxis yAxis) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        float gap = dp(LABEL_GAP);
        boolean left = yAxis != null && yAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float lineX = left ? content.left : content.right;
        mLinePaint.setColor(axis.getAxisLineColor());
        mLinePaint.setStrokeWidth(dp(1));
        if (yAxis == null) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mLinePaint);
        } else {
            canvas.drawLine(lineX, content.top, lineX, content.bottom, mLinePaint);
        }
        if (!drawsLabels(axis)) {
            return;
        }
        Paint paint = textPaint(axis);
        float labelX = left ? lineX - gap : lineX + gap;
        paint.setTextAlign(yAxis == null ? Paint.Align.CENTER : left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < axis.mEntries.length; i++) {
            float v = axis.getLabelPosition(i);
            if (yAxis == null) {
                float px = getPixelForX(v);
                if (v <= axis.mAxisMaximum && px >= content.left - 1 && px <= content.right + 1) {
                    canvas.drawText(axis.getFormattedLabel(v), px, content.bottom + gap - paint.ascent(), paint);
                }
            } else if (v <= axis.mAxisMaximum) {
                float py = getPixelForY(v, yAxis.getAxisDependency());
                canvas.drawText(axis.getFormattedLabel(v), labelX, py - (paint.ascent() + paint.descent()) / 2f, paint);
            }
        }
        if (yAxis != null && !TextUtils.isEmpty(yAxis.getUnit())) {
            canvas.drawText(yAxis.getUnit(), labelX,
                    content.top - dp(yAxis.getUnitYOffset()) - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    private boolean drawsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float labelWidth(AxisBase axis) {
        Paint paint = textPaint(axis);
        float width = 0f;
        for (int i = 0; i < axis.mEntries.length; i++) {
            width = Math.max(width, paint.measureText(axis.getFormattedLabel(axis.getLabelPosition(i))));
        }
        return width;
    }

    private Paint textPaint(AxisBase axis) {
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        return mTextPaint;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
