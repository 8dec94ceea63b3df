/*
 * Sends one read command to the device over Bluetooth LE or Wi-Fi and turns the reply into a read
 * reply for the base model's success or error. The transport is chosen on every request from the
 * global config. The BLE path writes the command's text as bytes and checks the notified text. The
 * Wi-Fi path decodes the command text as hex, sends the bytes through a socket task, and checks
 * that the reply matches the request it answers. BLE failures report a null message, while Wi-Fi
 * failures report a localized string resource.
 */
package com.draradex.localmode.dy_5407_full.model;

import android.content.Context;
import android.util.Log;

import com.draradex.localmode.dy_5407_full.R;
import com.draradex.localmode.dy_5407_full.bean.command.BLE.BLEReplyOfReadCommand;
import com.draradex.localmode.dy_5407_full.bean.command.base.ReceiveReadInstructions;
import com.draradex.localmode.dy_5407_full.bean.command.base.SendInstructions;
import com.draradex.localmode.dy_5407_full.bean.command.wifi.WifiReplyOfReadCommand;
import com.draradex.localmode.dy_5407_full.bean.command.wifi.WifiSendOfReadCommand;
import com.draradex.localmode.dy_5407_full.config.GlobalConfig;
import com.draradex.localmode.dy_5407_full.task.SocketTask;
import com.draradex.localmode.dy_5407_full.task.TaskCallback;
import com.draradex.localmode.dy_5407_full.util.CommandUtils;
import com.draradex.localmodelibrary2.model.BaseModel;
import com.draradex.localmodelibrary2.presenter.BaseContract;
import com.draradex.localmodelibrary2.util.HexConversionUtil;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.listener.BleCommListener;

public class ReadModel extends BaseModel<SendInstructions, ReceiveReadInstructions> {
    public ReadModel(Context context, BaseContract.IBaseModelCallback<ReceiveReadInstructions> callback) {
        super(context, callback);
    }

    @Override
    public void request(SendInstructions instructions) {
        Log.i("发送数据", instructions.toString());
        if (GlobalConfig.getInstance().isBLE()) {
            sendByBle(instructions);
        } else {
            sendByWifi(instructions);
        }
    }

    private void sendByBle(SendInstructions instructions) {
        // The command goes out as the bytes of its text in the platform default charset, not
        // hex-decoded as on the Wi-Fi path.
        byte[] send = instructions.toString().getBytes();
        BleHelper.getInstance().write(send, new BleCommListener() {
            @Override
            public void onWriteSuccess(byte[] datas) {

            }

            @Override
            public void onWriteFailed(int type) {
                // Every write failure becomes an error with no message, whatever the failure type.
                error(null);
            }

            @Override
            public void onNotifySuccess(byte[] datas) {
                // The notification is decoded with the platform default charset, and only text
                // that passes the BLE reply check becomes a result.
                String str = new String(datas);
                Log.i("应答数据", str.toUpperCase());
                if (CommandUtils.isBLEReplyCommandValid(str)) {
                    success(new BLEReplyOfReadCommand(str));
                } else {
                    error(null);
                }
            }

            @Override
            public void onNotifyTimeout() {
                Log.i("应答数据", "超时");
                error(null);
            }
        });
    }

    private void sendByWifi(SendInstructions sendInstruction) {
        // Here the command's text is treated as hex digits, and the decoded raw bytes are what the
        // socket sends.
        byte[] send = HexConversionUtil.hexToBytes(sendInstruction.toString());
        new SocketTask(send, new TaskCallback() {
            @Override
            public void success(String string) {
                Log.i("应答数据", string.toUpperCase());
                ReceiveReadInstructions instruction;
                try {
                    // Any exception from the reply constructor counts as a wrong answer, and the
                    // return stops the match check from running on a missing reply.
                    instruction = new WifiReplyOfReadCommand(string.toUpperCase());
                } catch (Exception e) {
                    error(getContext().getString(R.string.local_deye_5407_flow_wrong_answer_instruction));
                    return;
                }
                // A reply is accepted only when the request was a Wi-Fi read command and
                // CommandUtils confirms that request and reply belong together. The reply cast
                // cannot fail because the reply was just built as that type.
                if (sendInstruction instanceof WifiSendOfReadCommand &&
                        CommandUtils.isWifiReadReplyCommandValid((WifiSendOfReadCommand) sendInstruction, (WifiReplyOfReadCommand) instruction)
                ) {
                    // The call must be qualified: inside this TaskCallback the name success refers
                    // to the callback's own success(String), so an unqualified call would never
                    // reach BaseModel's success.
                    ReadModel.super.success(instruction);
                } else {
                    error(getContext().getString(R.string.local_deye_5407_flow_wrong_answer_instruction));
                }
            }

            @Override
            public void fail() {
                Log.i("应答数据", "超时");
                // A socket failure is reported with the request-failed text rather than the
                // wrong-answer text.
                error(getContext().getString(R.string.local_deye_5407_flow_request_failed));
            }
        }).execute();
    }

    /**
     * Always builds the BLE read reply type from the raw text, whichever transport is configured.
     */
    @Override
    protected ReceiveReadInstructions getReplyInstruction(String replyInstruction) {
        return new BLEReplyOfReadCommand(replyInstruction);
    }

    @Override
    protected boolean isValidReplyInstruction(SendInstructions sendInstruction, ReceiveReadInstructions replyInstruction) {
        return false;
    }
}
