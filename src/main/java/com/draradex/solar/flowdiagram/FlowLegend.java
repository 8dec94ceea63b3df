/*
 * Mutable holder for one diagram legend: what it shows (name, value, unit, sub value, icons), how
 * it is drawn (enable, flow, direction, path type, render) and geometry fields that start empty
 * and are filled in from outside. Nothing here checks or derives values except isNewFlow, which
 * reads type. FlowDiagramRender keeps legends in an array slot chosen by LegendPosition ordinal
 * and does not set the legend's own legendPosition field, so the two are kept separately and can
 * differ.
 */
package com.draradex.solar.flowdiagram;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;

import com.draradex.solar.flowdiagram.render.ILegendRender;

import java.util.List;

/**
 * One legend of the flow diagram: what it shows (icon, name, value, unit, sub value), its state and
 * flow, and the geometry FlowDiagram computes for it (icon center, area, line).
 */
public class FlowLegend {

    /**
     * Grid positions, row by row: renders index the legends array by ordinal.
     */
    public enum LegendPosition {
        /**
         * The constant order is the slot order of FlowDiagramRender's legends array, which is
         * sized from values().length; reordering the constants moves legends to other slots, e.g.
         * CENTER is ordinal 4 of 9.
         */
        TOP_LEFT, TOP_CENTER, TOP_RIGHT,
        CENTER_LEFT, CENTER, CENTER_RIGHT,
        BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
    }

    /**
     * SIMPLE joins a corner legend to the center with one bend, NORMAL with two.
     */
    public enum PathType {SIMPLE, NORMAL}

    /**
     * FORWARD flows from the legend to the center legend, REVERSE from the center to the legend.
     */
    public enum FlowDirection {FORWARD, REVERSE}

    /**
     * Name, unit and sub value start as empty strings, but the setters and the three-argument
     * constructor store whatever they get, null included.
     */
    private String name = "";
    /**
     * Boxed so that null can mean no value at all, distinct from 0.0; it stays null until set.
     */
    private Double value;
    private String unit = "";
    private String subValue = "";
    // A set type ("new", "Battery", ...) draws the legend in the new flow style
    private String type;
    private boolean showNoData;
    private boolean showEmptyValue;
    /**
     * A new legend is enabled but has flow off, flows FORWARD and uses the NORMAL path;
     * legendPosition and legendRender stay null until set.
     */
    private boolean enable = true;
    private boolean flowEnable;
    private FlowDirection flowDirection = FlowDirection.FORWARD;
    private PathType pathType = PathType.NORMAL;
    private LegendPosition legendPosition;
    private ILegendRender legendRender;
    private Bitmap iconBitmap;
    private Bitmap stateIcon;
    private boolean stateIconEnable;
    private List<?> attachInfo;

    // Geometry, set by FlowDiagram on each layout
    private PointF iconCenterPoint;
    private PointF stateIconPos;
    /**
     * Final and created once: getAreaInfo returns this same Rect for callers to fill in place, and
     * there is no setter to replace it.
     */
    private final Rect areaInfo = new Rect();
    private int mainTextHeight;
    private int subTextHeight;
    private Path path;
    private PointF lineStartPos;
    private PointF lineEndPos;

    public FlowLegend() {
    }

    /**
     * Leaves type null, so a legend built this way is not a new-flow legend until setType gives it
     * a non-empty type.
     */
    public FlowLegend(String name, Double value, String unit) {
        this.name = name;
        this.value = value;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSubValue() {
        return subValue;
    }

    public void setSubValue(String subValue) {
        this.subValue = subValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either means the old style; any other
     * string, such as "Battery", turns the new style on.
     */
    public boolean isNewFlow() {
        return !TextUtils.isEmpty(type);
    }

    public boolean isShowNoData() {
        return showNoData;
    }

    // Kotlin's showNoData property
    public boolean getShowNoData() {
        return showNoData;
    }

    public void setShowNoData(boolean showNoData) {
        this.showNoData = showNoData;
    }

    public boolean isShowEmptyValue() {
        return showEmptyValue;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isFlowEnable() {
        return flowEnable;
    }

    public void setFlowEnable(boolean flowEnable) {
        this.flowEnable = flowEnable;
    }

    public FlowDirection getFlowDirection() {
        return flowDirection;
    }

    public void setFlowDirection(FlowDirection flowDirection) {
        this.flowDirection = flowDirection;
    }

    public PathType getPathType() {
        return pathType;
    }

    public void setPathType(PathType pathType) {
        this.pathType = pathType;
    }

    public LegendPosition getLegendPosition() {
        return legendPosition;
    }

    public void setLegendPosition(LegendPosition legendPosition) {
        this.legendPosition = legendPosition;
    }

    public ILegendRender getLegendRender() {
        return legendRender;
    }

    public void setLegendRender(ILegendRender legendRender) {
        this.legendRender = legendRender;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public Bitmap getStateIcon() {
        return stateIcon;
    }

    public void setStateIcon(Bitmap stateIcon) {
        this.stateIcon = stateIcon;
    }

    public boolean isStateIconEnable() {
        return stateIconEnable;
    }

    public void setStateIconEnable(boolean stateIconEnable) {
        this.stateIconEnable = stateIconEnable;
    }

    public List<?> getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(List<?> attachInfo) {
        this.attachInfo = attachInfo;
    }

    public PointF getIconCenterPoint() {
        return iconCenterPoint;
    }

    /**
     * Stores the given PointF reference, so a caller that later mutates that same object also
     * moves the stored point.
     */
    public void setIconCenterPoint(PointF iconCenterPoint) {
        this.iconCenterPoint = iconCenterPoint;
    }

    public PointF getStateIconPos() {
        return stateIconPos;
    }

    public void setStateIconPos(PointF stateIconPos) {
        this.stateIconPos = stateIconPos;
    }

    public Rect getAreaInfo() {
        return areaInfo;
    }

    public int getMainTextHeight() {
        return mainTextHeight;
    }

    public void setMainTextHeight(int mainTextHeight) {
        this.mainTextHeight = mainTextHeight;
    }

    public int getSubTextHeight() {
        return subTextHeight;
    }

    public void setSubTextHeight(int subTextHeight) {
        this.subTextHeight = subTextHeight;
    }

    public Path getPath() {
        return path;
    }

    /**
     * Null until set; DefaultDotRender draws no dot for a legend without a path.
     */
    public void setPath(Path path) {
        this.path = path;
    }

    public PointF getLineStartPos() {
        return lineStartPos;
    }

    public void setLineStartPos(PointF lineStartPos) {
        this.lineStartPos = lineStartPos;
    }

    public PointF getLineEndPos() {
        return lineEndPos;
    }

    public void setLineEndPos(PointF lineEndPos) {
        this.lineEndPos = lineEndPos;
    }
}
