/*
 * Shows its first child scaled and shifted through the child's scale and translation properties,
 * driven by pinch and one-finger drag, while taps on empty space and double taps go to listener
 * lists. Every event passes through dispatchTouchEvent, which feeds a ScaleGestureDetector and a
 * GestureDetector before normal dispatch. Their callbacks set mDragging and call applyScale or
 * moveTo, which clamp and store mScale and mTranslateX/Y; applyTransform then copies these onto
 * the child. Once mDragging turns true, onInterceptTouchEvent takes the rest of the gesture from
 * the children. reset() needs the container and child laid out and sets the fit scale and zoom
 * limits; before it runs, the limits are 1 and MAX_ZOOM_TIMES.
 */
package com.draradex.solar.powerstationsystemlayout.view.zoomlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可缩放、拖动的容器：第一个子 View 为内容，按 scale 缩放并平移显示。
 * 内容上的点击交给内容自己处理；拖动、双指缩放由本容器拦截；空白处的单击交给 OnTapListener。
 */
public class ZoomLayout extends FrameLayout {

    public interface OnTapListener {
        /**
         * Called in registration order until one returns true; the coordinates are in this
         * container's space, not the scaled content's.
         */
        boolean onTap(ZoomLayout view, TapInfo info);
    }

    public interface OnDoubleTapListener {
        boolean onDoubleTap(ZoomLayout view, TapInfo info);
    }

    /**
     * 点击位置（本容器坐标）
     */
    public static class TapInfo {
        private final float x;
        private final float y;

        public TapInfo(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /**
     * Ratio of the largest to the smallest scale: reset() sets mMaxScale to fitScale times this,
     * so a fit scale of 0.5 allows zooming up to 2.
     */
    private static final float MAX_ZOOM_TIMES = 4f;

    private final List<OnTapListener> mOnTapListeners = new ArrayList<>();
    private final List<OnDoubleTapListener> mOnDoubleTapListeners = new ArrayList<>();

    /**
     * Scale of the child about its top-left corner; applyScale keeps it within mMinScale and
     * mMaxScale.
     */
    private float mScale = 1f;
    private float mMinScale = 1f;
    private float mMaxScale = MAX_ZOOM_TIMES;
    /**
     * Shift of the child's top-left in container pixels: with pivot 0, a content point x shows at
     * the child's left + x * mScale + mTranslateX.
     */
    private float mTranslateX;
    private float mTranslateY;

    // 在 RN 中 requestLayout 不会触发布局，需要自己测量布局
    private boolean mInRN;
    private int mInitPaddingHorizontal;
    private int mInitPaddingVertical;
    // 是否允许内容拖出边界
    private boolean mEnableScrollOutBounds;

    /**
     * True once the current gesture has scrolled or pinched; cleared on each ACTION_DOWN and
     * returned by onInterceptTouchEvent.
     */
    private boolean mDragging;
    /**
     * True when the ACTION_DOWN reached this container's onTouchEvent, which happens only if no
     * child took it; gates single taps.
     */
    private boolean mTouchOnSelf;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /**
     * Animation of the last animated setScale; the next setScale call, animated or not, cancels
     * it.
     */
    private ValueAnimator mAnimator;

    /**
     * Measures at the current size exactly and lays out in the current bounds, without waiting for
     * a layout pass from the parent.
     */
    private final Runnable mMeasureAndLayout = new Runnable() {
        @Override
        public void run() {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so multiplying it into
                // mScale accumulates the pinch.
                mDragging = true;
                applyScale(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only one-finger scrolls pan; with two fingers the focus-anchored scale moves the
                // content instead.
                if (e2.getPointerCount() == 1) {
                    mDragging = true;
                    // distanceX is the previous minus the current position, so subtracting it
                    // follows the finger: a move 10 px to the right gives -10 and adds 10 to the
                    // translation.
                    moveTo(mTranslateX - distanceX, mTranslateY - distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps that a child took are left to the child; only taps on empty space reach the
                // tap listeners.
                if (!mTouchOnSelf) {
                    return false;
                }
                TapInfo info = new TapInfo(e.getX(), e.getY());
                // Iterates a copy so a listener may add or clear listeners inside its callback;
                // the first one to return true ends the loop.
                for (OnTapListener listener : new ArrayList<>(mOnTapListeners)) {
                    if (listener.onTap(ZoomLayout.this, info)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                TapInfo info = new TapInfo(e.getX(), e.getY());
                for (OnDoubleTapListener listener : new ArrayList<>(mOnDoubleTapListeners)) {
                    if (listener.onDoubleTap(ZoomLayout.this, info)) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Added here, this listener is first in the list and is asked before any that callers add.
        addOnDoubleTapListener(new ZoomOnDoubleTapListener(false));
    }

    public void setInRN(boolean inRN) {
        mInRN = inRN;
    }

    public void setInitPaddingHorizontal(int padding) {
        mInitPaddingHorizontal = padding;
    }

    public void setInitPaddingVertical(int padding) {
        mInitPaddingVertical = padding;
    }

    public void setEnableScrollOutBounds(boolean enable) {
        mEnableScrollOutBounds = enable;
    }

    public void addOnTapListener(OnTapListener listener) {
        mOnTapListeners.add(listener);
    }

    /**
     * Clears single-tap listeners only; double-tap ones, including the one added in the
     * constructor, stay.
     */
    public void clearOnTabListeners() {
        mOnTapListeners.clear();
    }

    public void addOnDoubleTapListener(OnDoubleTapListener listener) {
        mOnDoubleTapListeners.add(listener);
    }

    public float getScale() {
        return mScale;
    }

    public float getMinScale() {
        return mMinScale;
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    /**
     * 以容器中心缩放
     */
    public void setScale(float scale, boolean animate) {
        setScale(scale, getWidth() / 2f, getHeight() / 2f, animate);
    }

    /**
     * 以容器坐标 (focusX, focusY) 为中心缩放
     */
    public void setScale(float scale, final float focusX, final float focusY, boolean animate) {
        // Stops a running animation so it cannot keep overwriting the scale after this call.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!animate) {
            applyScale(scale, focusX, focusY);
            return;
        }
        // Animates from the current scale; each frame goes through applyScale, so values past the
        // limits are clamped and the same container point stays under the focus.
        mAnimator = ValueAnimator.ofFloat(mScale, scale);
        mAnimator.addUpdateListener(animation -> applyScale((float) animation.getAnimatedValue(), focusX, focusY));
        mAnimator.start();
    }

    /**
     * 复位：内容按初始边距完整缩放到容器内并居中
     */
    public void reset() {
        View content = getChildAt(0);
        // Any zero size means nothing is laid out yet; the call then changes nothing and must be
        // repeated after layout.
        if (content == null || content.getWidth() == 0 || content.getHeight() == 0
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Largest scale that fits inside the padding. Example: container 1000x800, padding 50 and
        // 40, content 500x1000 gives min(900/500, 720/1000) = 0.72.
        float fitScale = Math.min(
                (getWidth() - 2f * mInitPaddingHorizontal) / content.getWidth(),
                (getHeight() - 2f * mInitPaddingVertical) / content.getHeight());
        // Padding of at least half the container leaves a zero or negative side; the fit then
        // ignores the padding.
        if (fitScale <= 0) {
            fitScale = Math.min((float) getWidth() / content.getWidth(), (float) getHeight() / content.getHeight());
        }
        mMinScale = fitScale;
        mMaxScale = fitScale * MAX_ZOOM_TIMES;
        mScale = fitScale;
        // Centres the fitted content: in the example, (1000 - 360) / 2 = 320 and (800 - 720) / 2 =
        // 40.
        mTranslateX = (getWidth() - content.getWidth() * fitScale) / 2f;
        mTranslateY = (getHeight() - content.getHeight() * fitScale) / 2f;
        // Writes directly, skipping moveTo; centred values are what its clamp would give anyway.
        applyTransform();
    }

    private void applyScale(float scale, float focusX, float focusY) {
        // Clamps first, so the ratio reflects the scale actually applied; at a limit the ratio is
        // 1 and only moveTo's clamp acts.
        float newScale = Math.max(mMinScale, Math.min(mMaxScale, scale));
        // 缩放前后焦点下的内容位置不变
        float ratio = newScale / mScale;
        mScale = newScale;
        // Example: scale 1 to 2 at focusX 100 with translation 0 gives 100 - 100 * 2 = -100, and
        // content point 100 then shows at 100 * 2 - 100 = 100 again.
        moveTo(focusX - (focusX - mTranslateX) * ratio, focusY - (focusY - mTranslateY) * ratio);
    }

    private void moveTo(float translateX, float translateY) {
        View content = getChildAt(0);
        // Without a child there is nothing to measure against, so the values pass through
        // unclamped.
        if (!mEnableScrollOutBounds && content != null) {
            translateX = clamp(translateX, getWidth(), content.getWidth() * mScale);
            translateY = clamp(translateY, getHeight(), content.getHeight() * mScale);
        }
        mTranslateX = translateX;
        mTranslateY = translateY;
        applyTransform();
    }

    // 内容小于容器时居中，否则不露出边界
    private static float clamp(float translate, float viewSize, float contentSize) {
        // Example with a 400 px view: content 300 always gives 50; content 600 limits the
        // translation to [-200, 0], so 50 becomes 0 and -300 becomes -200.
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f;
        }
        return Math.max(viewSize - contentSize, Math.min(0f, translate));
    }

    private void applyTransform() {
        View content = getChildAt(0);
        if (content == null) {
            return;
        }
        // Pivot at the child's top-left makes the translation the position of that corner, which
        // the clamp and the focus math rely on.
        content.setPivotX(0f);
        content.setPivotY(0f);
        content.setScaleX(mScale);
        content.setScaleY(mScale);
        content.setTranslationX(mTranslateX);
        content.setTranslationY(mTranslateY);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Each call posts another run, so several requests in one frame lead to several measure
        // and layout passes.
        if (mInRN) {
            post(mMeasureAndLayout);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragging = false;
            mTouchOnSelf = false;
        }
        boolean wasDragging = mDragging;
        // Runs before normal dispatch, so the detectors also see events that a child consumes.
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        // True only on the event where dragging begins; clearing the disallow flag (which also
        // goes up to the parent) makes super.dispatchTouchEvent call onInterceptTouchEvent even if
        // a child had asked not to be intercepted.
        if (mDragging && !wasDragging) {
            // 内容随手指移动，子 View 看不到位移：拖动、缩放开始后由本容器拦截
            requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the child ACTION_CANCEL and routes the rest of the gesture to
        // onTouchEvent here.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 没有子 View 接收此次触摸，点在空白处
            mTouchOnSelf = true;
        }
        // Always claims the gesture, so the later events of a tap or drag on empty space keep
        // arriving here.
        return true;
    }
}
