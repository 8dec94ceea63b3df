package com.draradex.localmode.deye_5417_full.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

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

    /**
     * On ACTION_DOWN, paging of the enclosing ViewPager2 is disabled so horizontal drags reach
     * this list. Paging is restored on UP or CANCEL.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // This view must sit inside a ViewPager2. Otherwise this returns null and the calls below
        // fail.
        ViewPager2 viewPager = getParentViewPager();
        int action = e.getAction();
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
    /**
     * Walks up the ancestors and returns the first ViewPager2, or null if there is none.
     */
    private ViewPager2 getParentViewPager() {
        View parent = (View) getParent();
        while (parent != null && !(parent instanceof ViewPager2)) {
            parent = (View) parent.getParent();
        }
        return (ViewPager2) parent;
    }
}
