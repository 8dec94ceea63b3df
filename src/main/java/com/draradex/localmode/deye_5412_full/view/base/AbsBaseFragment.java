package com.draradex.localmode.deye_5412_full.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.basecomponent.fragment.AbstractFragment;

/**
 * Base fragment with a ViewBinding. The init hooks run in onViewCreated, so views exist when they
 * run.
 */
public abstract class AbsBaseFragment<V extends ViewBinding> extends AbstractFragment<AbstractActivity>
{
    private V mViewBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // A new binding is made each time the view is created, so getBindingView() returns the
        // binding of the current view and null before the first one.
        mViewBinding = bindingView(inflater,container);
        return mViewBinding.getRoot();
    }

    protected abstract V bindingView(LayoutInflater inflater, ViewGroup container);

    protected V getBindingView()
    {
        return mViewBinding;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Same hook order as the activity: arguments, widgets, listeners, presenter, data.
        getArgumentData();
        initWidget();
        initListener();
        initPresenter();
        initData();
    }

    protected void getArgumentData(){}

    protected void initWidget(){}

    protected void initListener(){}

    protected void initPresenter(){}

    protected void initData(){}
}
