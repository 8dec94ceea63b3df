/*
 * Draws panels at their own coordinates, each rotated about its center by its azimuth angle, and
 * turns taps into panel and device selection. updateDateSet computes each panel's unrotated bounds
 * from its render's size plus the rotated bounding box, then updateVisibleBoundary places each
 * group's components, unions the rotated boxes into mVisibleBoundary and sets the size that
 * onMeasure reports. onDraw and handleTap both shift by CONTENT_MARGIN minus the boundary's
 * top-left, so negative coordinates land inside the view. selectedPanel and selectedDevice are
 * shared by drawing and tap handling.
 */
package com.draradex.solar.powerstationsystemlayout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.draradex.solar.powerstationsystemlayout.OnDeviceSelectedListener;
import com.draradex.solar.powerstationsystemlayout.SystemLayoutUtilsKt;
import com.draradex.solar.powerstationsystemlayout.bean.ComponentGroup;
import com.draradex.solar.powerstationsystemlayout.bean.ComponentInfo;
import com.draradex.solar.powerstationsystemlayout.bean.Device;
import com.draradex.solar.powerstationsystemlayout.bean.ElectricalSingleLine;
import com.draradex.solar.powerstationsystemlayout.bean.MicroInverter;
import com.draradex.solar.powerstationsystemlayout.bean.OptimizerConcentrator;
import com.draradex.solar.powerstationsystemlayout.bean.Panel;
import com.draradex.solar.powerstationsystemlayout.bean.RenderMode;
import com.draradex.solar.powerstationsystemlayout.render.IComponentGroupRender;
import com.draradex.solar.powerstationsystemlayout.render.IComponentRender;
import com.draradex.solar.powerstationsystemlayout.render.IElectricalLineRender;
import com.draradex.solar.powerstationsystemlayout.render.IHighlightRender;
import com.draradex.solar.powerstationsystemlayout.render.IInverterRender;
import com.draradex.solar.powerstationsystemlayout.render.component.DefaultComponentGroupRender;
import com.draradex.solar.powerstationsystemlayout.render.component.DefaultComponentRender;
import com.draradex.solar.powerstationsystemlayout.render.concentrator.SvgConcentratorRender;
import com.draradex.solar.powerstationsystemlayout.render.electricalLine.DefaultElectricalLineRender;
import com.draradex.solar.powerstationsystemlayout.render.highlight.DefaultHighlightRender;
import com.draradex.solar.powerstationsystemlayout.render.inverter.SvgInverterRender;
import com.draradex.solar.powerstationsystemlayout.render.microInverter.SvgMicroInverterRender;

import java.util.ArrayList;
import java.util.List;

/**
 * 物理布局：面板（组件组、逆变器、微逆、汇流箱）按各自坐标与方位角摆放，面板坐标可为负。
 * mVisibleBoundary 为所有面板旋转后区域的并集，View 的尺寸由它决定。点击选中面板/设备；
 * 选中的面板以编辑模式绘制（组件组的空白位显示为可添加）。
 */
public class PhysicalLayoutView extends View {

    // 内容四周留白，容纳高亮边框
    private static final float CONTENT_MARGIN = 10f;

    /** 所有面板的可见区域（面板坐标） */
    public RectF mVisibleBoundary = new RectF();

    /**
     * getDataSet hands out this same list; a panel added through it has no bounds until
     * updateDateSet runs, so layout, drawing and hit testing skip it.
     */
    private final List<Panel> dataSet = new ArrayList<>();
    /**
     * Filled only through getElectricalInfo; these lines are drawn after all panels and are never
     * hit-tested here.
     */
    private final List<ElectricalSingleLine> electricalInfo = new ArrayList<>();

    /**
     * Not final: after setComponentRender, group bounds keep the old render's size until
     * updateDateSet runs again, while updateVisibleBoundary already places cells with the new cell
     * size.
     */
    private IComponentRender componentRender = new DefaultComponentRender();
    private final IComponentGroupRender componentGroupRender = new DefaultComponentGroupRender();
    /**
     * Field initializers run after the View super constructor, so getContext() already returns the
     * context here.
     */
    private final IInverterRender inverterRender = new SvgInverterRender(getContext());
    private final IInverterRender microInverterRender = new SvgMicroInverterRender(getContext());
    private final IInverterRender concentratorRender = new SvgConcentratorRender(getContext());
    private final IElectricalLineRender electricalLineRender = new DefaultElectricalLineRender();
    private final IHighlightRender highlightRender = new DefaultHighlightRender();

    private OnDeviceSelectedListener onDeviceSelectedListener;
    private Panel selectedPanel;
    private Device selectedDevice;
    private boolean debuggable;

    /**
     * Reported by onMeasure; stays 10 by 10 until the first updateVisibleBoundary.
     */
    private int needWidth = 10;
    private int needHeight = 10;

    private final Paint debugPaint = new Paint();
    /**
     * Where the current gesture went down, in view coordinates, for the touch slop test.
     */
    private float tapStartX;
    private float tapStartY;

    public PhysicalLayoutView(Context context) {
        this(context, null);
    }

    public PhysicalLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhysicalLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setColor(Color.RED);
    }

    public List<Panel> getDataSet() {
        return dataSet;
    }

    public List<ElectricalSingleLine> getElectricalInfo() {
        return electricalInfo;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(Device selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    public OnDeviceSelectedListener getOnDeviceSelectedListener() {
        return onDeviceSelectedListener;
    }

    public void setOnDeviceSelectedListener(OnDeviceSelectedListener onDeviceSelectedListener) {
        this.onDeviceSelectedListener = onDeviceSelectedListener;
    }

    public IComponentRender getComponentRender() {
        return componentRender;
    }

    public void setComponentRender(IComponentRender componentRender) {
        this.componentRender = componentRender;
    }

    public IComponentGroupRender getComponentGroupRender() {
        return componentGroupRender;
    }

    public IInverterRender getInverterRender() {
        return inverterRender;
    }

    public IInverterRender getMicroInverterRender() {
        return microInverterRender;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    /**
     * 更新数据集：按坐标、尺寸与方位角计算各面板区域，清除选中状态
     */
    public void updateDateSet(List<Panel> panels) {
        // Copying first keeps the data when the caller passes getDataSet() itself, which the clear
        // below would otherwise empty.
        List<Panel> list = new ArrayList<>(panels);
        dataSet.clear();
        dataSet.addAll(list);
        for (Panel panel : dataSet) {
            SizeF size = panelSize(panel);
            RectF bounds = new RectF(panel.getLeftXAxis(), panel.getTopYAxis(),
                    panel.getLeftXAxis() + size.getWidth(), panel.getTopYAxis() + size.getHeight());
            panel.setBounds(bounds);
            // E.g. a 100 by 50 panel at 90 degrees gets a 50 by 100 real box around the same
            // center.
            panel.setRealBounds(rotate(bounds, panel.getInstallationAzimuthAngle()));
        }
        // Selection is dropped without calling the listener.
        selectedPanel = null;
        selectedDevice = null;
        updateVisibleBoundary();
    }

    /**
     * 按面板区域重新计算组件位置、可见区域与 View 尺寸
     */
    public void updateVisibleBoundary() {
        mVisibleBoundary.setEmpty();
        // The first box seeds the boundary and later ones are unioned in; with no panel bounds the
        // boundary stays empty and the view is 20 by 20.
        boolean first = true;
        for (Panel panel : dataSet) {
            RectF bounds = panel.getBounds();
            if (bounds == null) {
                continue;
            }
            // Rotation is about the bounds center, so the unrotated center is also the rotated
            // one.
            panel.setCenterXAxis(bounds.centerX());
            panel.setCenterYAxis(bounds.centerY());
            if (panel instanceof ComponentGroup) {
                layoutComponents((ComponentGroup) panel);
            }
            // A panel without a rotated box counts with its unrotated bounds.
            RectF realBounds = panel.getRealBounds() != null ? panel.getRealBounds() : bounds;
            if (first) {
                mVisibleBoundary.set(realBounds);
                first = false;
            } else {
                mVisibleBoundary.union(realBounds);
            }
        }
        // E.g. boxes spanning x from -30 to 170 give width 200, plus 10 on each side, so 220 px.
        needWidth = (int) Math.ceil(mVisibleBoundary.width() + CONTENT_MARGIN * 2);
        needHeight = (int) Math.ceil(mVisibleBoundary.height() + CONTENT_MARGIN * 2);
        // onMeasure only reads needWidth and needHeight, so a new layout pass is needed to resize.
        requestLayout();
        invalidate();
    }

    // 组件的 bounds 为未旋转的区域，中心点为旋转后的位置
    private void layoutComponents(ComponentGroup group) {
        if (group.getComponentList() == null) {
            return;
        }
        SizeF cell = componentSize(group);
        RectF groupBounds = group.getBounds();
        Matrix matrix = new Matrix();
        matrix.setRotate(group.getInstallationAzimuthAngle(), groupBounds.centerX(), groupBounds.centerY());
        float[] center = new float[2];
        for (ComponentInfo component : group.getComponentList()) {
            // Indexes are 1-based; e.g. xAxisIndex 3 with a cell width of 40 and a margin of 4
            // gives left = group left + 2 × 44 = 88.
            float left = groupBounds.left + (component.getXAxisIndex() - 1)
                    * (cell.getWidth() + componentGroupRender.getComponentMarginHorizontal());
            float top = groupBounds.top + (component.getYAxisIndex() - 1)
                    * (cell.getHeight() + componentGroupRender.getComponentMarginVertical());
            RectF bounds = new RectF(left, top, left + cell.getWidth(), top + cell.getHeight());
            component.setLeftXAxis(left);
            component.setTopYAxis(top);
            component.setBounds(bounds);
            RectF realBounds = new RectF();
            // mapRect gives the axis-aligned box around the rotated cell.
            matrix.mapRect(realBounds, bounds);
            component.setRealBounds(realBounds);
            center[0] = bounds.centerX();
            center[1] = bounds.centerY();
            // The center is rotated with the group, so it is where the cell appears in panel
            // coordinates.
            matrix.mapPoints(center);
            component.setCenterXAxis(center[0]);
            component.setCenterYAxis(center[1]);
        }
    }

    private SizeF componentSize(ComponentGroup group) {
        return componentRender.calcSize(componentRender.getRows(group.getInstallationDirection()),
                componentRender.getColumns(group.getInstallationDirection()));
    }

    private SizeF panelSize(Panel panel) {
        if (panel instanceof ComponentGroup) {
            ComponentGroup group = (ComponentGroup) panel;
            return componentGroupRender.calcSize(group.getRowNum(), group.getColumnNum(),
                    group.getInstallationDirection(), componentRender);
        }
        // Panels that are not groups take their fixed size from the render picked by type.
        return inverterRenderOf(panel).getSize();
    }

    private IInverterRender inverterRenderOf(Panel panel) {
        // MicroInverter is checked first, then OptimizerConcentrator; any other panel falls back
        // to the inverter render.
        if (panel instanceof MicroInverter) {
            return microInverterRender;
        } else if (panel instanceof OptimizerConcentrator) {
            return concentratorRender;
        }
        return inverterRender;
    }

    /**
     * Rotates the four corners about the rect's center and returns their bounding box.
     */
    private static RectF rotate(RectF bounds, float degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, bounds.centerX(), bounds.centerY());
        float[] points = new float[8];
        SystemLayoutUtilsKt.rectToArray(bounds, points);
        matrix.mapPoints(points);
        RectF realBounds = new RectF();
        SystemLayoutUtilsKt.arrayToRect(points, realBounds);
        return realBounds;
    }

    /**
     * 清除选中状态
     */
    public void clearSelectedState() {
        // Unlike a tap, this does not call the listener.
        selectedPanel = null;
        selectedDevice = null;
        invalidate();
    }

    private float offsetX() {
        // E.g. a boundary left of -30 gives offset 40, so a panel at x = -30 is drawn at x = 10.
        return CONTENT_MARGIN - mVisibleBoundary.left;
    }

    private float offsetY() {
        return CONTENT_MARGIN - mVisibleBoundary.top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs from the parent are ignored; the size comes only from the content.
        setMeasuredDimension(needWidth, needHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(offsetX(), offsetY());
        for (Panel panel : dataSet) {
            RectF bounds = panel.getBounds();
            if (bounds == null) {
                continue;
            }
            // Compared by reference, so only the selected panel object is drawn in EDIT mode.
            RenderMode renderMode = panel == selectedPanel ? RenderMode.EDIT : RenderMode.INIT;
            canvas.save();
            // The pivot is given in panel coordinates before the translate, so afterwards the
            // renders draw in unrotated local coordinates with the origin at the bounds' top-left.
            canvas.rotate(panel.getInstallationAzimuthAngle(), bounds.centerX(), bounds.centerY());
            canvas.translate(bounds.left, bounds.top);
            if (panel instanceof ComponentGroup) {
                drawGroup(canvas, (ComponentGroup) panel, renderMode);
            } else if (panel instanceof Device) {
                inverterRenderOf(panel).drawInverter(canvas, (Device) panel, renderMode);
                if (panel == selectedDevice) {
                    highlightRender.drawHighlight(canvas, (Device) panel, bounds);
                }
            }
            // Restored first so the debug box is drawn unrotated, around the whole rotated panel.
            canvas.restore();
            if (debuggable && panel.getRealBounds() != null) {
                canvas.drawRect(panel.getRealBounds(), debugPaint);
            }
        }
        // Drawn after every panel so the lines sit on top, with only the content offset applied.
        for (ElectricalSingleLine line : electricalInfo) {
            electricalLineRender.drawElectricalLine(canvas, line, false);
        }
        canvas.restore();
    }

    private void drawGroup(Canvas canvas, ComponentGroup group, RenderMode renderMode) {
        // The group is drawn before its cells so the cells cover it.
        componentGroupRender.drawComponentGroup(canvas, group, renderMode);
        if (group.getComponentList() == null) {
            return;
        }
        RectF groupBounds = group.getBounds();
        for (ComponentInfo component : group.getComponentList()) {
            RectF bounds = component.getBounds();
            if (bounds == null) {
                continue;
            }
            canvas.save();
            // The canvas is already at the group's rotated top-left, so only the cell's offset
            // inside the group is added.
            canvas.translate(bounds.left - groupBounds.left, bounds.top - groupBounds.top);
            componentRender.drawComponent(getContext(), canvas, group.getInstallationDirection(), component,
                    renderMode, group == selectedPanel, false);
            if (component == selectedDevice) {
                highlightRender.drawHighlight(canvas, component, bounds);
            }
            canvas.restore();
        }
    }

    /**
     * 快速、未移动的点击由本 View 处理；移动超过 touchSlop 后交还父容器（拖动、缩放）
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tapStartX = event.getX();
                tapStartY = event.getY();
                // Claims the gesture on down so the parent does not intercept a possible tap.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Past touch slop or with a second finger the parent may intercept again; it then
                // sends this view ACTION_CANCEL, so no ACTION_UP arrives and no tap is handled.
                if (Math.abs(event.getX() - tapStartX) > touchSlop || Math.abs(event.getY() - tapStartY) > touchSlop
                        || event.getPointerCount() > 1) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the later events of the gesture coming after the
        // down.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Converts view coordinates into panel coordinates by undoing the content offset.
            handleTap(event.getX() - offsetX(), event.getY() - offsetY());
        }
        return true;
    }

    private void handleTap(float x, float y) {
        Panel hitPanel = null;
        Device hitDevice = null;
        float[] point = new float[2];
        // 后绘制的面板在上层，优先命中
        for (int i = dataSet.size() - 1; i >= 0 && hitPanel == null; i--) {
            Panel panel = dataSet.get(i);
            RectF bounds = panel.getBounds();
            if (bounds == null) {
                continue;
            }
            // 点击位置转回面板未旋转时的坐标
            Matrix matrix = new Matrix();
            // The inverse rotation about the same center maps the tap into the panel's unrotated
            // frame.
            matrix.setRotate(-panel.getInstallationAzimuthAngle(), bounds.centerX(), bounds.centerY());
            point[0] = x;
            point[1] = y;
            matrix.mapPoints(point);
            // Testing the unrotated bounds follows the rotated shape exactly, whereas realBounds
            // would also count the corners of its bounding box.
            if (!bounds.contains(point[0], point[1])) {
                continue;
            }
            hitPanel = panel;
            if (panel instanceof ComponentGroup) {
                List<ComponentInfo> components = ((ComponentGroup) panel).getComponentList();
                if (components != null) {
                    // Cell bounds are unrotated too, so they are tested in the same frame.
                    for (ComponentInfo component : components) {
                        if (component.getBounds() != null && component.getBounds().contains(point[0], point[1])) {
                            hitDevice = component;
                            break;
                        }
                    }
                }
            } else if (panel instanceof Device) {
                // For a device panel, the panel and the device are the same object.
                hitDevice = (Device) panel;
            }
        }
        // Called before the fields change, so inside the callback getSelectedDevice still returns
        // the previous selection; a tap on blank space reports null for both.
        if (onDeviceSelectedListener != null) {
            onDeviceSelectedListener.onPanelDeviceSelected(hitPanel, hitDevice);
        }
        selectedPanel = hitPanel;
        selectedDevice = hitDevice;
        invalidate();
    }
}
