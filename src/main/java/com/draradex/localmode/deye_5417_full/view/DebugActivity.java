/*
 * Runs a timing test that sends a user-chosen number of BLE read commands one after another and
 * reports how long each took. startDebug validates the counts, builds the command list and starts
 * the chain. Each reply or timeout callback advances curIndex and re-enters sendCommand, which
 * logs the finished command and then either sends the next one or, at the end, shows the total and
 * per-command times. The timestamps and curIndex are shared between the callbacks and the logging,
 * so a command's log must be written before the next request overwrites requestTime.
 */
package com.draradex.localmode.deye_5417_full.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.draradex.commonutil.viewutil.ToastUtil;
import com.draradex.localmode.deye_5417_full.R;
import com.draradex.localmode.deye_5417_full.bean.command.BLE.BLESendOfReadCommand;
import com.draradex.localmode.deye_5417_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5417_full.databinding.LocalDy5417ActivityDebugBinding;
import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;
import com.draradex.localmode.deye_5417_full.util.StringUtils;
import com.draradex.localmode.deye_5417_full.view.base.AbsBaseActivity;
import com.draradex.localmodelibrary2.view.widget.CustomLoading;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.listener.BleCommListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 指令测试
 */
public class DebugActivity extends AbsBaseActivity<LocalDy5417ActivityDebugBinding> implements View.OnClickListener {
    private int curIndex = 0;
    private List<SendInstructions> mSendInstructions;
    private List<String> mStartAddressList;
    private long startTime = 0;
    private long endTime = 0;
    private long requestTime = 0;
    private long receiveTime = 0;
    private long writeTime = 0;
    private List<String> mDebugLogList;
    private CustomLoading mLoadingDialog;

    @Override
    protected LocalDy5417ActivityDebugBinding bindingView() {
        return LocalDy5417ActivityDebugBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        getBindingView().lyTitle.tvParentTitle.setText("调试模式");
        // The subtitle shows the connected device's name and is hidden when nothing is connected.
        if (BleHelper.getInstance().getConnectDevice() == null) {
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

    /**
     * 开始调试
     */
    private void startDebug() {

        String addressNumStr = getBindingView().etAddressNum.getText().toString().trim();
        String commandNumStr = getBindingView().etCommandNum.getText().toString().trim();
        String starAddressStr = getBindingView().etStartAddress.getText().toString().trim();

        if (TextUtils.isEmpty(addressNumStr)) {
            ToastUtil.showShort(mAppContext, "请输入单个指令中地址数量！");
            return;
        }

        if (TextUtils.isEmpty(commandNumStr)) {
            ToastUtil.showShort(mAppContext, "请输入指令数量！");
            return;
        }

        // Counts that are zero or negative are rejected; -1 is the fallback given to getIntValue,
        // so it fails this check too.
        if (StringUtils.getIntValue(addressNumStr, -1) <= 0) {
            ToastUtil.showShort(mAppContext, "单个指令中地址数量不合法");
            return;
        }

        if (StringUtils.getIntValue(commandNumStr, -1) <= 0) {
            ToastUtil.showShort(mAppContext, "指令数量不合法");
            return;
        }

        // Start addresses are comma-separated, e.g. "10,20"; when the field is empty, every
        // command gets a random start address.
        if (!TextUtils.isEmpty(starAddressStr)) {
            mStartAddressList = Arrays.asList(starAddressStr.split(","));
        } else {
            mStartAddressList = null;
        }

        if (mSendInstructions == null) {
            mSendInstructions = new ArrayList<>();
        }

        mSendInstructions.clear();

        mSendInstructions = getInstructionList(StringUtils.getIntValue(commandNumStr, -1), StringUtils.getIntValue(addressNumStr, -1));

        if (mDebugLogList == null) {
            mDebugLogList = new ArrayList<>();
        }
        mDebugLogList.clear();

        // These are reset before the first send so that numbering, logs and the total time start
        // fresh for this run.
        curIndex = 0;
        getBindingView().tvTime.setText("本次用时：指令发送中...");
        startTime = System.currentTimeMillis();
        showLoadingDialog();
        sendCommand();
    }

    private void showLoadingDialog() {
        mLoadingDialog = new CustomLoading(mPActivity);
        // The user cannot dismiss the dialog, so it stays over the screen until onComplete closes
        // it after the last command.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setMessage("指令发送中...");
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 发送指令
     */
    private void sendCommand() {
        // The callback has already advanced curIndex, so the command at curIndex - 1 is the one
        // that just finished. Logging it before request keeps its requestTime, writeTime and
        // receiveTime from being overwritten. The size check keeps that index in range.
        if (curIndex > 0 && mSendInstructions != null && mSendInstructions.size() >= curIndex) {
            addDebugLog(mSendInstructions.get(curIndex - 1));
        }

        // No command is left at curIndex, so the run ends; endTime is taken after the last reply
        // or timeout.
        if (mSendInstructions == null || mSendInstructions.size() <= curIndex) {
            endTime = System.currentTimeMillis();
            onComplete();
            return;
        }
        request(mSendInstructions.get(curIndex));
    }

    /**
     * 发送完成，显示结果
     */
    private void onComplete() {
        dismissLoadingDialog();
        StringBuilder sb = new StringBuilder();
        // The total time covers everything from startDebug to the last reply, followed by one line
        // per command.
        sb.append("本次总用时：" + (endTime - startTime) + "毫秒");
        if (mDebugLogList != null && mDebugLogList.size() > 0) {
            for (String log : mDebugLogList) {
                sb.append("\r\n");
                sb.append(log);
            }
        }

        getBindingView().tvTime.setText(sb.toString());
    }

    /**
     * 添加调试日志
     */
    private void addDebugLog(SendInstructions sendInstructions) {
        if (mDebugLogList == null) {
            mDebugLogList = new ArrayList<>();
        }

        if (sendInstructions != null) {
            int startAddress = sendInstructions.getStartAddress();
            // curIndex is one-based here because it was incremented before logging, so the first
            // command is logged as 1. Write time is measured from the request, so it is part of
            // the time shown for that command.
            mDebugLogList.add("指令" + curIndex + "(起始地址：" + startAddress + ")"
                    + "用时：" + (receiveTime - requestTime) + "毫秒，"
                    + "其中写入用时：" + (writeTime - requestTime) + "毫秒(含200毫秒延时)");
        } else {
            mDebugLogList.add("指令" + curIndex + "用时：" + (receiveTime - requestTime) + "毫秒，"
                    + "其中写入用时：" + (writeTime - requestTime) + "毫秒(含200毫秒延时)");
        }
    }

    /**
     * 生成发送指令列表
     */
    private List<SendInstructions> getInstructionList(int commandNum, int addressNum) {
        List<SendInstructions> instructionList = new ArrayList<>();

        for (int i = 0; i < commandNum; i ++) {

            int startAddress = -1;
            // A single address is reused for every command. With several, command i takes entry i,
            // and any command past the end keeps -1 and gets a random address: "10,20" for three
            // commands gives 10, 20 and a random one.
            if (mStartAddressList != null && mStartAddressList.size() > 0) {
                if (mStartAddressList.size() == 1) {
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

            BLESendOfReadCommand command = getInstruction(addressNum, startAddress);
            instructionList.add(command);
        }

        return instructionList;
    }

    /**
     * 生成发送指令，起始地址无效时随机生成
     */
    private BLESendOfReadCommand getInstruction(int addressNum, int startAddress) {
        // nextInt(200) yields 0 to 199 and the next check lifts 0 to 1, so random starts lie
        // between 1 and 199; entered addresses that are zero or negative are replaced the same
        // way.
        if (startAddress <= 0) {
            startAddress = new Random().nextInt(200);
        }

        if (startAddress <= 0) {
            startAddress = 1;
        }

        // The range is inclusive: start 10 with 5 addresses ends at 14.
        int endAddress = startAddress + addressNum - 1;

        return new BLESendOfReadCommand(HexConversionUtils.decToHex_U16(startAddress), HexConversionUtils.decToHex_U16(endAddress));
    }

    /**
     * 发送指令
     */
    private void request(SendInstructions sendInstructions) {

        Log.i("发送数据", sendInstructions.toString());
        requestTime = System.currentTimeMillis();
        // The command's text form is sent as bytes. The write callbacks only record writeTime, and
        // the chain moves on only when onNotifySuccess or onNotifyTimeout fires.
        BleHelper.getInstance().write(sendInstructions.toString().getBytes(), new BleCommListener() {


            @Override
            public void onWriteSuccess(byte[] data) {
                Log.i("写入数据", "成功");
                writeTime = System.currentTimeMillis();
            }

            @Override
            public void onWriteFailed(int errorStatus) {
                Log.i("写入数据", "失败");
                writeTime = System.currentTimeMillis();
            }

            @Override
            public void onNotifySuccess(byte[] data) {
                Log.i("应答数据", new String(data).toUpperCase());
                // Incrementing before sendCommand is what makes it log this command and request
                // the next one.
                curIndex++;
                receiveTime = System.currentTimeMillis();
                sendCommand();
            }

            @Override
            public void onNotifyTimeout() {
                Log.i("应答数据", "超时");
                curIndex++;
                receiveTime = System.currentTimeMillis();
                sendCommand();
            }
        });
    }
}
