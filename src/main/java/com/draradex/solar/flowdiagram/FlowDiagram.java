/*
 * Draws an animated flow diagram from the legends held by its FlowDiagramRender. layoutLegends
 * runs on size changes and on notifyDataSetChanged. It sizes and places each drawable legend
 * through that legend's render, builds each legend's line path to the center legend through the
 * line render, and stores the result in mPlaced, which onDraw and onTouchEvent read. onDraw paints
 * lines first, then moving dots and arrows, then the legends, then the selected legend's attach
 * info, and it keeps asking for frames while any dot flows.
 */
package com.draradex.solar.flowdiagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import com.draradex.solar.flowdiagram.render.ILegendRender;
import com.draradex.solar.flowdiagram.render.ILineRender;

import java.util.List;

/**
 * Energy-flow diagram: legends on a 3x3 grid, each joined to the center legend by a line whose dot
 * runs in the legend's flow direction. With gestures enabled, a tap on a legend that has attach
 * info shows those lines beside it; a tap elsewhere hides them.
 */
public class FlowDiagram extends View {

    // Time a dot takes to run its line, ms
    private static final int DOT_DURATION = 2000;

    private final FlowDiagramRender mRender;
    /**
     * When false, touches go to the default View handling and no selection can be made.
     */
    private boolean mGestureEnable;

    // The legends laid out by the last layoutLegends, by position ordinal
    private FlowLegend[] mPlaced = new FlowLegend[0];
    /**
     * The legend whose attach info box is shown; null shows none.
     */
    private FlowLegend mSelected;

    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInfoBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlowDiagram(Context context) {
        super(context);
        mRender = new FlowDiagramRender(context);
        mInfoPaint.setColor(Color.WHITE);
        mInfoPaint.setTextSize(SizeUtils.sp2px(context, 12));
        mInfoBgPaint.setColor(Color.parseColor("#CC39414A"));
    }

    public FlowDiagramRender getRender() {
        return mRender;
    }

    public boolean getGestureEnable() {
        return mGestureEnable;
    }

    public void setGestureEnable(boolean gestureEnable) {
        mGestureEnable = gestureEnable;
        if (!gestureEnable) {
            // Clearing the selection keeps a box from staying on screen after taps no longer reach
            // it.
            mSelected = null;
        }
    }

    /**
     * Lays the legends and lines out again after legends or renders changed, and redraws.
     */
    public void notifyDataSetChanged() {
        // Layout runs before invalidate so the next onDraw reads the new mPlaced.
        layoutLegends();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Placement depends on the view's size; before the first size change, getWidth is 0 and
        // nothing is placed.
        layoutLegends();
    }

    private void layoutLegends() {
        FlowLegend[] legends = mRender.getLegends();
        FlowLegend[] placed = new FlowLegend[legends.length];
        // With a zero width or height, placed stays all null, so every line and legend is cleared.
        if (getWidth() > 0 && getHeight() > 0) {
            for (int i = 0; i < legends.length; i++) {
                FlowLegend legend = legends[i];
                // A legend is drawn once it has its icon and a render (remote icons come later)
                if (legend == null || legend.getIconBitmap() == null || legend.getLegendRender() == null) {
                    continue;
                }
                ILegendRender render = legend.getLegendRender();
                Size size = render.calcLegendItemSize(getContext(), legend, getWidth());
                if (size == null) {
                    continue;
                }
                // The icon center is computed from the size alone, before the area is moved to its
                // offset.
                legend.setIconCenterPoint(render.calcLegendIconCenterPoint(this, legend, size.getWidth(), size.getHeight()));
                legend.getAreaInfo().set(0, 0, size.getWidth(), size.getHeight());
                int[] offset = render.calcLegendOffset(this, legend);
                // offsetTo moves the top-left corner and keeps the size: a 100x80 area moved to
                // (20,40) spans 20,40 to 120,120.
                legend.getAreaInfo().offsetTo(offset[0], offset[1]);
                placed[i] = legend;
            }
        }
        // Every legend's line runs to the center legend; without one there are no lines
        FlowLegend center = placed[FlowLegend.LegendPosition.CENTER.ordinal()];
        for (FlowLegend legend : placed) {
            if (legend == null || legend == center) {
                continue;
            }
            // Without a center legend, each path is set to null, so no stale line from an earlier
            // layout is drawn.
            legend.setPath(center == null ? null : mRender.getLineRender().createFlowPath(placed, legend, center));
            // The state icon (e.g. on/off grid) sits half way along the line
            legend.setStateIconPos(null);
            // The position is reset first, so a legend whose path is gone loses its state icon.
            if (legend.getPath() != null) {
                PathMeasure measure = new PathMeasure(legend.getPath(), false);
                float[] pos = new float[2];
                // getPosTan returns false for an empty path, and the position then stays null; for
                // a 300 px line, the icon sits 150 px along it.
                if (measure.getPosTan(measure.getLength() / 2, pos, null)) {
                    legend.setStateIconPos(new PointF(pos[0], pos[1]));
                }
            }
        }
        mPlaced = placed;
        // The selection is dropped when its legend is no longer placed or another object now holds
        // its position.
        if (mSelected != null && placed[mSelected.getLegendPosition().ordinal()] != mSelected) {
            mSelected = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ILineRender lineRender = mRender.getLineRender();
        boolean flowing = false;
        // All dots share one phase from 0 to 1 over each 2000 ms; at an uptime of 5500 ms, the
        // fraction is 1500/2000 = 0.75.
        float fraction = (SystemClock.uptimeMillis() % DOT_DURATION) / (float) DOT_DURATION;
        for (FlowLegend legend : mPlaced) {
            if (legend != null && legend.getPath() != null) {
                lineRender.drawFlowLine(canvas, legend);
            }
        }
        for (FlowLegend legend : mPlaced) {
            // Only enabled, flow-enabled legends with a path animate.
            if (legend != null && legend.getPath() != null && legend.isEnable() && legend.isFlowEnable()) {
                flowing = true;
                mRender.getDotRender().drawDot(canvas, legend, fraction);
                // getShowArrow returns a Boolean, and equals treats null as false.
                if (Boolean.TRUE.equals(lineRender.getShowArrow())) {
                    lineRender.drawFlowArrow(canvas, legend);
                }
            }
        }
        for (FlowLegend legend : mPlaced) {
            if (legend != null) {
                // Every placed legend has a render, because layoutLegends skipped any legend
                // without one.
                legend.getLegendRender().drawLegend(canvas, legend);
            }
        }
        if (mSelected != null) {
            drawAttachInfo(canvas, mSelected);
        }
        // New frames are requested only while a dot moves; a still diagram redraws only on
        // invalidate.
        if (flowing) {
            postInvalidateOnAnimation();
        }
    }

    private void drawAttachInfo(Canvas canvas, FlowLegend legend) {
        // The list is non-empty here, because a tap selects only a legend with attach info.
        List<?> lines = legend.getAttachInfo();
        float padding = SizeUtils.dp2px(getContext(), 8);
        Paint.FontMetrics fm = mInfoPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float textWidth = 0;
        for (Object line : lines) {
            textWidth = Math.max(textWidth, mInfoPaint.measureText(String.valueOf(line)));
        }
        float w = textWidth + padding * 2;
        // Three lines of 16 px with 8 px padding give 48 + 16 = 64 px.
        float h = lineHeight * lines.size() + padding * 2;
        // Beside the legend, toward the middle of the view, kept inside it
        float left = legend.getAreaInfo().centerX() - w / 2;
        // A legend in the upper half gets the box below it; any other legend gets it above.
        float top = legend.getAreaInfo().centerY() < getHeight() / 2f ? legend.getAreaInfo().bottom : legend.getAreaInfo().top - h;
        // The box is clamped inside the view; a box wider than the view starts at 0.
        left = Math.max(0, Math.min(left, getWidth() - w));
        top = Math.max(0, Math.min(top, getHeight() - h));
        canvas.drawRoundRect(new RectF(left, top, left + w, top + h), padding / 2, padding / 2, mInfoBgPaint);
        // The ascent is negative, so the first line's top sits one padding below the box top.
        float baseline = top + padding - fm.ascent;
        for (Object line : lines) {
            canvas.drawText(String.valueOf(line), left + padding, baseline, mInfoPaint);
            baseline += lineHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mGestureEnable) {
            return super.onTouchEvent(event);
        }
        // Selection changes only when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            FlowLegend hit = null;
            // Where areas overlap, the last hit in array order wins.
            for (FlowLegend legend : mPlaced) {
                if (legend != null && legend.getAttachInfo() != null && !legend.getAttachInfo().isEmpty()
                        && legend.getAreaInfo().contains((int) event.getX(), (int) event.getY())) {
                    hit = legend;
                }
            }
            // Tapping the selected legend or empty space hides the box; tapping another legend
            // with info shows its box.
            mSelected = hit == mSelected ? null : hit;
            invalidate();
            // performClick keeps the standard click and accessibility handling.
            performClick();
        }
        // Consuming every event, ACTION_DOWN included, is what lets ACTION_UP reach this view.
        return true;
    }
}
