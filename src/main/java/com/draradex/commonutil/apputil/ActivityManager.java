package com.draradex.commonutil.apputil;

/**
 * The app's activity stack under its common-utility name; the stack itself is
 * {@link com.draradex.apblecomponent.utils.ActivityManager}, so both names share one stack.
 */
public class ActivityManager extends com.draradex.apblecomponent.utils.ActivityManager {
}
