/*
 * Measures round-trip times of BLE read commands on a debug screen. startDebug validates the
 * entered address count, command count and optional comma-separated start addresses, builds the
 * command list, and calls sendCommand. Each response or timeout callback from request increments
 * curIndex and calls sendCommand again, so commands go out one at a time. sendCommand logs the
 * timing of the command just finished before sending the next, and onComplete shows the total time
 * and the per-command logs once the list is exhausted. curIndex and the timestamp fields are
 * shared between these steps and the BLE callbacks.
 */
package com.draradex.localmode.deye_5412_full.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.draradex.commonutil.viewutil.ToastUtil;
import com.draradex.localmode.deye_5412_full.R;
import com.draradex.localmode.deye_5412_full.bean.command.BLE.BLESendOfReadCommand;
import com.draradex.localmode.deye_5412_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5412_full.databinding.LocalDy5412ActivityDebugBinding;
import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;
import com.draradex.localmode.deye_5412_full.util.StringUtils;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseActivity;
import com.draradex.localmodelibrary2.view.widget.CustomLoading;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.listener.BleCommListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class DebugActivity extends AbsBaseActivity<LocalDy5412ActivityDebugBinding> implements View.OnClickListener {
    private CustomLoading mLoadingDialog;

    private List<SendInstructions> mSendInstructions; //发送指令列表
    private List<String> mStartAddressList; //起始地址列表
    private List<String> mDebugLogList; //调试日志列表
    private int curIndex = 0; //当前指令下标
    /**
     * Timestamps in milliseconds; requestTime, writeTime and receiveTime are overwritten for every
     * command, so they describe only the latest one.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long requestTime = 0;
    private long receiveTime = 0;
    private long writeTime = 0;

    @Override
    protected LocalDy5412ActivityDebugBinding bindingView() {
        return LocalDy5412ActivityDebugBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        getBindingView().lyTitle.tvParentTitle.setText("调试模式");
        // Shows the connected device's BLE name as the subtitle, or hides the subtitle when
        // nothing is connected.
        if (null == BleHelper.getInstance().getConnectDevice()) {
            getBindingView().lyTitle.tvChildTitle.setVisibility(View.GONE);
        } else {
            getBindingView().lyTitle.tvChildTitle.setVisibility(View.VISIBLE);
            getBindingView().lyTitle.tvChildTitle.setText(BleHelper.getInstance().getConnectDevice().getBleName());
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        getBindingView().lyTitle.ivBack.setOnClickListener(this);
        getBindingView().btnDebug.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.btnDebug) {
            startDebug();
        }
    }

    private void startDebug() {
        String addressNum = getBindingView().etAddressNum.getText().toString().trim();
        String commandNum = getBindingView().etCommandNum.getText().toString().trim();
        String startAddress = getBindingView().etStartAddress.getText().toString().trim();
        if (TextUtils.isEmpty(addressNum)) {
            ToastUtil.showShort(mAppContext, "请输入单个指令中地址数量！");
            return;
        }
        if (TextUtils.isEmpty(commandNum)) {
            ToastUtil.showShort(mAppContext, "请输入指令数量！");
            return;
        }
        // The default of -1 makes non-numeric input fail this check, along with zero and negative
        // counts.
        if (StringUtils.getIntValue(addressNum, -1) <= 0) {
            ToastUtil.showShort(mAppContext, "单个指令中地址数量不合法");
            return;
        }
        if (StringUtils.getIntValue(commandNum, -1) <= 0) {
            ToastUtil.showShort(mAppContext, "指令数量不合法");
            return;
        }
        if (!TextUtils.isEmpty(startAddress)) {
            //存在起始地址，则按","分割
            mStartAddressList = Arrays.asList(startAddress.split(","));
        } else {
            mStartAddressList = null;
        }
        if (mSendInstructions == null) {
            mSendInstructions = new ArrayList<>();
        }
        mSendInstructions.clear();
        mSendInstructions = getInstructionList(StringUtils.getIntValue(commandNum, -1), StringUtils.getIntValue(addressNum, -1));
        if (mDebugLogList == null) {
            mDebugLogList = new ArrayList<>();
        }
        mDebugLogList.clear();
        // Reset before the first sendCommand so that call logs nothing from a previous run.
        curIndex = 0;
        //显示等待
        getBindingView().tvTime.setText("本次用时：指令发送中...");
        startTime = System.currentTimeMillis();
        showLoadingDialog();
        sendCommand();
    }

    private void showLoadingDialog() {
        // Not cancelable, so the user cannot leave mid-run; onComplete dismisses it.
        mLoadingDialog = new CustomLoading(mPActivity);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setMessage("指令发送中...");
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void sendCommand() {
        // curIndex counts finished commands, so when it is above zero the command at curIndex - 1
        // has just been answered or timed out; logging here, before request resets requestTime,
        // keeps its timings intact.
        if (curIndex > 0 && mSendInstructions != null && mSendInstructions.size() >= curIndex) {
            addDebugLog(mSendInstructions.get(curIndex - 1));
        }
        if (mSendInstructions != null && mSendInstructions.size() > curIndex) {
            //有值发送
            request(mSendInstructions.get(curIndex));
        } else {
            //访问完成
            endTime = System.currentTimeMillis();
            onComplete();
        }
    }

    private void onComplete() {
        dismissLoadingDialog();
        StringBuilder stringBuilder = new StringBuilder();
        // The total spans from the button press to the last response, including building the
        // commands.
        stringBuilder.append("本次总用时：" + (endTime - startTime) + "毫秒");
        if (mDebugLogList != null && mDebugLogList.size() > 0) {
            for (String info : mDebugLogList) {
                stringBuilder.append("\r\n");
                stringBuilder.append(info);
            }
        }
        getBindingView().tvTime.setText(stringBuilder.toString());
    }

    private void addDebugLog(SendInstructions info) {
        if (mDebugLogList == null) {
            mDebugLogList = new ArrayList<>();
        }
        if (info != null) {
            int startAddress = info.getStartAddress();
            // curIndex has already been incremented, so the log number is 1-based: the first
            // command is logged as 指令1.
            mDebugLogList.add("指令" + curIndex + "(起始地址：" + startAddress + ")用时：" + (receiveTime - requestTime) +
                    "毫秒，其中写入用时：" + (writeTime - requestTime) + "毫秒(含200毫秒延时)");
        } else {
            mDebugLogList.add("指令" + curIndex + "用时：" + (receiveTime - requestTime) +
                    "毫秒，其中写入用时：" + (writeTime - requestTime) + "毫秒(含200毫秒延时)");
        }
    }

    private List<SendInstructions> getInstructionList(int commandNum, int addressNum) {
        List<SendInstructions> instructionsList = new ArrayList<>();
        for (int i = 0; i < commandNum; i++) {
            int startAddress = -1;
            // A single address is reused for every command; with several, command i uses entry i
            // and commands past the end get -1, meaning a random start. E.g. "100,200" with 4
            // commands gives 100, 200, random, random; an entry that is not a number also becomes
            // -1.
            if (mStartAddressList != null && mStartAddressList.size() > 0) {
                //设置起始地址
                if (mStartAddressList.size() == 1) {
                    // With one entry, get(i) and get(0) both read that entry, so either branch
                    // yields the same address.
                    if (i < mStartAddressList.size()) {
                        startAddress = StringUtils.getIntValue(mStartAddressList.get(i), -1);
                    } else {
                        startAddress = StringUtils.getIntValue(mStartAddressList.get(0), -1);
                    }
                } else {
                    if (i < mStartAddressList.size()) {
                        startAddress = StringUtils.getIntValue(mStartAddressList.get(i), -1);
                    }
                }
            }
            SendInstructions info = getInstruction(addressNum, startAddress);
            instructionsList.add(info);
        }
        return instructionsList;
    }

    private BLESendOfReadCommand getInstruction(int addressNum, int startAddress) {
        int runpara_start = startAddress; //指令起始地址没有则在1~199中抽取随机值

        // nextInt(200) returns 0 to 199 and the 0 case is raised to 1 below, so random starts fall
        // in 1 to 199.
        if(runpara_start <= 0){
            // 随机生成预读区的起始地址
            Random random = new Random();
            runpara_start = random.nextInt(200);
        }
        if (runpara_start <= 0) {
            runpara_start = 1;
        }

        // The range is inclusive: start 10 with 5 addresses reads addresses 10 to 14.
        int runpara_end = addressNum + runpara_start - 1;

        return new BLESendOfReadCommand(HexConversionUtils.decToHex_U16(runpara_start), HexConversionUtils.decToHex_U16(runpara_end));
    }

    private void request(SendInstructions info) {

        Log.i("发送数据", info.toString());
        requestTime = System.currentTimeMillis();
        // Only the notify and timeout callbacks advance the sequence; a write result just records
        // writeTime, so a failed write still waits for one of those two.
        BleHelper.getInstance().write(info.toString().getBytes(), new BleCommListener() {
            @Override
            public void onWriteSuccess(byte[] bytes) {
                Log.i("写入数据", "成功");
                writeTime = System.currentTimeMillis();
            }

            @Override
            public void onWriteFailed(int i) {
                Log.i("写入数据", "失败");
                writeTime = System.currentTimeMillis();
            }

            @Override
            public void onNotifySuccess(byte[] bytes) {
                Log.i("应答数据", new String(bytes).toUpperCase());
                // Incremented before sendCommand so that call both logs this command and picks the
                // next one.
                curIndex = curIndex + 1;
                receiveTime = System.currentTimeMillis();
                sendCommand();
            }

            @Override
            public void onNotifyTimeout() {
                Log.i("应答数据", "超时");
                curIndex = curIndex + 1;
                receiveTime = System.currentTimeMillis();
                sendCommand();
            }
        });
    }
}
