package com.draradex.basecomponent.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.draradex.basecomponent.activity.AbstractActivity;

/**
 * Base fragment of an AbstractActivity: holds its activity (mPActivity) and the application
 * context (mAppContext) while attached, and takes onUpdate when its screen refreshes.
 */
public abstract class AbstractFragment<T extends AbstractActivity> extends Fragment {

    protected T mPActivity;
    protected Context mAppContext;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mPActivity = (T) getActivity();
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPActivity = null;
    }

    /**
     * Called when the hosting screen asks the shown fragment to refresh its data.
     */
    public void onUpdate() {
    }
}
