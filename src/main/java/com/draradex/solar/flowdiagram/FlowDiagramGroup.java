package com.draradex.solar.flowdiagram;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A FlowDiagram over a background image.
 */
public class FlowDiagramGroup extends FrameLayout {

    private ImageView bgImageView;
    private FlowDiagram flowDiagram;
    private boolean inRN;

    // React Native lays its views out itself and drops later layout requests of native children, so
    // in RN the group measures and lays itself out again at its own size.
    private final Runnable measureAndLayout = () -> {
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    };

    public FlowDiagramGroup(Context context) {
        this(context, null);
    }

    public FlowDiagramGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowDiagramGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgImageView = new ImageView(context);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bgImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        flowDiagram = new FlowDiagram(context);
        addView(flowDiagram, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setInRN(boolean inRN) {
        this.inRN = inRN;
    }

    public ImageView getBgImageView() {
        return bgImageView;
    }

    public FlowDiagram getFlowDiagram() {
        return flowDiagram;
    }

    /**
     * Redraws the diagram after its legends changed.
     */
    public void refresh() {
        flowDiagram.notifyDataSetChanged();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Called by the View constructor too, before the runnable exists
        if (inRN && measureAndLayout != null) {
            removeCallbacks(measureAndLayout);
            post(measureAndLayout);
        }
    }
}
