/*
 * Base activity of the 5407 screens. onCreate colours the system bars, inflates the subclass's
 * view binding and makes it the content view, then runs the hooks in a fixed order: intent data,
 * widgets, listeners, presenter, data. Each hook is empty here, so a subclass overrides only the
 * ones it needs. The activity also takes BLE connection events once initBLE registers it with the
 * shared BleHelper, and shows connection failures and disconnects as toasts.
 */
package com.draradex.localmode.dy_5407_full.view.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.viewbinding.ViewBinding;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.localmode.dy_5407_full.R;
import com.draradex.localmodelibraryble.constant.BleStateConstants;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.listener.BleConnectListener;

public abstract class AbsBaseActivity<V extends ViewBinding> extends AbstractActivity implements BleConnectListener
{
    private V mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStatusBarColor();

        // The binding is created before any hook runs, so hooks can use getBindingView().
        mViewBinding  = bindingView();
        setContentView(mViewBinding.getRoot());

        // Intent extras are read first, so widgets built in initWidget can use them.
        getIntentData();
        initWidget();
        initListener();
        initPresenter();
        initData();
    }

    private void setStatusBarColor()
    {
        // getColor(int) and the light status bar flag need API 23, so older versions keep the
        // default bar colours.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return;
        }

        Window window = getWindow();
        window.setStatusBarColor(getColor(R.color.local_deye_5407_bg_view));
        window.setNavigationBarColor(Color.TRANSPARENT);

        // This flag gives dark status bar icons on the light background, and it replaces any
        // visibility flags set earlier.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    protected abstract V bindingView();

    protected void getIntentData(){}

    protected void initWidget(){}

    protected void initListener(){}

    protected void initPresenter(){}

    protected void initData(){}

    protected final AbstractActivity getActivity()
    {
        return this;
    }

    protected final Context getContext()
    {
        return this;
    }

    /**
     * Null until onCreate has called bindingView.
     */
    protected final V getBindingView()
    {
        return mViewBinding;
    }

    /**
     * Events reach this activity only after this call, and onCreate does not make it.
     */
    public void initBLE() {
        BleHelper.getInstance().setBLEConnectListener(this);
        BleHelper.getInstance().initBLE(getApplication());
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice) {

    }

    @Override
    public void onConnectFailed(int errorCode) {

        String bleErrorMsg = BleStateConstants.getErrorMsg(getActivity(), errorCode);
        // An error code with no message shows no toast.
        if (!TextUtils.isEmpty(bleErrorMsg))
        {
            showLongToast(bleErrorMsg);
        }
    }

    @Override
    public void onConnecting(BleDevice bleDevice) {

    }

    @Override
    public void onDisconnect(BleDevice bleDevice) {
        showLongToast(String.format(getResources().getString(R.string.local_deye_5407_disconnect_device),bleDevice.getBleName()));
    }

    @Override
    public void onConnectComplete() {

    }

    @Override
    public void onMtuChanged(int mtu, int status) {
    }

    protected void showLongToast(int resId)
    {
        showLongToast(getString(resId));
    }

    protected void showLongToast(String message)
    {
        Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
    }
}
