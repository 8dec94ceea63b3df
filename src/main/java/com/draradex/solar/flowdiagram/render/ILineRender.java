/*
 * Abstract base for the renderers that draw connecting lines in a flow diagram. It holds shared
 * styling state: line and disabled colors, stroke width, line and connection margins, corner
 * radius, connection type and arrow options. It also holds an anti-aliased stroke Paint.
 * Subclasses supply the three abstract steps: building a Path between FlowLegend items, drawing
 * the line from a start legend, and drawing its arrow. Dimension setters take dp values and store
 * pixels, so the getters return pixel values.
 */
package com.draradex.solar.flowdiagram.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.draradex.solar.flowdiagram.FlowLegend;
import com.draradex.solar.flowdiagram.SizeUtils;

public abstract class ILineRender {
    //线颜色
    public final int DEFAULT_LINE_COLOR = Color.parseColor("#BECEEB");
    public final int DEFAULT_LINE_DISABLE_COLOR = Color.parseColor("#E0E0E0");
    /**
     * Used as the initial mLineMargin and stored as given, without the dp conversion that
     * setLineMargin applies.
     */
    public final int DEFAULT_LINE_DIVIDER = 30;

    //上下文
    protected Context mContext;
    protected Paint mLinePaint;

    //线颜色
    protected int mColor;
    //不可用数据的线颜色
    protected int mDisableColor;
    //线宽
    protected float mStrokeWidth;
    //线间距
    protected int mLineMargin;
    //连接点间距（上下）
    protected int mConnectMargin;
    //中心连接点间距（左右）
    protected int mCenterConnectMargin;
    //线条转角圆角半径
    protected float mCornerRadius;
    //点连接类型
    protected ConnectType mConnectType;

    /**
     * 是否展示箭头
     */
    protected Boolean showArrow;

    /**
     * 箭头尺寸
     */
    protected int arrowSize;

    /**
     * 箭头颜色
     */
    protected String arrowColor;

    public ILineRender(Context mContext) {
        this.mContext = mContext;
        mLineMargin = DEFAULT_LINE_DIVIDER;
        mColor = DEFAULT_LINE_COLOR;
        mDisableColor = DEFAULT_LINE_DISABLE_COLOR;
        // Stroke width starts at 2 dp converted to pixels with this context.
        mStrokeWidth = SizeUtils.dp2px(mContext, 2.0F);
        // Both connection margins start at 0 dp, so by default lines meet their connection points
        // with no offset.
        mConnectMargin = SizeUtils.dp2px(mContext, 0.0F);
        mCenterConnectMargin = SizeUtils.dp2px(mContext, 0.0F);
        // Stored as given, unlike setCornerRadius, which converts from dp.
        mCornerRadius = 10;
        mConnectType = ConnectType.INNER;

        // STROKE style makes drawn paths outlines rather than filled shapes; the constructor sets
        // no color or width on this paint.
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setDither(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Boolean getShowArrow() {
        return showArrow;
    }

    public void setShowArrow(Boolean showArrow) {
        this.showArrow = showArrow;
    }

    public int getArrowSize() {
        return arrowSize;
    }

    public void setArrowSize(int arrowSize) {
        this.arrowSize = arrowSize;
    }

    public String getArrowColor() {
        return arrowColor;
    }

    public void setArrowColor(String arrowColor) {
        this.arrowColor = arrowColor;
    }

    public Paint getLinePaint() {
        return mLinePaint;
    }

    /**
     * Replaces the whole Paint object, so later drawing uses the caller's paint with its own style
     * and anti-alias settings.
     */
    public void setLinePaint(Paint paint) {
        mLinePaint = paint;
    }

    /**
     * Builds the route from start to end; the full flowLegends array is passed alongside the two
     * endpoints.
     */
    public abstract Path createFlowPath(FlowLegend[] flowLegends, FlowLegend start, FlowLegend end);

    public abstract void drawFlowLine(Canvas canvas, FlowLegend flowStartLegend);

    public abstract void drawFlowArrow(Canvas canvas, FlowLegend fromSection);

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getDisableColor() {
        return mDisableColor;
    }

    public void setDisableColor(int disableColor) {
        mDisableColor = disableColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * The argument is in dp and is passed through SizeUtils.dp2px before storing, so
     * getStrokeWidth returns pixels, not the value set.
     */
    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = SizeUtils.dp2px(mContext, strokeWidth);
    }

    public int getLineMargin() {
        return mLineMargin;
    }

    public void setLineMargin(int lineMargin) {
        mLineMargin = SizeUtils.dp2px(mContext, lineMargin);
    }

    public int getConnectMargin() {
        return mConnectMargin;
    }

    public void setConnectMargin(int connectMargin) {
        this.mConnectMargin = SizeUtils.dp2px(mContext, connectMargin);
    }

    public int getCenterConnectMargin() {
        return mCenterConnectMargin;
    }

    public void setCenterConnectMargin(int centerConnectMargin) {
        this.mCenterConnectMargin = SizeUtils.dp2px(mContext, centerConnectMargin);
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.mCornerRadius = SizeUtils.dp2px(mContext, cornerRadius);
    }

    public ConnectType getConnectType() {
        return mConnectType;
    }

    /**
     * INNER is the default set in the constructor.
     */
    public void setConnectType(ConnectType connectType) {
        this.mConnectType = connectType;
    }

    public enum ConnectType {
        INNER, OUTER
    }
}
