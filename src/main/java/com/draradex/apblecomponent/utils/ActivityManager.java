/*
 * Keeps a process-wide stack of Activity instances so callers can look up the top one and finish
 * activities in bulk. The Stack is static and is created on the first push; until then, every pop
 * and lookup method finds no stack and either does nothing or returns null. popActivity finishes
 * and removes an entry, while removeActivity only removes it.
 */
package com.draradex.apblecomponent.utils;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager {

    private static Stack<Activity> mActivityStack;
    private static ActivityManager mInstance;

    /**
     * Creates the single instance on the first call. The stack is a static field, so it is shared
     * no matter which instance is used.
     */
    public static ActivityManager getStackManager() {
        if (mInstance == null) {
            mInstance = new ActivityManager();
        }
        return mInstance;
    }

    public void popActivity(Activity activity) {
        if (activity != null && mActivityStack != null) {
            activity.finish();
            mActivityStack.remove(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null && mActivityStack != null) {
            mActivityStack.remove(activity);
        }
    }

    //获取当前Activity（栈顶Activity）
    public Activity currentActivity() {
        Activity activity = null;
        if (mActivityStack != null && mActivityStack.size() != 0) {
            activity = mActivityStack.lastElement();
        }
        return activity;
    }

    public void pushActivity(Activity activity) {
        if (mActivityStack == null) {
            mActivityStack = new Stack<>();
        }
        mActivityStack.add(activity);
    }

    /**
     * Finishes activities from the top down until the top one's class equals cls exactly or the
     * stack is empty. A subclass of cls does not stop the loop, and the matching activity stays
     * open.
     */
    public void popTopActivitys(Class cls) {
        while (true) {
            Activity activity = currentActivity();
            if (activity == null || activity.getClass().equals(cls)) {
                break;
            }
            // popActivity removes the current top, so each pass sees a new top and the loop moves
            // down the stack.
            popActivity(activity);
        }
    }

    /**
     * Finishes every tracked activity, top first, and leaves the stack empty.
     */
    public void popAllActivitys() {
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            popActivity(activity);
        }
    }
}
