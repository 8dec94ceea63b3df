/*
 * Builds and draws the connector lines that join each legend to a target legend. createFlowPath
 * picks a start and end point for one legend from its grid position, the connect type, and how
 * many legends fill indices 0, 3, 6 and 2, 5, 8 of the legend array. It stores both points on the
 * legend and turns them into a straight line or a rounded elbow Path. drawFlowLine strokes the
 * legend's stored path. drawFlowArrow fills a triangle at the stored end point for forward flow or
 * at the start point otherwise, and draws nothing until those points are set. The two draw methods
 * share mLinePaint and reset its style, width and color on every call.
 */
package com.draradex.solar.flowdiagram.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;

import com.draradex.solar.flowdiagram.FlowLegend;

/**
 * 流向线段
 */
public class DefaultLineRender extends ILineRender {

    public DefaultLineRender(Context context) {
        super(context);
    }

    /**
     * Each branch first picks the start point on the legend and then the end point on the target.
     * Without ConnectType.INNER the end sits mCenterConnectMargin outside the target icon's side
     * or area. With INNER the line runs from the legend icon center, offset by mConnectMargin, to
     * the target icon center.
     */
    @Override
    public Path createFlowPath(FlowLegend[] allLegends, FlowLegend legend, FlowLegend target) {
        PointF start = new PointF(), end = new PointF();
        // drawArrow is passed to createPath as its twoPoint flag. It stays true only for corner
        // legends that keep the one-bend route, so every other branch gets the four-point elbow or
        // a straight line.
        boolean drawArrow = true;
        // These are the filled slots at indices 0, 3, 6 and 2, 5, 8. The offsets below are half
        // the spread of that many lines spaced mLineMargin apart, using integer division: with
        // mLineMargin 10, three filled slots give 10, two give 5, and one or none give 0.
        int leftEndCount = notNullCount(allLegends[0], allLegends[3], allLegends[6]);
        int rightEndCount = notNullCount(allLegends[2], allLegends[5], allLegends[8]);
        int leftOffsetY = leftEndCount > 0 ? mLineMargin * (leftEndCount - 1) / 2 : 0;
        int rightOffsetY = rightEndCount > 0 ? mLineMargin * (rightEndCount - 1) / 2 : 0;
        FlowLegend centerLeft = allLegends[FlowLegend.LegendPosition.CENTER_LEFT.ordinal()];
        FlowLegend centerRight = allLegends[FlowLegend.LegendPosition.CENTER_RIGHT.ordinal()];
        // SIMPLE requests the one-bend route, but the position branches below may override it.
        boolean twoPoint = legend.getPathType() == FlowLegend.PathType.SIMPLE;

        switch (legend.getLegendPosition()) {
            case TOP_LEFT: {
                // A center-left legend forces this line onto the horizontal NORMAL route. The
                // change is written back to the legend, so later calls and drawFlowArrow's SIMPLE
                // check also see NORMAL.
                if (centerLeft != null) {
                    legend.setPathType(FlowLegend.PathType.NORMAL);
                    twoPoint = false;
                }

                if (twoPoint) {
                    start.x = legend.getIconCenterPoint().x;
                    start.y = legend.getAreaInfo().bottom + mConnectMargin;
                    // When a top legend has no sub-value text and its item config puts SUB_VALUE
                    // at index 3, the line starts just below the icon bitmap instead of below the
                    // whole legend area.
                    if (isTopLegend(legend) && TextUtils.isEmpty(legend.getSubValue()) && isSubValueAtIndex(legend, 3)) {
                        start.y = legend.getIconCenterPoint().y + legend.getIconBitmap().getHeight() / 2f + mConnectMargin;
                    }
                } else {
                    start.x = legend.getIconCenterPoint().x + legend.getIconBitmap().getWidth() / 2f + mConnectMargin;
                    start.y = legend.getIconCenterPoint().y;
                    drawArrow = false;
                }
                // INNER replaces the start chosen above with one inside the icon: mConnectMargin
                // straight below its center for the one-bend route, or mConnectMargin right of
                // center for the horizontal route.
                if (mConnectType == ConnectType.INNER) {
                    start.x = legend.getIconCenterPoint().x + (twoPoint ? 0 : mConnectMargin);
                    start.y = legend.getIconCenterPoint().y + (twoPoint ? mConnectMargin : 0);
                    end.x = target.getIconCenterPoint().x;
                } else {
                    end.x = target.getIconCenterPoint().x - target.getIconBitmap().getWidth() / 2f - mCenterConnectMargin;
                }
                // Top-left lines end leftOffsetY above the target center and bottom-left lines end
                // the same amount below it, so the two lines on one side finish at different
                // heights.
                end.y = target.getIconCenterPoint().y - leftOffsetY;
            }
            break;
            // Both ends use icon-center x. When the legend and target are horizontally aligned,
            // createPath draws a straight vertical line; otherwise it draws the four-point elbow.
            case TOP_CENTER: {
                // 中间部件
                start.x = legend.getIconCenterPoint().x;
                start.y = legend.getAreaInfo().bottom + mConnectMargin;
                if (mConnectType == ConnectType.INNER) {
                    start.x = legend.getIconCenterPoint().x;
                    start.y = legend.getIconCenterPoint().y + mConnectMargin;
                    end.y = target.getIconCenterPoint().y;
                } else {

                    if (isTopLegend(legend) && TextUtils.isEmpty(legend.getSubValue()) && isSubValueAtIndex(legend, 3)) {
                        start.y = legend.getIconCenterPoint().y + legend.getIconBitmap().getHeight() / 2f + mConnectMargin;
                    }
                    end.y = target.getAreaInfo().top - mCenterConnectMargin;
                }
                end.x = target.getIconCenterPoint().x;
                drawArrow = false;
            }
            break;
            // Mirrors TOP_LEFT to the right side: x offsets are subtracted, centerRight forces the
            // NORMAL route, and the end uses rightOffsetY and the target icon's right edge.
            case TOP_RIGHT: {
                if (centerRight != null) {
                    legend.setPathType(FlowLegend.PathType.NORMAL);
                    twoPoint = false;
                }

                if (twoPoint) {
                    start.x = legend.getIconCenterPoint().x;
                    start.y = legend.getAreaInfo().bottom + mConnectMargin;
                    if (isTopLegend(legend) && TextUtils.isEmpty(legend.getSubValue()) && isSubValueAtIndex(legend, 3)) {
                        start.y = legend.getIconCenterPoint().y + legend.getIconBitmap().getHeight() / 2f + mConnectMargin;
                    }
                } else {
                    start.x = legend.getIconCenterPoint().x - legend.getIconBitmap().getWidth() / 2f - mConnectMargin;
                    start.y = legend.getIconCenterPoint().y;
                    drawArrow = false;
                }
                if (mConnectType == ConnectType.INNER) {
                    start.x = legend.getIconCenterPoint().x - (twoPoint ? 0 : mConnectMargin);
                    start.y = legend.getIconCenterPoint().y + (twoPoint ? mConnectMargin : 0);
                    end.x = target.getIconCenterPoint().x;
                } else {
                    end.x = target.getIconCenterPoint().x + target.getIconBitmap().getWidth() / 2f + mCenterConnectMargin;
                }
                end.y = target.getIconCenterPoint().y - rightOffsetY;
            }
            break;
            // The line leaves the icon's right side and ends at the target's center height, so it
            // stays straight only when both icon centers share the same y.
            case CENTER_LEFT: {
                // 中间部件
                if (mConnectType == ConnectType.INNER) {
                    start.x = legend.getIconCenterPoint().x + mConnectMargin;
                    start.y = legend.getIconCenterPoint().y;
                    end.x = target.getIconCenterPoint().x;
                } else {
                    start.x = legend.getIconCenterPoint().x + legend.getIconBitmap().getWidth() / 2f + mConnectMargin;
                    start.y = legend.getIconCenterPoint().y;
                    end.x = target.getIconCenterPoint().x - target.getIconBitmap().getWidth() / 2f - mCenterConnectMargin;
                }
                end.y = target.getIconCenterPoint().y;
                drawArrow = false;
            }
            break;
            // Mirrors CENTER_LEFT: the line leaves the icon's left side and ends at the target
            // icon's right edge.
            case CENTER_RIGHT: {
                // 中间部件
                if (mConnectType == ConnectType.INNER) {
                    start.x = legend.getIconCenterPoint().x - mConnectMargin;
                    start.y = legend.getIconCenterPoint().y;
                    end.x = target.getIconCenterPoint().x;
                } else {
                    start.x = legend.getIconCenterPoint().x - legend.getIconBitmap().getWidth() / 2f - mConnectMargin;
                    start.y = legend.getIconCenterPoint().y;
                    end.x = target.getIconCenterPoint().x + target.getIconBitmap().getWidth() / 2f + mCenterConnectMargin;
                }
                end.y = target.getIconCenterPoint().y;
                drawArrow = false;
            }
            break;
            // Mirrors TOP_LEFT vertically: the start sits above the legend area, the sub-value
            // shortcut checks index 0, and the end lies leftOffsetY below the target center.
            case BOTTOM_LEFT: {
                if (centerLeft != null) {
                    legend.setPathType(FlowLegend.PathType.NORMAL);
                    twoPoint = false;
                }
                if (twoPoint) {
                    start.x = legend.getIconCenterPoint().x;
                    start.y = legend.getAreaInfo().top - mConnectMargin;
                    if (isBottomLegend(legend) && TextUtils.isEmpty(legend.getSubValue()) && isSubValueAtIndex(legend, 0)) {
                        start.y = legend.getIconCenterPoint().y - legend.getIconBitmap().getHeight() / 2f - mConnectMargin;
                    }
                } else {
                    start.x = legend.getIconCenterPoint().x + legend.getIconBitmap().getWidth() / 2f + mConnectMargin;
                    start.y = legend.getIconCenterPoint().y;
                    drawArrow = false;
                }
                if (mConnectType == ConnectType.INNER) {
                    start.x = legend.getIconCenterPoint().x + (twoPoint ? 0 : mConnectMargin);
                    start.y = legend.getIconCenterPoint().y - (twoPoint ? mConnectMargin : 0);
                    end.x = target.getIconCenterPoint().x;
                } else {
                    end.x = target.getIconCenterPoint().x - target.getIconBitmap().getWidth() / 2f - mCenterConnectMargin;
                }
                end.y = target.getIconCenterPoint().y + leftOffsetY;
            }
            break;
            // Mirrors TOP_CENTER vertically: the line ends mCenterConnectMargin below the target
            // area, or at the target icon center for INNER.
            case BOTTOM_CENTER: {
                start.x = legend.getIconCenterPoint().x;
                start.y = legend.getAreaInfo().top - mConnectMargin;
                if (mConnectType == ConnectType.INNER) {
                    start.x = legend.getIconCenterPoint().x;
                    start.y = legend.getIconCenterPoint().y - mConnectMargin;
                    end.y = target.getIconCenterPoint().y;
                } else {

                    if (isBottomLegend(legend) && TextUtils.isEmpty(legend.getSubValue()) && isSubValueAtIndex(legend, 0)) {
                        start.y = legend.getIconCenterPoint().y - legend.getIconBitmap().getHeight() / 2f - mConnectMargin;
                    }
                    end.y = target.getAreaInfo().bottom + mCenterConnectMargin;
                }
                end.x = target.getIconCenterPoint().x;
                drawArrow = false;
            }
            break;
            // Mirrors BOTTOM_LEFT to the right side, using centerRight, rightOffsetY and the
            // target icon's right edge.
            case BOTTOM_RIGHT: {
                if (centerRight != null) {
                    legend.setPathType(FlowLegend.PathType.NORMAL);
                    twoPoint = false;
                }
                if (twoPoint) {
                    start.x = legend.getIconCenterPoint().x;
                    start.y = legend.getAreaInfo().top - mConnectMargin;
                    if (isBottomLegend(legend) && TextUtils.isEmpty(legend.getSubValue()) && isSubValueAtIndex(legend, 0)) {
                        start.y = legend.getIconCenterPoint().y - legend.getIconBitmap().getHeight() / 2f - mConnectMargin;
                    }
                } else {
                    start.x = legend.getIconCenterPoint().x - legend.getIconBitmap().getWidth() / 2f - mConnectMargin;
                    start.y = legend.getIconCenterPoint().y;
                    drawArrow = false;
                }
                if (mConnectType == ConnectType.INNER) {
                    start.x = legend.getIconCenterPoint().x - (twoPoint ? 0 : mConnectMargin);
                    start.y = legend.getIconCenterPoint().y - (twoPoint ? mConnectMargin : 0);
                    end.x = target.getIconCenterPoint().x;
                } else {
                    end.x = target.getIconCenterPoint().x + target.getIconBitmap().getWidth() / 2f + mCenterConnectMargin;
                }
                end.y = target.getIconCenterPoint().y + rightOffsetY;
            }
            break;
            // Any other position, such as CENTER, leaves both points at (0, 0), which createPath
            // turns into a zero-length path.
            default:
                drawArrow = false;
                break;
        }
        // These points are stored on the legend because drawFlowArrow reads them later to place
        // the arrow tip.
        legend.setLineStartPos(start);
        legend.setLineEndPos(end);
        return createPath(start, end, drawArrow);
    }

    /**
     * 子值项是否位于图例配置中的指定位置
     */
    private boolean isSubValueAtIndex(FlowLegend legend, int index) {
        // Finds the first SUB_VALUE entry in the item config and compares its index with the one
        // given; no entry leaves -1, which gives false. CENTER returns false before the cast, and
        // the cast needs the legend's render to be a DefaultLegendRender.
        if (legend.getLegendPosition() == FlowLegend.LegendPosition.CENTER) {
            return false;
        }
        DefaultLegendRender.ItemSequence[] configs = ((DefaultLegendRender) legend.getLegendRender()).getItemConfig();
        if (configs.length == 0) {
            return false;
        }
        int subValueIndex = -1;
        for (int i = 0; i < configs.length; i++) {
            if (configs[i] == DefaultLegendRender.ItemSequence.SUB_VALUE) {
                subValueIndex = i;
                break;
            }
        }
        return subValueIndex == index;
    }

    /**
     * The style and width are set on every call because drawFlowArrow switches the shared
     * mLinePaint to FILL. Disabled legends are drawn in mDisableColor.
     */
    @Override
    public void drawFlowLine(Canvas canvas, FlowLegend legend) {
        if (canvas == null || legend == null) {
            return;
        }
        Path path = legend.getPath();
        if (path == null) {
            return;
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mStrokeWidth);
        if (legend.isEnable()) {
            mLinePaint.setColor(mColor);
        } else {
            mLinePaint.setColor(mDisableColor);
        }
        canvas.drawPath(path, mLinePaint);
    }

    /**
     * The tip goes at the line end for FORWARD flow and at the line start otherwise. angle is the
     * tip direction in screen degrees: 0 points to +x (right) and 90 points to +y (down).
     */
    @Override
    public void drawFlowArrow(Canvas canvas, FlowLegend legend) {
        if (canvas == null || legend == null) {
            return;
        }
        Path arrowPath = new Path();
        mLinePaint.setStrokeWidth(mStrokeWidth);
        mLinePaint.setStyle(Paint.Style.FILL);
        if (legend.isEnable()) {
            mLinePaint.setColor(mColor);
        } else {
            mLinePaint.setColor(mDisableColor);
        }
        // Returns without drawing until createFlowPath has stored both points, though the paint
        // settings made above remain in place.
        if (legend.getLineEndPos() == null || legend.getLineStartPos() == null) {
            return;
        }
        Boolean isForward = legend.getFlowDirection() == FlowLegend.FlowDirection.FORWARD;
        float angle = 0.0f;
        switch (legend.getLegendPosition()) {
            case TOP_CENTER:
                angle = isForward ? 90f : 270f;
                break;
            case BOTTOM_CENTER:
                angle = isForward ? 270f : 90f;
                break;
            case CENTER_LEFT:
            case TOP_LEFT:
            case BOTTOM_LEFT:
                angle = isForward ? 0f : 180f;
                break;
            case CENTER_RIGHT:
            case TOP_RIGHT:
            case BOTTOM_RIGHT:
                angle = isForward ? 180f : 0f;
                break;
        }
        // A reversed two-point corner path leaves its icon vertically, so the start arrow points
        // up for the top row and down for the bottom row.
        if (!isForward && legend.getPathType() == FlowLegend.PathType.SIMPLE && (isTopLegend(legend) || isBottomLegend(legend))) {
            angle = isTopLegend(legend) ? 270f : 90f;
        }
        float cx = isForward ? legend.getLineEndPos().x : legend.getLineStartPos().x;
        float cy = isForward ? legend.getLineEndPos().y : legend.getLineStartPos().y;
        int arrowSize = getArrowSize();

        // Moves the base center back by arrowSize from the tip, against the tip direction. Each
        // wing then sits 30 units from that center at angle plus or minus 150 degrees. Example:
        // angle 0, tip (100, 50) and arrowSize 10 give center (90, 50) and wings near (64.0, 65)
        // and (64.0, 35).
        cx += (float) (Math.cos(Math.toRadians(angle)) * -arrowSize);
        cy += (float) (Math.sin(Math.toRadians(angle)) * -arrowSize);
        float point1_x = cx + (float) (Math.cos(Math.toRadians(angle + 150f)) * 30);
        float point1_y = cy + (float) (Math.sin(Math.toRadians(angle + 150f)) * 30);
        float point2_x = cx + (float) (Math.cos(Math.toRadians(angle - 150f)) * 30);
        float point2_y = cy + (float) (Math.sin(Math.toRadians(angle - 150f)) * 30);

        // The triangle starts and closes at the tip itself, not at the shifted center.
        arrowPath.moveTo(isForward ? legend.getLineEndPos().x : legend.getLineStartPos().x, isForward ? legend.getLineEndPos().y : legend.getLineStartPos().y);
        arrowPath.lineTo(point1_x, point1_y);
        arrowPath.lineTo(point2_x, point2_y);
        arrowPath.close();
        canvas.drawPath(arrowPath, mLinePaint);
    }

    /**
     * 创建Path
     */
    private Path createPath(PointF start, PointF end, boolean twoPoint) {
        // If start and end share an x or a y, only the final straight lineTo runs. Otherwise the
        // bend radius is capped by the smaller of the two gaps and by mCornerRadius.
        Path path = new Path();
        path.moveTo(start.x, start.y);
        if (start.x != end.x && start.y != end.y) {
            float between_w = end.x - start.x;
            float between_h = end.y - start.y;
            boolean right_direction = end.x > start.x;
            boolean bottom_direction = end.y > start.y;

            float radiusMax = Math.min(Math.abs(between_w), Math.abs(between_h));
            float radius = Math.min(radiusMax, mCornerRadius);
            //两点
            if (twoPoint){
                // The one-bend route runs vertically to radius short of end.y, curves with its
                // control point at (start.x, end.y), then runs horizontally. Example: start (0,
                // 0), end (100, 40) and radius 20 give lineTo (0, 20), a curve to (20, 40), then
                // lineTo (100, 40).
                path.lineTo(start.x, start.y + between_h - (bottom_direction ? radius : -radius));
                path.quadTo(start.x, end.y, start.x + (right_direction ? radius : -radius), end.y);

            } else {
                // The four-point route puts two bends of half the radius on the vertical line
                // through the horizontal midpoint. Example with the same points and drawH 10:
                // lineTo (40, 0), a curve to (50, 10), lineTo (50, 30), a curve to (60, 40), then
                // lineTo (100, 40).
                float drawH = radius / 2;
                //四点
                path.lineTo(start.x + between_w / 2 - (right_direction ? drawH : -drawH), start.y);
                path.quadTo(start.x + between_w / 2, start.y, start.x + between_w / 2, start.y + (bottom_direction ? drawH : -drawH));
                path.lineTo(start.x + between_w / 2, end.y - (bottom_direction ? drawH : -drawH));
                path.quadTo(start.x + between_w / 2, end.y, start.x + between_w / 2 + (right_direction ? drawH : -drawH), end.y);
            }
        }
        path.lineTo(end.x, end.y);
        return path;
    }

    /**
     * 计算非空Legend的个数
     */
    private int notNullCount(FlowLegend... legends) {
        // Starts from the argument count and subtracts one per null, so an empty argument list
        // gives 0.
        int count = legends.length;
        for (FlowLegend legend : legends) {
            if (legend == null) {
                count--;
            }
        }
        return count;
    }

    /**
     * 顶部中间件
     */
    private boolean isTopLegend(FlowLegend legend) {
        // Row test for the top row, used both for the sub-value start shortcut and for the
        // reversed-arrow direction.
        return legend.getLegendPosition() == FlowLegend.LegendPosition.TOP_LEFT || legend.getLegendPosition() == FlowLegend.LegendPosition.TOP_CENTER || legend.getLegendPosition() == FlowLegend.LegendPosition.TOP_RIGHT;
    }

    /**
     * 底部中间件
     */
    private boolean isBottomLegend(FlowLegend legend) {
        // Row test for the bottom row, used in the same two places as isTopLegend.
        return legend.getLegendPosition() == FlowLegend.LegendPosition.BOTTOM_LEFT || legend.getLegendPosition() == FlowLegend.LegendPosition.BOTTOM_CENTER || legend.getLegendPosition() == FlowLegend.LegendPosition.BOTTOM_RIGHT;
    }
}
