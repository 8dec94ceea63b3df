/*
 * Hosts the device screen: a tab bar over three fragments (overview, realtime, params), a
 * serial-number header, an exit prompt and an auto-refresh timer. Intent extras are copied into
 * GlobalConfig first, then the widgets, listeners and fragments are set up. Tab clicks go through
 * setTab, which swaps fragments in place and runs the timer only while tab 0 is showing. The timer
 * fires on a background thread and posts to mHandler, so the refresh of the current fragment runs
 * on the looper the activity was built on. mFragmentPosition is shared by the tab switch, the
 * refresh and the timer.
 */
package com.draradex.localmode.deye_5412_full.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.draradex.basecomponent.fragment.AbstractFragment;
import com.draradex.localmode.deye_5412_full.R;
import com.draradex.localmode.deye_5412_full.bean.DeviceEntity;
import com.draradex.localmode.deye_5412_full.bean.TabEntity;
import com.draradex.localmode.deye_5412_full.config.GlobalConfig;
import com.draradex.localmode.deye_5412_full.constant.MainTabConsts;
import com.draradex.localmode.deye_5412_full.databinding.LocalDy5412ActivityMainBinding;
import com.draradex.localmode.deye_5412_full.util.StringUtils;
import com.draradex.localmode.deye_5412_full.view.adapter.TabAdapter;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseActivity;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseAdapter;
import com.draradex.localmode.deye_5412_full.view.overview.OverviewFragment;
import com.draradex.localmode.deye_5412_full.view.params.ParamsFragment;
import com.draradex.localmode.deye_5412_full.view.realtime.RealtimeFragment;
import com.draradex.localmode.deye_5412_full.widget.ExitDialog;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.util.BleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AbsBaseActivity<LocalDy5412ActivityMainBinding> {
    /**
     * Default auto-refresh delay in milliseconds (15 s), used only when the intent has no
     * "autoRefreshTime" extra.
     */
    private static final long INTERVAL_TIME = 15 * 1000L;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private static final List<TabEntity> tabs = MainTabConsts.getTabs();
    private ExitDialog exitDialog;
    private TabAdapter mTabAdapter;
    /**
     * Index into fragments of the tab now showing; loadFragment reads it to hide the old fragment,
     * so it must still hold the old index while a switch runs.
     */
    private int mFragmentPosition;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#242424"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected LocalDy5412ActivityMainBinding bindingView() {
        return LocalDy5412ActivityMainBinding.inflate(getLayoutInflater());
    }

    /**
     * A dialog that is already showing is reused, so repeated back presses never stack prompts;
     * only its confirm button closes the activity.
     */
    public void showExitDialog() {
        if (this.exitDialog != null && this.exitDialog.isShowing()) {
            return;
        }
        this.exitDialog = new ExitDialog(getContext());
        this.exitDialog.setOnConfirmClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
                MainActivity.this.finish();
            }
        });
        this.exitDialog.show();
    }

    /**
     * Back is consumed here: super is not called for it, so the activity closes only through the
     * dialog's confirm.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Missing extras fall back to their defaults: 15000 ms refresh and release on exit; the
        // name and channel may stay null.
        if (getIntent() != null) {
            GlobalConfig.getInstance().setDeviceName(getIntent().getStringExtra("deviceSN"));
            GlobalConfig.getInstance().setAutoRefreshTime(getIntent().getLongExtra("autoRefreshTime", INTERVAL_TIME));
            GlobalConfig.getInstance().setNeedRelease(getIntent().getBooleanExtra("isNeedRelease", true));
            GlobalConfig.getInstance().setCommunicateChannel(getIntent().getStringExtra("communicateChannel"));

            if (GlobalConfig.getInstance().isBLE()) {
                initBLE();
            }
        }
        // Runs even without an intent, so DeviceEntity then gets whatever name GlobalConfig
        // already held.
        DeviceEntity.getInstance().setDeviceSN(GlobalConfig.getInstance().getDeviceName());
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        String deviceSN = GlobalConfig.getInstance().getDeviceName();
        // When the intent gave no serial number, it is taken from the connected BLE device's name;
        // formatStr shows "--" if both are empty.
        if (GlobalConfig.getInstance().isBLE() && BleHelper.getInstance().getConnectDevice() != null) {
            BleDevice bleDevice = BleHelper.getInstance().getConnectDevice();
            String bleName = bleDevice.getBleName();

            if (TextUtils.isEmpty(deviceSN) && !TextUtils.isEmpty(bleName)) {
                deviceSN = BleUtil.parseDeviceSn(bleName);
            }
        }
        getBindingView().tvSn.setText(String.format(getResources().getString(R.string.local_deye_5412_sn_title), StringUtils.formatStr(deviceSN)));

        List<TabEntity> tabs1 = tabs;
        // Span count equals the tab count, so all tabs share one row; three tabs give three equal
        // columns.
        getBindingView().lvTablist.setLayoutManager(new GridLayoutManager(this.getContext(), tabs1.size()));
        this.mTabAdapter = new TabAdapter();
        getBindingView().lvTablist.setAdapter(this.mTabAdapter);
        this.mTabAdapter.setDatas(tabs1);
    }

    @Override
    protected void initListener() {
        super.initListener();
        getBindingView().ivBack.setOnClickListener(this.mOnClickListener);
        getBindingView().ivRefresh.setOnClickListener(this.mOnClickListener);
        // Relies on initWidget having already created mTabAdapter.
        this.mTabAdapter.setOnItemClickListener(this.mOnItemClickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        this.fragments.add(new OverviewFragment());
        this.fragments.add(new RealtimeFragment());
        this.fragments.add(new ParamsFragment());
        // Index 0 is also the starting value of mFragmentPosition, so the overview shows first and
        // matches the timer rule in onResume.
        loadFragment(0);
    }

    private final View.OnClickListener mOnClickListener = v -> {
        int id = v.getId();
        if (id == R.id.ivBack) {
            this.showExitDialog();
        } else if (id == R.id.ivRefresh) {
            onRefreshFragment();
        }
    };

    private final AbsBaseAdapter.OnItemClickListener mOnItemClickListener = (View view, int position) -> setTab(position);

    private void setTab(int position) {
        // Tapping the tab already shown does nothing, so the fragment is not reloaded and the
        // timer not reset.
        if (this.mFragmentPosition == position) {
            return;
        }

        mTabAdapter.setSelectPosition(position);
        // Must come before the index is updated: loadFragment hides the fragment at the old
        // mFragmentPosition. Switching 0 to 2 hides the overview, then adds the params fragment if
        // needed and shows it.
        loadFragment(position);
        this.mFragmentPosition = position;

        if (mFragmentPosition == 0) {
            resetTimer(true);
        } else {
            stopTimer();
        }
    }

    private void loadFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(this.fragments.get(this.mFragmentPosition));
        // Fragments are added once and then only hidden or shown, so each keeps its state across
        // tab switches.
        if (!(this.fragments.get(position)).isAdded()) {
            transaction.add(R.id.lyContent, this.fragments.get(position));
        }
        transaction.show(this.fragments.get(position));
        transaction.commit();
    }

    @Override
    public void onDisconnect(BleDevice bleDevice) {
        super.onDisconnect(bleDevice);

        finish();
    }

    private void onRefreshFragment() {
        // The cast expects every entry in fragments to be an AbstractFragment; onUpdate is what
        // each fragment does on refresh.
        if (fragments != null && fragments.size() > mFragmentPosition && fragments.get(mFragmentPosition) != null) {
            ((AbstractFragment) fragments.get(mFragmentPosition)).onUpdate();
        }
    }

    private void startTimer() {
        // A zero or negative refresh time turns auto-refresh off.
        if (GlobalConfig.getInstance().getAutoRefreshTime() <= 0) {
            stopTimer();
            return;
        }
        Log.i("数据", "startTimer");

        mTimer = new Timer();
        // schedule with only a delay runs the task once; after the delay one refresh message is
        // sent, and no further one unless resetTimer is called again.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }, GlobalConfig.getInstance().getAutoRefreshTime());
    }

    private void stopTimer() {
        Log.i("数据", "stopTimer");

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Built with the looper of the thread creating the activity, so handleMessage runs there
     * rather than on the Timer's own thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onRefreshFragment();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Always cancels any running timer first, so at most one timer is alive.
     */
    public void resetTimer(boolean isStart) {
        stopTimer();
        if (isStart) {
            startTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the delay on return, but only while the overview tab is showing.
        resetTimer(mFragmentPosition == 0);
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopTimer();
    }

    @Override
    protected void onDestroy() {
        // In BLE mode every device is disconnected on exit; the helper is released only if the
        // caller asked for it (default true).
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

        // Pending refresh messages are dropped so none runs after the activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        super.onDestroy();
    }
}
