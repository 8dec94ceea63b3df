/*
 * Base screen that ties each subclass into app-wide language and day/night handling.
 * attachBaseContext applies the language index saved under SharedPreKey.LAN, and
 * applyOverrideConfiguration lets only uiMode be overridden on top of that. From onCreate to
 * onDestroy the activity is registered with the default EventBus, so a StyleEvent sets the night
 * mode; onConfigurationChanged follows the system dark setting only in auto mode.
 */
package com.calsaria.deyeicloudcn.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatDelegate;

import com.calsaria.deyeicloudcn.constant.SharedPreKey;
import com.calsaria.deyeicloudcn.event.StyleEvent;
import com.calsaria.deyeicloudcn.module.rnlocalize.RNLocalizeModule;
import com.calsaria.deyeicloudcn.util.AppUtil;
import com.draradex.basecomponent.util.LanguageUtil;
import com.draradex.commonutil.apputil.ActivityManager;
import com.draradex.commonutil.apputil.SharedPrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础的Activity
 */
public class AbstractActivity extends com.draradex.basecomponent.activity.AbstractActivity
{
    /**
     * Holds at most one listener: a later setter call replaces it, and null turns the callback
     * off.
     */
    private OnActivityTouchDownListener mActivityTouchDownListener = null;
    
    public void setOnActivityTouchDownListener(OnActivityTouchDownListener listener)
    {
        mActivityTouchDownListener = listener;
    }
    
    public interface OnActivityTouchDownListener
    {
        /**
         * Receives every event that reaches dispatchTouchEvent, whatever its action, before the
         * view tree sees it.
         */
        void OnActivityTouch(MotionEvent event);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mAppContext = (Application) getApplicationContext();
        // Paired with the unregister in onDestroy. The registration is accepted because
        // onStyleEvent carries @Subscribe.
        EventBus.getDefault().register(this);
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
    @Override
    protected void onDestroy()
    {
        // Unregistering before super stops style events from reaching a screen that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    /**
     * JS saved a style (LocalizeManager.passData): the screens follow it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStyleEvent(StyleEvent event)
    {
        // Runs on the main thread. The default night mode applies to the whole process, so every
        // registered screen sets the same value.
        AppCompatDelegate.setDefaultNightMode(event.isDark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
    
    @Override
    protected void attachBaseContext(Context base)
    {
        // The language index falls back to 0 when none is saved. It has to be applied here, before
        // onCreate, so that resources load in that language.
        super.attachBaseContext(LanguageUtil.attachBaseContext(base, SharedPrefUtil.getInt(base, SharedPreKey.LAN,  0)));
    }
    
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration)
    {
        if (overrideConfiguration != null)
        {
            int uiMode = overrideConfiguration.uiMode;
            // Apart from the requested uiMode, the base context's configuration replaces
            // everything, so the override does not overwrite the language set in
            // attachBaseContext.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        // A null override is passed on unchanged.
        super.applyOverrideConfiguration(overrideConfiguration);
    }
    

    
    @Override
    public void onBackKey()
    {
        ActivityManager.getStackManager().removeActivity(this);
        AppUtil.finish_(AbstractActivity.this);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if(mActivityTouchDownListener != null)
        {
            mActivityTouchDownListener.OnActivityTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void onBackPressed()
    {
        // Marks the state as not saved, so the back handling that follows is not rejected as
        // happening after onSaveInstanceState.
        onStateNotSaved();
        super.onBackPressed();
    }
    
    /**
     * 当系统设置发生变化 回调该方法
     * @param newConfig Configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Unless auto mode is on, system changes are ignored and a manually chosen style is kept.
        if (!RNLocalizeModule.checkIsAuto(getApplicationContext())) {
            return ;
        }
        // Only the night bits are compared, and an undefined value matches no case and changes
        // nothing. For example, if the system turns dark in auto mode, MODE_NIGHT_YES is set and
        // the screen is recreated to reload its resources.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
        case Configuration.UI_MODE_NIGHT_YES:
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            recreate();
            break;
        case Configuration.UI_MODE_NIGHT_NO:
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            recreate();
            break;
        }
    }
}
