/*
 * Hosts a three-tab device screen: it copies connection settings from the launching intent into
 * GlobalConfig, builds a tab bar and three fragments that share one "device" argument, and
 * switches between them with hide/show transactions. Tab clicks go through setTab, which
 * highlights the tab, loads the fragment and stores mFragmentPosition. The refresh button and the
 * timer both read that index to choose which fragment's onUpdate to call. For tabs 0 and 1 a Timer
 * posts message 1 to mHandler once after the auto-refresh delay. The timer is reset on resume and
 * stopped on pause or when tab 2 is shown.
 */
package com.draradex.localmode.dy_5407_full.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.draradex.basecomponent.fragment.AbstractFragment;
import com.draradex.localmode.dy_5407_full.R;
import com.draradex.localmode.dy_5407_full.bean.TabEntity;
import com.draradex.localmode.dy_5407_full.config.GlobalConfig;
import com.draradex.localmode.dy_5407_full.constant.MainTabConsts;
import com.draradex.localmode.dy_5407_full.databinding.LocalDeye5407ActivityMainBinding;
import com.draradex.localmode.dy_5407_full.util.StringUtils;
import com.draradex.localmode.dy_5407_full.view.base.AbsBaseActivity;
import com.draradex.localmode.dy_5407_full.view.base.AbsBaseAdapter;
import com.draradex.localmode.dy_5407_full.view.overview.OverviewFragment;
import com.draradex.localmode.dy_5407_full.view.parameters.ParametersFragment;
import com.draradex.localmode.dy_5407_full.view.realtime.RealTimeFragment;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.util.BleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AbsBaseActivity<LocalDeye5407ActivityMainBinding> {

    /**
     * The tab count also sets the grid's column count below, so every tab sits on a single row.
     */
    private static final List<TabEntity> tabs = MainTabConsts.getTabs();

    private ExitDialog exitDialog;
    private TabAdapter mTabAdapter;
    /**
     * Indexes match the tab order (0 overview, 1 real time, 2 parameters); setTab and onResume
     * rely on 0 and 1 being the auto-refreshed tabs.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    //定时器
    private Timer mTimer;
    //当前显示Fragment的下标
    private int mFragmentPosition;


    private final View.OnClickListener mOnClickListener = view -> {
        int id = view.getId();
        if (id == R.id.ivBack) {
            showExitDialog();

        } else if (id == R.id.ivRefresh) {
            onRefreshFragment();

        }
    };

    private final AbsBaseAdapter.OnItemClickListener mOnItemClickListener = (view, position) -> setTab(position);

    /**
     * Bound to the looper of the thread that creates the activity, so a refresh posted from the
     * Timer's background thread runs onUpdate on that thread instead.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                onRefreshFragment();
            }
        }
    };

    @Override
    protected LocalDeye5407ActivityMainBinding bindingView() {
        return LocalDeye5407ActivityMainBinding.inflate(getLayoutInflater());
    }


    @Override
    protected void getIntentData() {
        super.getIntentData();
        if (getIntent() != null) {
            GlobalConfig.getInstance().setDeviceName(getIntent().getStringExtra("device"));
            // Defaults to 15000 ms when the extra is absent; a value of zero or less turns auto
            // refresh off in startTimer.
            GlobalConfig.getInstance().setAutoRefreshTime(getIntent().getLongExtra("autoRefreshTime", 15000));
            // Defaults to true, so onDestroy releases the BLE helper unless the caller passes
            // false.
            GlobalConfig.getInstance().setNeedRelease(getIntent().getBooleanExtra("isNeedRelease", true));
            GlobalConfig.getInstance().setCommunicateChannel(getIntent().getStringExtra("communicateChannel"));
            if (GlobalConfig.getInstance().isBLE()) {
                initBLE();
            }

        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        String sn = GlobalConfig.getInstance().getDeviceName();
        //在BLE方式通信时，如果页面没有传入设备名，则获取蓝牙设备广播里的SN信息
        if (GlobalConfig.getInstance().isBLE() && BleHelper.getInstance().getConnectDevice() != null) {
            String bleName = BleHelper.getInstance().getConnectDevice().getBleName();
            // A device name from the intent wins; the SN is parsed from the BLE broadcast name
            // only when the intent gave none.
            if (TextUtils.isEmpty(sn) && !TextUtils.isEmpty(bleName)) {
                sn = BleUtil.parseDeviceSn(bleName);
            }
        }
        getBindingView().tvSn.setText(String.format(getResources().getString(R.string.sn_title), StringUtils.formatStr(sn)));
        getBindingView().lvTabList.setLayoutManager(new GridLayoutManager(getContext(), tabs.size()));
        mTabAdapter = new TabAdapter();
        getBindingView().lvTabList.setAdapter(mTabAdapter);
        mTabAdapter.setDatas(tabs);
    }

    @Override
    protected void initListener() {
        super.initListener();
        getBindingView().ivBack.setOnClickListener(mOnClickListener);
        getBindingView().ivRefresh.setOnClickListener(mOnClickListener);
        mTabAdapter.setOnItemClickListener(mOnItemClickListener);
    }


    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = new Bundle();
        bundle.putString("device", GlobalConfig.getInstance().getDeviceName());

        AbstractFragment<MainActivity> overviewFragment = new OverviewFragment();
        overviewFragment.setArguments(bundle);
        fragments.add(overviewFragment);

        AbstractFragment<MainActivity> realTimeFragment = new RealTimeFragment();
        realTimeFragment.setArguments(bundle);
        fragments.add(realTimeFragment);

        AbstractFragment<MainActivity> parametersFragment = new ParametersFragment();
        parametersFragment.setArguments(bundle);
        fragments.add(parametersFragment);

        // mFragmentPosition is still 0 here, so this first call hides and then adds and shows the
        // overview fragment in one transaction.
        loadFragment(0);
    }


    /**
     * 设置Tab页显示
     */
    private void setTab(int fragmentPosition) {
        // Tapping the current tab again returns early, so it neither reloads the fragment nor
        // restarts the refresh countdown.
        if (mFragmentPosition == fragmentPosition) {
            return;
        }
        mTabAdapter.setSelectPosition(fragmentPosition);
        // Must run before mFragmentPosition is updated, because loadFragment hides the fragment at
        // the old index.
        loadFragment(fragmentPosition);

        mFragmentPosition = fragmentPosition;

        if (mFragmentPosition == 0 || mFragmentPosition == 1) {
            //如果是OverviewFragment与RealTimeFragment需要开启定时器，用于自动刷新数据
            resetTimer(true);
        } else {
            stopTimer();
        }
    }

    private void loadFragment(int fragmentPosition) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments.get(mFragmentPosition));
        // Fragments are added on first display only; afterwards they are just hidden and shown, so
        // each keeps its views and state between tab switches.
        if (!fragments.get(fragmentPosition).isAdded()) {
            transaction.add(R.id.lyContent, fragments.get(fragmentPosition));
        }
        transaction.show(fragments.get(fragmentPosition));
        transaction.commit();
    }

    /**
     * 刷新当前显示的Fragment数据
     */
    private void onRefreshFragment() {
        // Bounds check keeps a stale index from throwing; a null entry is skipped rather than
        // refreshed.
        if (fragments != null && fragments.size() > mFragmentPosition && fragments.get(mFragmentPosition) != null) {
            ((AbstractFragment) fragments.get(mFragmentPosition)).onUpdate();
        }
    }


    /**
     * 开启定时器，自动刷新数据
     */
    private void startTimer() {
        if (GlobalConfig.getInstance().getAutoRefreshTime() <= 0) {
            stopTimer();
            return;
        }
        mTimer = new Timer();
        // schedule with only a delay runs the task once; with the default 15000 ms one refresh
        // arrives 15 s after each reset.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so the work is handed to mHandler instead of
                // touching fragments here.
                Message msg = Message.obtain();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }, GlobalConfig.getInstance().getAutoRefreshTime());
    }

    /**
     * 关闭定时器
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 重置定时器
     */
    public void resetTimer(boolean isStart) {
        // Stopping first means at most one Timer is pending; a second startTimer without this
        // would leave the earlier Timer running with no reference to cancel it.
        stopTimer();
        if (isStart) {
            startTimer();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the countdown on return to the screen, but only for the auto-refreshed tabs 0
        // and 1.
        resetTimer(mFragmentPosition == 0 || mFragmentPosition == 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    public void onDisconnect(BleDevice bleDevice) {
        super.onDisconnect(bleDevice);
        // Losing the BLE connection closes this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disconnecting happens on every BLE exit; releasing the helper is optional and controlled
        // by the isNeedRelease extra.
        if (GlobalConfig.getInstance().isBLE()) {
            BleHelper.getInstance().disconnectAllDevice();
            if (GlobalConfig.getInstance().isNeedRelease()) {
                BleHelper.getInstance().release();
            }
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            // Drops any refresh message already queued so none is handled after the activity is
            // gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }


    public void showExitDialog() {
        // Keeps only one exit dialog on screen when back is pressed repeatedly.
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = new ExitDialog(getContext());
        exitDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        exitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            // super is skipped for the back key, so the default back handling does not finish the
            // activity; only the dialog's confirm button does.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
