/*
 * Base class for legend item renderers. It holds the paints, text colors, text sizes and number
 * format that a subclass uses, and declares the size, icon-center and drawing steps the subclass
 * must supply. The constructor builds the paints and sets starting sizes. setIsNewType then
 * replaces all sizes and colors with one of two styles, so any color or size set before it is
 * lost. Text-size setters take sp and store pixels via SizeUtils.sp2px, while the getters return
 * the stored pixel value.
 */
package com.draradex.solar.flowdiagram.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Size;
import android.view.View;

import com.draradex.solar.flowdiagram.FlowLegend;
import com.draradex.solar.flowdiagram.SizeUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 图例的Item绘制
 */
public abstract class ILegendRender {

    /**
     * 数据显示文本默认大小(SP)
     */
    public static final int DEFAULT_TEXT_SIZE_SP = 15;

    /**
     * Value text size in sp for the style chosen by setIsNewType(true).
     */
    public static final int DEFAULT_TEXT_SIZE_SP_NEW = 18;
    /**
     * 默认不可用标志
     */
    public static final String DEFAULT_VALUE_UNABLE_TEXT = "--";

    /**
     * Colors for the setIsNewType(true) style. Color.parseColor reads an eight-digit code with
     * alpha first, so the new title color is partly transparent white.
     */
    public static final int DEFAULT_TITLE_COLOR_NEW = Color.parseColor("#99ffffff");
    public static final int DEFAULT_VALUE_COLOR_NEW = Color.parseColor("#ffffff");
    public static final int DEFAULT_SUB_VALUE_COLOR_NEW = Color.parseColor("#ffffff");

    /**
     * 默认标题文字颜色
     */
    public static final int DEFAULT_TITLE_COLOR = Color.parseColor("#999999");

    /**
     * 默认数据文字颜色
     */
    public static final int DEFAULT_VALUE_COLOR = Color.parseColor("#39414A");

    /**
     * 默认副标题文字颜色
     */
    public static final int DEFAULT_SUB_VALUE_COLOR = Color.parseColor("#9B9999");

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * 定义值画笔
     */
    protected Paint mValuePaint;

    /**
     * Sub-value paint, which the constructor centers horizontally like the title paint.
     */
    protected Paint mSubValuePaint;
    /**
     * 标题画笔
     */
    protected Paint mTitlePaint;

    /**
     * 绘制Bitmap
     */
    protected Paint mBitmapPaint;

    /**
     * 标题文字颜色
     */
    protected int mTitleColor = DEFAULT_TITLE_COLOR;

    /**
     * 数据文字颜色
     */
    protected int mValueColor = DEFAULT_VALUE_COLOR;

    /**
     * 副标题文字颜色
     */
    protected int mSubValueColor = DEFAULT_SUB_VALUE_COLOR;


    /**
     * Records which style setIsNewType applied last; it stays false until setIsNewType is called
     * with true.
     */
    protected boolean isNewType = false;
    /**
     * 标题文字大小
     */
    protected int mTitleTextSize;

    /**
     * 数据文字大小
     */
    protected int mValueTextSize;

    /**
     * Sub-value text size, stored in pixels.
     */
    protected int mSubValueTextSize;

    /**
     * 数据格式化器
     */
    protected DecimalFormat mValueFormat;


    public void setIsNewType(boolean isNew) {
        this.isNewType = isNew;
        // Math.floor drops the fraction before conversion, so titles and sub-values become 10 sp
        // in the new style and 14 sp in the old one.
        if (isNew) {
            mValueTextSize = SizeUtils.sp2px(mContext, DEFAULT_TEXT_SIZE_SP_NEW);
            mTitleTextSize = SizeUtils.sp2px(mContext, (float) Math.floor(10.8d));
            mSubValueTextSize = SizeUtils.sp2px(mContext, (float) Math.floor(10.8d));
            mTitleColor = DEFAULT_TITLE_COLOR_NEW;
            mValueColor = DEFAULT_VALUE_COLOR_NEW;
            mSubValueColor = DEFAULT_SUB_VALUE_COLOR_NEW;
        } else {
            mValueTextSize = SizeUtils.sp2px(mContext, DEFAULT_TEXT_SIZE_SP);
            mTitleTextSize = SizeUtils.sp2px(mContext, (float) Math.floor(14.4d));
            mSubValueTextSize = SizeUtils.sp2px(mContext, (float) Math.floor(14.4d));
            mTitleColor = DEFAULT_TITLE_COLOR;
            mValueColor = DEFAULT_VALUE_COLOR;
            mSubValueColor = DEFAULT_SUB_VALUE_COLOR;
        }
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int mTitleColor) {
        this.mTitleColor = mTitleColor;
    }

    public int getValueColor() {
        return mValueColor;
    }

    public void setValueColor(int mValueColor) {
        this.mValueColor = mValueColor;
    }

    public int getTitleTextSize() {
        return mTitleTextSize;
    }

    /**
     * Takes sp and stores pixels, so passing getTitleTextSize() back in would convert the size
     * twice; the value and sub-value size setters behave the same way.
     */
    public void setTitleTextSize(int mTitleTextSize) {
        this.mTitleTextSize = SizeUtils.sp2px(mContext, mTitleTextSize);
    }

    public Paint getTitlePaint() {
        return mTitlePaint;
    }

    public void setTitlePaint(Paint mTitlePaint) {
        this.mTitlePaint = mTitlePaint;
    }

    public Paint getValuePaint() {
        return mValuePaint;
    }

    public void setValuePaint(Paint mValuePaint) {
        this.mValuePaint = mValuePaint;
    }

    public Paint getSubValuePaint() {
        return mSubValuePaint;
    }

    public void setSubValuePaint(Paint mSubValuePaint) {
        this.mSubValuePaint = mSubValuePaint;
    }

    public Paint getBitmapPaint() {
        return mBitmapPaint;
    }

    public void setBitmapPaint(Paint mBitmapPaint) {
        this.mBitmapPaint = mBitmapPaint;
    }

    public DecimalFormat getValueFormat() {
        return mValueFormat;
    }

    public void setValueFormat(DecimalFormat mValueFormat) {
        this.mValueFormat = mValueFormat;
    }

    public int getSubValueColor() {
        return mSubValueColor;
    }

    public void setSubValueColor(int mSubValueColor) {
        this.mSubValueColor = mSubValueColor;
    }

    public int getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextSize(int mValueTextSize) {
        this.mValueTextSize = SizeUtils.sp2px(mContext, mValueTextSize);
    }

    public int getSubValueTextSize() {
        return mSubValueTextSize;
    }

    public void setSubValueTextSize(int mSubValueTextSize) {
        this.mSubValueTextSize = SizeUtils.sp2px(mContext, mSubValueTextSize);
    }

    /**
     * The value starts at 15 sp, but the title starts at 12 sp and the sub-value at floor(13.5) =
     * 13 sp, which matches neither setIsNewType style.
     */
    public ILegendRender(Context context) {
        this.mContext = context;
        mValueTextSize = SizeUtils.sp2px(mContext, DEFAULT_TEXT_SIZE_SP);
        mTitleTextSize = SizeUtils.sp2px(mContext, (float) Math.floor(12d));
        mSubValueTextSize = SizeUtils.sp2px(mContext, (float) Math.floor(13.5));
        // Values print with exactly two decimals, a '.' separator whatever the default locale, and
        // truncation toward zero: 3.149 gives 3.14, -1.239 gives -1.23 and 5 gives 5.00.
        mValueFormat = new DecimalFormat("0.00");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        mValueFormat.setDecimalFormatSymbols(symbols);
        mValueFormat.setRoundingMode(RoundingMode.DOWN);

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setDither(true);
        mBitmapPaint.setColor(Color.RED);

        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setDither(true);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);

        mValuePaint = new Paint();
        mValuePaint.setAntiAlias(true);
        mValuePaint.setDither(true);
        // The value paint starts bold at the title text size, and unlike the title and sub-value
        // paints it is not centered here.
        mValuePaint.setTextSize(mTitleTextSize);
        mValuePaint.setFakeBoldText(true);

        mSubValuePaint = new Paint();
        mSubValuePaint.setAntiAlias(true);
        mSubValuePaint.setDither(true);
        mSubValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 计算item的大小
     */
    public abstract Size calcLegendItemSize(Context context, FlowLegend legend, int containerWidth);

    /**
     * 计算item的偏移量从离左上角开始的运算
     *
     * @return 以左上角为坐标点算出来的偏移量
     */
    public int[] calcLegendOffset(View view, FlowLegend legend) {
        // The default offset is (0, 0) from the top-left corner; subclasses override this method
        // to shift an item.
        return new int[]{0, 0};
    }

    /**
     * 计算图标中心坐标点坐标
     */
    public abstract PointF calcLegendIconCenterPoint(View view, FlowLegend legend, int offsetX, int offsetY);

    /**
     * 绘制Legend
     */
    public abstract void drawLegend(Canvas canvas, FlowLegend legend);
}
