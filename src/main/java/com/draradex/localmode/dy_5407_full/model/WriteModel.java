/*
 * Sends one write command to the device over Bluetooth LE or Wi-Fi and turns the reply into a
 * write reply for the base model's success or error. The global config picks the transport on each
 * request. The BLE path writes the command's text as bytes and validates the notified text. The
 * Wi-Fi path hex-decodes the command, sends the bytes through a socket task, and requires the
 * reply to match the write request. BLE failures carry a null message, and Wi-Fi failures carry a
 * localized string resource.
 */
package com.draradex.localmode.dy_5407_full.model;

import android.content.Context;
import android.util.Log;

import com.draradex.localmode.dy_5407_full.R;
import com.draradex.localmode.dy_5407_full.bean.command.BLE.BLEReplyOfWriteCommand;
import com.draradex.localmode.dy_5407_full.bean.command.base.ReceiveWriteInstructions;
import com.draradex.localmode.dy_5407_full.bean.command.base.SendInstructions;
import com.draradex.localmode.dy_5407_full.bean.command.wifi.WifiReplyOfWriteCommand;
import com.draradex.localmode.dy_5407_full.bean.command.wifi.WifiSendOfWriteCommand;
import com.draradex.localmode.dy_5407_full.config.GlobalConfig;
import com.draradex.localmode.dy_5407_full.task.SocketTask;
import com.draradex.localmode.dy_5407_full.task.TaskCallback;
import com.draradex.localmode.dy_5407_full.util.CommandUtils;
import com.draradex.localmodelibrary2.model.BaseModel;
import com.draradex.localmodelibrary2.presenter.BaseContract;
import com.draradex.localmodelibrary2.util.HexConversionUtil;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.listener.BleCommListener;

public class WriteModel extends BaseModel<SendInstructions, ReceiveWriteInstructions> {
    public WriteModel(Context context, BaseContract.IBaseModelCallback<ReceiveWriteInstructions> callback) {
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
        // Over BLE the command text itself is sent, encoded with the platform default charset and
        // not decoded as hex.
        byte[] send = instructions.toString().getBytes();
        BleHelper.getInstance().write(send, new BleCommListener() {
            @Override
            public void onWriteSuccess(byte[] datas) {
            }

            @Override
            public void onWriteFailed(int type) {
                // Any write failure, whatever its type, is passed on as an error with no message.
                error(null);
            }

            @Override
            public void onNotifySuccess(byte[] datas) {
                // The notified bytes are read as default-charset text, and only text that passes
                // the BLE reply check is wrapped as a write reply.
                String str = new String(datas);
                Log.i("应答数据", str.toUpperCase());
                if (CommandUtils.isBLEReplyCommandValid(str)) {
                    success(new BLEReplyOfWriteCommand(str));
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
        // Over Wi-Fi the command's text must be hex digits, and the socket receives the decoded
        // bytes.
        byte[] send = HexConversionUtil.hexToBytes(sendInstruction.toString());
        new SocketTask(send, new TaskCallback() {
            @Override
            public void success(String string) {
                Log.i("应答数据", string.toUpperCase());
                ReceiveWriteInstructions instruction;
                // A reply the constructor rejects with any exception is reported as a wrong
                // answer, and the return skips the match check.
                try {
                    instruction = new WifiReplyOfWriteCommand(string.toUpperCase());
                } catch (Exception e) {
                    error(getContext().getString(R.string.local_deye_5407_flow_wrong_answer_instruction));
                    return;
                }
                // Success needs both a Wi-Fi write request and a CommandUtils match between that
                // request and this reply. The reply cast is safe because the reply was just
                // constructed as that type.
                if (sendInstruction instanceof WifiSendOfWriteCommand &&
                        CommandUtils.isWifiWriteReplyCommandValid((WifiSendOfWriteCommand) sendInstruction, (WifiReplyOfWriteCommand) instruction)
                ) {
                    // Qualified because inside this TaskCallback an unqualified success would
                    // resolve to the callback's own success(String) instead of BaseModel's.
                    WriteModel.super.success(instruction);
                } else {
                    error(getContext().getString(R.string.local_deye_5407_flow_wrong_answer_instruction));
                }
            }

            @Override
            public void fail() {
                Log.i("应答数据", "超时");
                // A socket failure uses the request-failed text, which is kept apart from the
                // wrong-answer text used for bad replies.
                error(getContext().getString(R.string.local_deye_5407_flow_request_failed));
            }
        }).execute();
    }

    /**
     * Always wraps the raw text in the BLE write reply type, regardless of transport.
     */
    @Override
    protected ReceiveWriteInstructions getReplyInstruction(String replyInstruction) {
        return new BLEReplyOfWriteCommand(replyInstruction);
    }

    @Override
    protected boolean isValidReplyInstruction(SendInstructions sendInstruction, ReceiveWriteInstructions replyInstruction) {
        return false;
    }
}
