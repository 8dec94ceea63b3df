/*
 * Keeps a parent ViewPager2 from paging while a gesture runs inside this list, so horizontal drags
 * reach the list. A touch-down seen while intercepting turns the pager's user input off. Up or
 * cancel turns it back on, both while intercepting and while dispatching. The pager is found by
 * walking the ancestors on every event.
 */
package com.draradex.localmode.deye_5417_full.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * @description: ViewPager2嵌套RV且有左右滑动时使用
 */
public class CustomRecyclerView extends RecyclerView {

    private float startX;
    private float startY;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Outside a ViewPager2 (a single params page) there is no paging to turn off.
        ViewPager2 viewPager = getParentViewPager();
        if (viewPager == null) {
            return super.onInterceptTouchEvent(e);
        }
        int action = e.getAction();
        // Moves change nothing here; paging stays off from down until up or cancel.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                viewPager.setUserInputEnabled(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                viewPager.setUserInputEnabled(true);
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        ViewPager2 viewPager = getParentViewPager();
        int action = e.getAction();
        // Once the list starts scrolling it intercepts the gesture, and onInterceptTouchEvent
        // stops being called for later events, so the end of the gesture is also caught here to
        // turn paging back on.
        if (viewPager != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            viewPager.setUserInputEnabled(true);
        }
        return super.dispatchTouchEvent(e);
    }
    /**
     * Returns the nearest ViewPager2 ancestor, or null when there is none.
     */
    private ViewPager2 getParentViewPager() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof ViewPager2)) {
            parent = parent.getParent();
        }
        return (ViewPager2) parent;
    }
}
