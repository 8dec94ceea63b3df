package com.draradex.apblecomponent.base;

/**
 * The component's base screen under its own name: the same members (mPActivity, mAppContext,
 * onBackKey) as the shared base activity, which it is.
 */
public abstract class AbstractActivity extends com.draradex.basecomponent.activity.AbstractActivity {
}
