/*
 * Lays out and draws one legend of a flow diagram: an icon bitmap stacked vertically with a
 * main-data block (name plus value with unit) and a sub-value line, in the top-to-bottom order
 * given by an ItemSequence array. calcLegendItemSize measures the stack and stores the main and
 * sub text heights on the legend. calcLegendIconCenterPoint and calcLegendOffset then read those
 * stored heights to place the icon and the legend's top-left corner in the view, so sizing has to
 * run first. drawLegend draws the icon and each text line relative to that icon center, using
 * paints, sizes, colors and the value format inherited from ILegendRender.
 */
package com.draradex.solar.flowdiagram.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;

import com.draradex.solar.flowdiagram.FlowLegend;
import com.draradex.solar.flowdiagram.SizeUtils;

import java.math.BigDecimal;

public class DefaultLegendRender extends ILegendRender {
    /**
     * Given in dp; the constructor converts it to px for mLegendTextMargin.
     */
    private final int DEFAULT_LEGEND_TEXT_MARGIN = 4;

    private ItemSequence[] mItemConfig;// item配置
    private double mSmallTextScale = 0.5;// 小号字体（如 kWh，小数部分）比例，在大字的基础上，范围[0,1]
    protected int mLegendTextMargin;// 文字与文字的间距，px
    private double mIconPadding;// 图片与文字的间距，px
    private int mMainSubAreaMargin;// 主数据与次数据的间距，px

    /**
     * Scratch rectangle reused by every text measurement in the draw methods, so its contents hold
     * only the latest getTextBounds result.
     */
    private Rect mAreaRect = new Rect();// 文字的矩形


    public DefaultLegendRender(Context context) {
        this(context, false);
    }

    public DefaultLegendRender(Context context, boolean isNewFlow) {
        // Default order puts the icon on top, then the main data (name above value), then the sub
        // value.
        this(context, new ItemSequence[]{ItemSequence.ICON, ItemSequence.NAME, ItemSequence.VALUE, ItemSequence.SUB_VALUE}, isNewFlow);
    }

    public DefaultLegendRender(Context context, ItemSequence... config) {
        this(context, config, false);
    }

    /**
     * The array is kept as passed. Icon padding and the main/sub margin start at 0 px until their
     * dp setters are called.
     */
    public DefaultLegendRender(Context context, ItemSequence[] config, boolean isNewFlow) {
        super(context);
        this.mItemConfig = config;
        mLegendTextMargin = SizeUtils.dp2px(context, DEFAULT_LEGEND_TEXT_MARGIN);
        mIconPadding = 0;
        mMainSubAreaMargin = 0;
        setIsNewType(isNewFlow);
    }

    /**
     * Returns null without an icon. Height adds the main block, the icon and the sub line plus
     * padding. Example: value digit 30, margin 8, name 20 gives a main height of 58; with icon 60,
     * sub 20, icon first, padding 6, margin 4, height is 58+60+20+6+4 = 148. Width takes the wider
     * of the name text and the icon with padding on both sides.
     */
    @Override
    public Size calcLegendItemSize(Context context, FlowLegend legend, int index) {
        // 校验
        if (context == null || legend == null || legend.getIconBitmap() == null) {
            return null;
        }

        // 主数据（数值和名字）区域大小
        Rect valueArea = new Rect();
        mValuePaint.setTextSize(mValueTextSize);
        // Measures the digit "9" so the value line's height does not depend on the actual value
        // text.
        mValuePaint.getTextBounds("9", 0, 1, valueArea);
        int valueHeight = valueArea.bottom - valueArea.top;

        Rect nameArea = new Rect();
        int nameWidth = 0;
        int nameHeight = 0;
        if (!TextUtils.isEmpty(legend.getName())) {
            mTitlePaint.setTextSize(mTitleTextSize);
            mTitlePaint.getTextBounds(legend.getName(), 0, legend.getName().length(), nameArea);
            nameWidth = nameArea.right - nameArea.left;
            nameHeight = nameArea.bottom - nameArea.top;
        }
        // 主数据区域高度
        int mainTextHeight = valueHeight + mLegendTextMargin + nameHeight;
        legend.setMainTextHeight(mainTextHeight);
        // Zero main height here matches drawValueAndNameArea, which skips drawing in the same
        // CENTER-without-name case.
        if (FlowLegend.LegendPosition.CENTER == legend.getLegendPosition() && TextUtils.isEmpty(legend.getName())) {
            mainTextHeight = 0;
            legend.setMainTextHeight(mainTextHeight);
        }

        // 次数据区域大小
        Rect subValueArea = new Rect();
        mSubValuePaint.setTextSize(mSubValueTextSize);
        mSubValuePaint.getTextBounds("9", 0, 1, subValueArea);
        int subValueHeight = subValueArea.bottom - subValueArea.top;
        // A CENTER legend with no sub value reserves no height for it. Other positions keep the
        // line's height even when it is empty.
        if (FlowLegend.LegendPosition.CENTER == legend.getLegendPosition() && TextUtils.isEmpty(legend.getSubValue())) {
            subValueHeight = 0;
        }
        legend.setSubTextHeight(subValueHeight);

        // 图标大小
        int width = 0;
        int height = mainTextHeight + legend.getIconBitmap().getHeight() + subValueHeight;
        // With the icon at either end, only one icon padding separates it from the text, and the
        // main/sub margin applies only when both blocks exist. With the icon in the middle, each
        // non-empty block gets its own padding.
        if (mItemConfig[0] == ItemSequence.ICON || mItemConfig[mItemConfig.length - 1] == ItemSequence.ICON) {
            // 图标是主数据/次数据 的首尾元素，只有一侧有间隔
            if (legend.getMainTextHeight() > 0 || legend.getSubTextHeight() > 0) {
                height += mIconPadding;
            }
            if (legend.getMainTextHeight() > 0 && legend.getSubTextHeight() > 0) {
                height += mMainSubAreaMargin;
            }
        } else {
            if (legend.getMainTextHeight() > 0) {
                height += mIconPadding;
            }
            if (legend.getSubTextHeight() > 0) {
                height += mIconPadding;
            }
        }
        // The int cast drops any fractional px from the padding.
        width = (int) Math.max(nameWidth, legend.getIconBitmap().getWidth() + mIconPadding * 2);
        return new Size(width, height);
    }

    /**
     * x follows the horizontal part of the position: LEFT gives paddingLeft + contentWidth/2,
     * CENTER gives the view middle, RIGHT mirrors LEFT. y comes from calcTopY or calcBottomY for
     * top and bottom rows, and from the view middle otherwise. Example: paddingLeft 10,
     * contentWidth 100 gives x = 60.
     */
    @Override
    public PointF calcLegendIconCenterPoint(View view, FlowLegend legend, int contentWidth, int contentHeight) {
        // 校验
        if (view == null || legend == null || legend.getIconBitmap() == null) {
            return null;
        }

        PointF pointF = new PointF();
        switch (legend.getLegendPosition()) {
            case TOP_LEFT:
                pointF.x = view.getPaddingLeft() + contentWidth / 2F;
                pointF.y = calcTopY(legend, view.getPaddingTop());
                break;
            case TOP_CENTER:
                pointF.x = view.getWidth() / 2F;
                pointF.y = calcTopY(legend, view.getPaddingTop());
                break;
            case TOP_RIGHT:
                pointF.x = view.getWidth() - view.getPaddingRight() - contentWidth / 2F;
                pointF.y = calcTopY(legend, view.getPaddingTop());
                break;
            case CENTER_LEFT:
                pointF.x = view.getPaddingLeft() + contentWidth / 2F;
                pointF.y = view.getHeight() / 2F;
                break;
            case CENTER:
                pointF.x = view.getWidth() / 2F;
                pointF.y = view.getHeight() / 2F;
                break;
            case CENTER_RIGHT:
                pointF.x = view.getWidth() - view.getPaddingRight() - contentWidth / 2F;
                pointF.y = view.getHeight() / 2F;
                break;
            case BOTTOM_LEFT:
                pointF.x = view.getPaddingLeft() + contentWidth / 2F;
                pointF.y = calcBottomY(legend, view.getHeight(), view.getPaddingBottom());
                break;
            case BOTTOM_CENTER:
                pointF.x = view.getWidth() / 2F;
                pointF.y = calcBottomY(legend, view.getHeight(), view.getPaddingBottom());
                break;
            case BOTTOM_RIGHT:
                pointF.x = view.getWidth() - view.getPaddingRight() - contentWidth / 2F;
                pointF.y = calcBottomY(legend, view.getHeight(), view.getPaddingBottom());
                break;
        }
        return pointF;
    }

    /**
     * Returns the legend area's top-left corner. It needs the icon center point and the area info
     * already set on the legend, and it does no null checks.
     */
    @Override
    public int[] calcLegendOffset(View view, FlowLegend legend) {

        int[] offset = new int[2];

        // Centers the area horizontally on the icon. Example: icon x 60, area width 100 gives
        // offsetX 10.
        int offsetX = (int) (legend.getIconCenterPoint().x - legend.getAreaInfo().width() / 2);
        int offsetY = 0;
        if (legend.getLegendPosition() == FlowLegend.LegendPosition.CENTER_LEFT || legend.getLegendPosition() == FlowLegend.LegendPosition.CENTER || legend.getLegendPosition() == FlowLegend.LegendPosition.CENTER_RIGHT) {

            // Center rows start from the icon's top edge and then move up by whatever is stacked
            // above the icon.
            offsetY = (int) (legend.getIconCenterPoint().y - legend.getIconBitmap().getHeight() / 2);
            if (mItemConfig[0] == ItemSequence.ICON) {
                // 图标处于顶部，不偏移
            } else if (mItemConfig[mItemConfig.length - 1] == ItemSequence.ICON) {
                // 图标处于底部，向上移动一个主数据和次数据的高度
                offsetY -= legend.getMainTextHeight() + legend.getSubTextHeight();
                // These two steps repeat the padding and margin rules of calcLegendItemSize.
                // Example: icon top 200, main 58, sub 20, padding 6, margin 4 gives 200-78-6-4 =
                // 112.
                if (legend.getMainTextHeight() > 0 || legend.getSubTextHeight() > 0) {
                    offsetY -= mIconPadding;
                }
                if (legend.getMainTextHeight() > 0 && legend.getSubTextHeight() > 0) {
                    offsetY -= mMainSubAreaMargin;
                }
            } else {
                // 图标是在主/次数据的中间，判断是主数据-图标-次数据，还是次数据-图标-主数据
                int nameIndex = Integer.MAX_VALUE;
                int subValueIndex = Integer.MAX_VALUE;
                // Keeps the last NAME and SUB_VALUE index. Missing entries stay at MAX_VALUE, and
                // NAME stands in for the whole main block's place.
                for (int i = 0; i < mItemConfig.length; i++) {
                    if (mItemConfig[i] == ItemSequence.NAME) {
                        nameIndex = i;
                    } else if (mItemConfig[i] == ItemSequence.SUB_VALUE) {
                        subValueIndex = i;
                    }
                }
                // If neither entry exists, both indexes are equal and the sub-value branch runs.
                if (nameIndex < subValueIndex) {
                    // 主数据-图标-次数据
                    // 向上移动主数据一个高度
                    if (legend.getMainTextHeight() > 0) {
                        offsetY -= mIconPadding + legend.getMainTextHeight();
                    }
                } else {
                    // 次数据-图标-主数据
                    // 向上移动次数据一个高度
                    if (legend.getSubTextHeight() > 0) {
                        offsetY -= mIconPadding + legend.getSubTextHeight();
                    }
                }
            }
        }
        // Top and bottom rows discard the computed y. Top rows sit at paddingTop, and bottom rows
        // end at height - paddingBottom. Example: height 400, padding 10, area 148 gives 242.
        switch (legend.getLegendPosition()) {
            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:
                offsetY = view.getPaddingTop();
                break;
            case BOTTOM_LEFT:
            case BOTTOM_CENTER:
            case BOTTOM_RIGHT:
                offsetY = view.getHeight() - view.getPaddingBottom() - legend.getAreaInfo().height();
                break;
        }
        offset[0] = offsetX;
        offset[1] = offsetY;
        return offset;
    }

    /**
     * Text is drawn at the icon's center x with baselines measured from the icon's top or bottom
     * edge. drawText takes the baseline, so a block below the icon gets icon bottom + padding +
     * its own height.
     */
    @Override
    public void drawLegend(Canvas canvas, FlowLegend legend) {
        // 校验
        if (canvas == null || legend == null || legend.getIconBitmap() == null) {
            return;
        }

        // 图标左上角坐标
        float x = legend.getIconCenterPoint().x - legend.getIconBitmap().getWidth() / 2F;
        float y = legend.getIconCenterPoint().y - legend.getIconBitmap().getHeight() / 2F;

        if (!legend.isNewFlow()) {
            canvas.drawBitmap(legend.getIconBitmap(), x, y, mBitmapPaint);
        } else {
            // The 5dp downward shift applies only to the bitmap. The stored center and every text
            // position ignore it.
            canvas.drawBitmap(legend.getIconBitmap(), x, y + SizeUtils.dp2px(mContext, 5), mBitmapPaint);
        }

        boolean isNameAreaAboveValueArea = true; // 默认名字在主数据上方；如果主数据优先，则需要把主数据绘制到名字上方
        int iconIndex = 0;
        int nameIndex = 0;
        int valueIndex = 0;
        int subValueIndex = 0;
        // The last occurrence wins, any entry other than ICON, NAME or VALUE counts as the sub
        // value, and absent items keep index 0.
        for (int i = 0; i < mItemConfig.length; i++) {
            if (mItemConfig[i] == ItemSequence.ICON) {
                iconIndex = i;
            } else if (mItemConfig[i] == ItemSequence.NAME) {
                nameIndex = i;
            } else if (mItemConfig[i] == ItemSequence.VALUE) {
                valueIndex = i;
            } else {
                subValueIndex = i;
            }
        }
        // This flag becomes drawValueAndNameArea's isNameFirst: true draws the value on the lower
        // baseline and the name above it.
        if (nameIndex < valueIndex) {
            isNameAreaAboveValueArea = true;
        } else {
            isNameAreaAboveValueArea = false;
        }
        // Example: icon center 100, height 60, padding 6, sub height 20 gives a sub baseline of
        // 156. The main block's baseline is then 156 + margin + main height.
        if (iconIndex == 0) {
            // 图标在最前
            if (subValueIndex < valueIndex) {
                // 图标-次数据-主数据
                int subValueDrawItemY = (int) (legend.getIconCenterPoint().y + legend.getIconBitmap().getHeight() / 2.0 + mIconPadding + legend.getSubTextHeight());
                drawSubValueArea(canvas, subValueDrawItemY, legend);
                drawValueAndNameArea(canvas, subValueDrawItemY + mMainSubAreaMargin + legend.getMainTextHeight(), legend, isNameAreaAboveValueArea);
            } else {
                // 图标-主数据-次数据
                int mainValueDrawItemY = (int) (legend.getIconCenterPoint().y + legend.getIconBitmap().getHeight() / 2.0 + mIconPadding + legend.getMainTextHeight());
                drawValueAndNameArea(canvas, mainValueDrawItemY, legend, isNameAreaAboveValueArea);
                drawSubValueArea(canvas, mainValueDrawItemY + mMainSubAreaMargin + legend.getSubTextHeight(), legend);
            }
        } else if (iconIndex == mItemConfig.length - 1) {
            // 图标在最后
            int subValueDrawItemY = (int) (legend.getIconCenterPoint().y - legend.getIconBitmap().getHeight() / 2F - mIconPadding);
            if (subValueIndex < valueIndex) {
                // 次数据-主数据-图标
                drawValueAndNameArea(canvas, subValueDrawItemY, legend, isNameAreaAboveValueArea);
                drawSubValueArea(canvas, subValueDrawItemY - mMainSubAreaMargin - legend.getMainTextHeight(), legend);
            } else {
                // 主数据-次数据-图标
                drawSubValueArea(canvas, subValueDrawItemY, legend);
                drawValueAndNameArea(canvas, subValueDrawItemY - mMainSubAreaMargin - legend.getSubTextHeight(), legend, isNameAreaAboveValueArea);
            }
        } else {
            // 图标在中间
            if (subValueIndex < iconIndex) {
                // 次数据-图标-主数据
                if (legend.isNewFlow()) {
                    // In the new flow, a BOTTOM_LEFT legend shows a battery bar instead of
                    // sub-value text. A TOP_RIGHT legend draws its sub value 10dp below the icon
                    // top, since calcTopY reserves no room above the icon in that case.
                    if (legend.getLegendPosition() == FlowLegend.LegendPosition.BOTTOM_LEFT) {
                        drawBattery(canvas, legend);
                    } else if (legend.getLegendPosition() == FlowLegend.LegendPosition.TOP_RIGHT) {
                        drawSubValueArea(canvas, (int) (legend.getIconCenterPoint().y - legend.getIconBitmap().getHeight() / 2F + SizeUtils.dp2px(mContext, 10)), legend);
                    } else {
                        drawSubValueArea(canvas, (int) (legend.getIconCenterPoint().y - legend.getIconBitmap().getHeight() / 2F - mIconPadding), legend);
                    }
                } else {
                    drawSubValueArea(canvas, (int) (legend.getIconCenterPoint().y - legend.getIconBitmap().getHeight() / 2F - mIconPadding), legend);
                }
                drawValueAndNameArea(canvas, (int) (legend.getIconCenterPoint().y + legend.getIconBitmap().getHeight() / 2F + mIconPadding + legend.getMainTextHeight()), legend, isNameAreaAboveValueArea);
            } else {
                // 主数据-图标-次数据
                drawValueAndNameArea(canvas, (int) (legend.getIconCenterPoint().y - legend.getIconBitmap().getHeight() / 2F - mIconPadding), legend, isNameAreaAboveValueArea);
                drawSubValueArea(canvas, (int) (legend.getIconCenterPoint().y + legend.getIconBitmap().getHeight() / 2F + mIconPadding + legend.getSubTextHeight()), legend);
            }
        }
        // CENTER legends never draw the state icon.
        if (FlowLegend.LegendPosition.CENTER == legend.getLegendPosition()) {
            return;
        }

        // 状态图标
        if (legend.isStateIconEnable() && legend.getStateIconPos() != null && legend.getStateIcon() != null) {
            float xState = legend.getStateIconPos().x - legend.getStateIcon().getWidth() / 2F;
            float yState = legend.getStateIconPos().y - legend.getStateIcon().getHeight() / 2F;

            canvas.drawBitmap(legend.getStateIcon(), xState, yState, mBitmapPaint);
        }
    }

    /**
     * 判断是否是数字
     *
     * @param str 待判断的字符串
     * @return true: 是数字
     * false: 不是数字
     */
    public static boolean isNumeric(String str) {
        // BigDecimal parsing accepts signs and exponent forms such as "-5" or "1e3", and rejects
        // surrounding spaces.
        if (str == null || str.isEmpty()) {
            return false;
        }
        try {
            new BigDecimal(str).toString();
        } catch (Exception e) {
            // 异常 说明包含非数字。
            return false;
        }
        return true;
    }

    // 绘制电池
    private void drawBattery(Canvas canvas, FlowLegend legend) {
        // The text baseline sits 7dp above the icon center. The bar starts 15dp left of center and
        // 1dp below it, is 11dp tall, and is filled over 25dp in proportion to the percent.
        // Example: "45%" gives 45, so the fill is 11.25dp wide.
        int subValueDrawItemY = (int) (legend.getIconCenterPoint().y - SizeUtils.dp2px(mContext, 7));
        Float value = null;
        if (legend.getSubValue() == null) {
            // A null sub value is replaced on the legend itself with "".
            legend.setSubValue("");
        }
        String str = legend.getSubValue().replace("%", "");
        // An empty value without the no-data flag draws nothing.
        if (!str.isEmpty() || legend.isShowNoData()) {
            if (legend.isShowNoData() || isNumeric(str)) {
                // No data draws a full-width gray bar. Below 6 the bar is red, below 26 it is
                // orange, otherwise it uses the normal sub-value color.
                if (legend.isShowNoData()) {
                    value = 100f;
                    mSubValuePaint.setColor(Color.parseColor("#cccccc"));
                } else {
                    value = Float.parseFloat(str);
                    if (value < 6) {
                        mSubValuePaint.setColor(Color.RED);
                    } else if (value < 26) {
                        mSubValuePaint.setColor(Color.parseColor("#FF7F23"));
                    } else {
                        mSubValuePaint.setColor(mSubValueColor);
                    }
                }

                // In the no-data case the text may be empty, so only the bar is drawn.
                if (!TextUtils.isEmpty(legend.getSubValue())) {
                    canvas.drawText(legend.getSubValue(), legend.getIconCenterPoint().x, subValueDrawItemY, mSubValuePaint);
                }

                float batteryX = legend.getIconCenterPoint().x - SizeUtils.dp2px(mContext, 15);
                float batteryY = legend.getIconCenterPoint().y + SizeUtils.dp2px(mContext, 1);
                float batteryWidth = SizeUtils.dp2px(mContext, 25);
                float batteryHeight = SizeUtils.dp2px(mContext, 11);


                canvas.drawRect(batteryX, batteryY, batteryX + (batteryWidth * value / 100), batteryY + batteryHeight, mSubValuePaint);

            } else {
                // 不是数字
                mSubValuePaint.setColor(mSubValueColor);
                canvas.drawText(legend.getSubValue(), legend.getIconCenterPoint().x, subValueDrawItemY, mSubValuePaint);
            }
        }
        // The paint color is left as set here. drawSubValueArea resets the color before its own
        // drawing.
        mSubValuePaint.setTextSize(mSubValueTextSize);
    }

    // 绘制次数据区域
    private void drawSubValueArea(Canvas canvas, float y, FlowLegend legend) {
        // 校验
        if (canvas == null || legend == null) {
            return;
        }
        // Empty or null sub values draw nothing, whatever the position.
        if (TextUtils.isEmpty(legend.getSubValue())) {
            return;
        }
        if (FlowLegend.LegendPosition.CENTER == legend.getLegendPosition() && TextUtils.isEmpty(legend.getSubValue())) {
            return;
        }

        // Color is reset here because drawBattery may have left the shared paint red, orange or
        // gray.
        mSubValuePaint.setColor(mSubValueColor);
        mSubValuePaint.setTextSize(mSubValueTextSize);

        canvas.drawText(legend.getSubValue(), legend.getIconCenterPoint().x, y, mSubValuePaint);
    }

    // 绘制值和名字区域
    private void drawValueAndNameArea(Canvas canvas, float y, FlowLegend legend, boolean isNameFirst) {
        // Same collapse rule as calcLegendItemSize, so nothing is drawn where no height was
        // reserved.
        if (FlowLegend.LegendPosition.CENTER == legend.getLegendPosition() && TextUtils.isEmpty(legend.getName())) {
            return;
        }
        if (isNameFirst) {
            // 绘制数值
            mValuePaint.setColor(mValueColor);
            mValuePaint.setTextSize(mValueTextSize);
            mValuePaint.getTextBounds("9", 0, 1, mAreaRect);
            int valueHeight = mAreaRect.bottom - mAreaRect.top;
            drawValueArea(canvas, y, legend);

            // 绘制名字
            drawNameArea(canvas, y - valueHeight - mLegendTextMargin, legend);
        } else {
            // 绘制名字
            mTitlePaint.setTextSize(mTitleTextSize);
            mTitlePaint.getTextBounds(legend.getName(), 0, legend.getName().length(), mAreaRect);
            int nameHeight = mAreaRect.bottom - mAreaRect.top;
            // Without a value, only the name is drawn, one name height plus the margin above y.
            if (legend.getValue() != null) {
                drawNameArea(canvas, y, legend);
                // 绘制数值
                drawValueArea(canvas, y - nameHeight - mLegendTextMargin, legend);
            } else {
                drawNameArea(canvas, y - nameHeight - mLegendTextMargin, legend);
            }
        }
    }

    // 绘制值
    private void drawValueArea(Canvas canvas, float y, FlowLegend legend) {
        if (canvas == null || legend == null) {
            return;
        }

        mValuePaint.setColor(mValueColor);
        mValuePaint.setTextSize(mValueTextSize);
        if (!legend.isEnable()) {
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("--", legend.getIconCenterPoint().x, y, mValuePaint);
        } else if (legend.isNewFlow()) {
            // In the new flow a null value draws nothing unless empty values are shown, in which
            // case 0.0 is formatted.
            if (legend.isShowEmptyValue() || legend.getValue() != null) {
                mValuePaint.setTextAlign(Paint.Align.LEFT);
                String valueStr = mValueFormat.format(legend.getValue() != null ? legend.getValue().doubleValue() : 0.0) + "";
                String unit = legend.getUnit();
                mValuePaint.getTextBounds(valueStr, 0, valueStr.length(), mAreaRect);
                int bX = mAreaRect.right - mAreaRect.left;
                mValuePaint.setTextSize((float) Math.ceil(mValueTextSize * mSmallTextScale));
                mValuePaint.getTextBounds(unit, 0, unit.length(), mAreaRect);
                int uX = mAreaRect.right - mAreaRect.left;
                // Centers the combined width of both parts on the icon. Example: center 100, bX
                // 40, uX 20 gives x 70, and the unit is drawn at 70+47 = 117.
                float x = legend.getIconCenterPoint().x + 0 - (bX + uX) / 2F;
                // The full size is restored before drawing the number because measuring the unit
                // left the paint at the small size. The paint stays small on return.
                mValuePaint.setTextSize(mValueTextSize);
                canvas.drawText(valueStr, x, y, mValuePaint);
                mValuePaint.setTextSize((float) Math.ceil(mValueTextSize * mSmallTextScale));
                canvas.drawText(unit, x + (bX + 7), y, mValuePaint);
            }
        } else {
            mValuePaint.setTextAlign(Paint.Align.LEFT);
            String valueStr = mValueFormat.format(legend.getValue() != null ? legend.getValue().doubleValue() : 0.0) + "" + legend.getUnit();
            String valueA = valueStr.substring(0, valueStr.indexOf("."));
            String valueB = valueStr.substring(valueStr.indexOf("."));
            mValuePaint.getTextBounds(valueA, 0, valueA.length(), mAreaRect);
            int bX = mAreaRect.right - mAreaRect.left;
            mValuePaint.setTextSize((float) Math.ceil(mValueTextSize * mSmallTextScale));
            mValuePaint.getTextBounds(valueB, 0, valueB.length(), mAreaRect);
            int uX = mAreaRect.right - mAreaRect.left;
            float x = legend.getIconCenterPoint().x + 0 - (bX + uX) / 2F;
            mValuePaint.setTextSize(mValueTextSize);
            canvas.drawText(valueA, x, y, mValuePaint);
            mValuePaint.setTextSize((float) Math.ceil(mValueTextSize * mSmallTextScale));
            // A 2px gap separates the large and small parts. It is not counted when centering.
            canvas.drawText(valueB, x + (bX + 2), y, mValuePaint);
        }
    }

    // 绘制名字
    private void drawNameArea(Canvas canvas, float y, FlowLegend legend) {
        mTitlePaint.setColor(mTitleColor);
        mTitlePaint.setTextSize(mTitleTextSize);
        // Drawn at the icon's center x with the title paint.
        canvas.drawText(legend.getName(), legend.getIconCenterPoint().x, y, mTitlePaint);
    }

    /**
     * Returns the icon center y for top rows: paddingTop, plus whatever is stacked above the icon,
     * plus half the icon. The first ICON index decides this, defaulting to 0 when ICON is absent.
     * Example: padding 10, icon 60 at index 0 gives 40.
     */
    private float calcTopY(FlowLegend legend, int paddingTop) {
        float topY = paddingTop;

        // 找到图标是第几个
        int iconIndex = 0;
        for (int i = 0; i < mItemConfig.length; i++) {
            if (mItemConfig[i] == ItemSequence.ICON) {
                iconIndex = i;
                break;
            }
        }

        float deltaY = legend.getIconBitmap().getHeight() / 2F;
        switch (iconIndex) {

            case 0:
                // 图标第一
                topY += deltaY;
                break;
            case 1:
                // 图标第二
                if (legend.isNewFlow() && legend.getLegendPosition() == FlowLegend.LegendPosition.TOP_RIGHT) {
                    topY += deltaY;
                    break;
                }
                // Index 1 treats the single item above the icon as the sub-value line.
                topY += (float) (legend.getSubTextHeight() + mIconPadding + deltaY);
                break;
            case 2:
                // 图标第三
                topY += (float) (legend.getMainTextHeight() + mIconPadding + deltaY);
                break;
            case 3:
                // 图标最后
                topY += (float) (legend.getMainTextHeight() + mMainSubAreaMargin + legend.getSubTextHeight() + mIconPadding + deltaY);
                break;
            default:
                break;
        }
        return topY;
    }

    /**
     * Mirror of calcTopY for bottom rows: it subtracts what is stacked below the icon and half the
     * icon from height - paddingBottom. Example: height 400, padding 10, icon 60 last gives 360.
     */
    private float calcBottomY(FlowLegend legend, int height, int paddingBottom) {
        float bottomY = height - paddingBottom;

        // 找到图标是第几个
        int iconIndex = 0;
        for (int i = 0; i < mItemConfig.length; i++) {
            if (mItemConfig[i] == ItemSequence.ICON) {
                iconIndex = i;
                break;
            }
        }

        float deltaY = legend.getIconBitmap().getHeight() / 2F;
        switch (iconIndex) {
            case 0:
                // 图标第一
                bottomY -= legend.getMainTextHeight() + mMainSubAreaMargin + legend.getSubTextHeight() + mIconPadding + deltaY;
                break;
            case 1:
                // 图标第二
                bottomY -= legend.getMainTextHeight() + mIconPadding + deltaY;
                break;
            case 2:
                // 图标第三
                bottomY -= legend.getSubTextHeight() + mIconPadding + deltaY;
                break;
            case 3:
                // 图标最后
                bottomY -= deltaY;
                break;
            default:
                break;
        }
        return bottomY;
    }

    public ItemSequence[] getItemConfig() {
        return mItemConfig;
    }

    /**
     * Stored by reference. It takes effect on the next size, position and draw calls.
     */
    public void setItemConfig(ItemSequence[] mItemConfig) {
        this.mItemConfig = mItemConfig;
    }

    public double getSmallTextScale() {
        return mSmallTextScale;
    }

    public void setSmallTextScale(double mSmallTextScale) {
        this.mSmallTextScale = mSmallTextScale;
    }

    public int getLegendTextMargin() {
        return mLegendTextMargin;
    }

    public void setLegendTextMargin(int mLegendTextMargin) {
        // Takes dp and stores px, while the getter returns px, so passing a getter result back in
        // converts it twice.
        this.mLegendTextMargin = SizeUtils.dp2px(mContext, mLegendTextMargin);
    }

    public double getIconPadding() {
        return mIconPadding;
    }

    public void setIconPadding(double mIconPadding) {
        // Converts dp to px. Later size, position and draw calls all read the px value.
        this.mIconPadding = SizeUtils.dp2px(mContext, (float) mIconPadding);
    }

    public int getMainSubAreaMargin() {
        return mMainSubAreaMargin;
    }

    public void setMainSubAreaMargin(int mMainSubAreaMargin) {
        // Takes dp and stores px, like the other margin setters.
        this.mMainSubAreaMargin = SizeUtils.dp2px(mContext, mMainSubAreaMargin);
    }

    /**
     * Array order is top-to-bottom drawing order. Layouts with index cases handle up to four
     * entries.
     */
    public enum ItemSequence {ICON, NAME, VALUE, SUB_VALUE}

}
