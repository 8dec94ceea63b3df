/*
 * Loads a catalog of parameter items from a bundled JSON asset, then reads their register values
 * from the device one address range at a time, over BLE or Wi-Fi depending on the global
 * connection mode. getResource must run before getItemListValues, because the read values are
 * written into the entities it builds. The reads are chained: each reply, failure or timeout runs
 * matchingRegister for the current command and then readNotifyComplete. readNotifyComplete sends
 * the next command or, after the last one, hands the whole catalog to the callback. mSendCommands
 * and mCommandIndex form the shared cursor of this chain, and each item is parsed and reported as
 * soon as its last register has been filled.
 */
package com.draradex.localmode.deye_5417_full.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.draradex.commonutil.apputil.AppUtils;
import com.draradex.localmode.deye_5417_full.bean.DeviceEntity;
import com.draradex.localmode.deye_5417_full.bean.command.BLE.BLEReplyOfReadCommand;
import com.draradex.localmode.deye_5417_full.bean.command.BLE.BLESendOfReadCommand;
import com.draradex.localmode.deye_5417_full.bean.command.base.ReceiveReadInstructions;
import com.draradex.localmode.deye_5417_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5417_full.bean.command.wifi.WifiReplyOfReadCommand;
import com.draradex.localmode.deye_5417_full.bean.command.wifi.WifiSendOfReadCommand;
import com.draradex.localmode.deye_5417_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5417_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5417_full.bean.item.OptionRangeEntity;
import com.draradex.localmode.deye_5417_full.bean.item.RegisterEntity;
import com.draradex.localmode.deye_5417_full.config.GlobalConfig;
import com.draradex.localmode.deye_5417_full.contract.IOverviewContract;
import com.draradex.localmode.deye_5417_full.task.SocketTask;
import com.draradex.localmode.deye_5417_full.task.TaskCallback;
import com.draradex.localmode.deye_5417_full.util.CommandUtils;
import com.draradex.localmode.deye_5417_full.util.FileUtils;
import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.listener.BleCommListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OverviewModel {
    private final Context mContext;
    /**
     * Passed only to Wi-Fi read commands; BLE commands are built from the two addresses alone.
     */
    private final static String FUNCTION_CODE = "03"; //功能码
    private final IOverviewContract.IModelCallback mModelCallback;

    private final static String FILE = "local_deye_5417_overview.json";
    /**
     * Replaced by each getResource call; these same entity objects receive the register values and
     * are passed to every callback.
     */
    private List<CatalogEntity> mCatalogEntities = new ArrayList<>();
    private List<SendInstructions> mSendCommands;
    /**
     * Position of the command in flight within mSendCommands; commands before it count as already
     * answered.
     */
    private int mCommandIndex;

    public OverviewModel(Context context, IOverviewContract.IModelCallback callback) {
        mContext = context;
        mModelCallback = callback;
    }

    /**
     * Any language other than Chinese falls back to English; the setting is static on the three
     * entity classes, so it applies to all their instances.
     */
    private void setLanguage() {
        String language = AppUtils.getLan(mContext);
        language = "zh".equals(language) ? "zh" : "en";

        CatalogEntity.setLanguage(language);
        BaseItemEntity.setLanguage(language);
        OptionRangeEntity.setLanguage(language);
    }


    public void getResource() {
        setLanguage();

        //1.Json转Bean
        Gson gson = new Gson();

        // A fresh list each time, so a repeated call does not append a second copy of the catalog.
        mCatalogEntities = new ArrayList<>();
        String catalogJson = FileUtils.readTxtFromAssets(mContext, FILE);
        try {
            JSONArray catalogJsonArray = new JSONArray(catalogJson);
            CatalogEntity catalogEntity;
            JSONObject catalogObject;
            int length = catalogJsonArray.length();
            for (int i = 0; i < length; i++) {
                catalogObject = catalogJsonArray.getJSONObject(i);
                catalogEntity = gson.fromJson(catalogObject.toString(), CatalogEntity.class);

                // Index is the zero-based position and id is one-based; the items below are
                // numbered the same way within their catalog.
                catalogEntity.setIndex(i);
                catalogEntity.setId(i + 1);

                JSONArray itemJsonArray = catalogObject.getJSONArray("items");
                int itemSize = itemJsonArray.length();
                List<BaseItemEntity> itemEntities;
                itemEntities = new ArrayList<>(itemSize);
                BaseItemEntity itemEntity;
                for (int itemIndex = 0; itemIndex < itemSize; itemIndex++) {

                    JSONObject itemObject = itemJsonArray.getJSONObject(itemIndex);
                    itemEntity = gson.fromJson(itemObject.toString(), BaseItemEntity.class);

                    itemEntity.setIndex(itemIndex);
                    itemEntity.setId(itemIndex + 1);

                    itemEntities.add(itemEntity);
                }
                catalogEntity.setItems(itemEntities);

                mCatalogEntities.add(catalogEntity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs from finally, so on malformed JSON the callback still receives the catalogs
            // parsed before the error, possibly an empty list.
            if (mModelCallback != null) {
                mModelCallback.getResource(mCatalogEntities);
            }
        }
    }

    /* ---------- 发送数据，获取参数值-------- */
    public void getItemListValues() {
        // Restarting resets the cursor; commands go out strictly one after another, the next only
        // after the current one's reply, failure or timeout.
        mSendCommands = getCommands();
        mCommandIndex = 0;
        sendCommand();
    }

    /**
     * 生成发送命令，
     * BLE与WIFI模式下读取的地址段不同
     */
    private List<SendInstructions> getCommands() {
        List<SendInstructions> instructions = new ArrayList<>();
        // BLE reads 13 smaller ranges while Wi-Fi covers 03e9 to 044C in a single request; within
        // each list the ranges do not overlap, which the remaining-register count in
        // matchingRegister depends on.
        if (GlobalConfig.getInstance().isBLE()) {
            instructions.add(getInstruction("0011", "0012"));
            instructions.add(getInstruction("014e", "014e"));
            instructions.add(getInstruction("017B", "017B"));
            instructions.add(getInstruction("0194", "0196"));
            instructions.add(getInstruction("0283", "0283"));
            instructions.add(getInstruction("03e9", "03f0"));
            instructions.add(getInstruction("03f3", "03f6"));
            instructions.add(getInstruction("03f7", "03fd"));
            instructions.add(getInstruction("0404", "0405"));
            instructions.add(getInstruction("040c", "040d"));
            instructions.add(getInstruction("0414", "0414"));
            instructions.add(getInstruction("041b", "041e"));
            instructions.add(getInstruction("042b", "044C"));
        } else {
            instructions.add(getInstruction("0012", "0012"));
            instructions.add(getInstruction("014e", "014e"));
            instructions.add(getInstruction("017B", "017B"));
            instructions.add(getInstruction("0283", "0283"));
            instructions.add(getInstruction("03e9", "044C"));
        }
        return instructions;
    }

    /**
     * Start and end are inclusive hex addresses; the Wi-Fi form also carries the device serial
     * number and the function code.
     */
    private SendInstructions getInstruction(String startAddress, String endAddress) {
        SendInstructions instruction;
        if (GlobalConfig.getInstance().isBLE()) {
            instruction = new BLESendOfReadCommand(startAddress, endAddress);
        } else {
            instruction = new WifiSendOfReadCommand(DeviceEntity.getInstance().getDeviceSN(), FUNCTION_CODE, startAddress, endAddress);
        }
        return instruction;
    }


    private void sendCommand() {
        // Sends the command at the current cursor; getCommands always returns a non-empty list, so
        // index 0 exists.
        SendInstructions instruction = mSendCommands.get(mCommandIndex);
        Log.i("发送数据", instruction.toString());
        if (GlobalConfig.getInstance().isBLE()) {
            sendByBLE(instruction);
        } else {
            sendByWifi(instruction);
        }
    }

    private void sendByBLE(final SendInstructions instruction) {
        // BLE sends the instruction text as its character bytes, whereas Wi-Fi converts the same
        // text from hex into raw bytes.
        byte[] bytes = instruction.toString().getBytes();

        BleHelper.getInstance().write(bytes, new BleCommListener() {
            // Nothing happens on a successful write; the chain moves on only from the failure,
            // notify or timeout callbacks.
            @Override
            public void onWriteSuccess(byte[] data) {

            }

            // A failed write is handled like an empty reply: this range's registers get an empty
            // value and the next command is sent, so one failure does not stall the read.
            @Override
            public void onWriteFailed(int statu) {
                matchingRegister(null);
                readNotifyComplete();
            }

            @Override
            public void onNotifySuccess(byte[] data) {
                // The notification payload is treated as text and must pass the BLE reply check
                // before its values are used.
                String replyCommand = new String(data);
                Log.i("应答数据", replyCommand.toUpperCase());
                if (CommandUtils.isBLEReplyCommandValid(replyCommand)) {
                    BLEReplyOfReadCommand receive = new BLEReplyOfReadCommand(replyCommand);
                    matchingRegister(receive);
                } else {
                    matchingRegister(null);
                }
                readNotifyComplete();
            }

            @Override
            public void onNotifyTimeout() {
                Log.i("应答数据", "超时");
                matchingRegister(null);
                readNotifyComplete();
            }
        });
    }


    private void sendByWifi(final SendInstructions instruction) {
        byte[] bytes = HexConversionUtils.hexToBytes(instruction.toString());
        new SocketTask(bytes, new TaskCallback() {
            @Override
            public void success(String response) {
                Log.i("应答数据", response.toUpperCase());
                // A reply that cannot be parsed ends this step early with empty values, and the
                // chain still advances.
                WifiReplyOfReadCommand command = null;
                try {
                    command = new WifiReplyOfReadCommand(response);
                } catch (Exception e) {
                    matchingRegister(null);
                    readNotifyComplete();
                    return;
                }
                // Only a reply that passes the check against the command that was sent supplies
                // values; otherwise this range is filled with empty strings.
                if (instruction instanceof WifiSendOfReadCommand && CommandUtils.isWifiReadReplyCommandValid((WifiSendOfReadCommand) instruction, command)) {
                    matchingRegister(command);
                } else {
                    matchingRegister(null);
                }
                readNotifyComplete();
            }

            @Override
            public void fail() {
                Log.i("应答数据", "超时");
                matchingRegister(null);
                readNotifyComplete();
            }
        }).execute();
    }

    /**
     * Advances while the cursor is below the last index; with the 5 Wi-Fi commands, calls at
     * indices 0 to 3 send the next command and the call at index 4 reports all values and
     * completion instead.
     */
    public void readNotifyComplete() {
        if (mCommandIndex < mSendCommands.size() - 1) {
            mCommandIndex++;
            sendCommand();
        } else {
            if (mModelCallback != null) {
                mModelCallback.getAllValue(mCatalogEntities);
                mModelCallback.allItemsComplete();
            }
        }
    }


    /**
     * Scans only the commands sent before the current one, with inclusive bounds.
     */
    private boolean isCoveredBefore(int address) {
        for (int i = 0; i < mCommandIndex; i++) {
            SendInstructions sent = mSendCommands.get(i);
            if (address >= sent.getStartAddress() && address <= sent.getEndAddress()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将接收到的命令值匹配到对应的寄存器
     */
    private void matchingRegister(ReceiveReadInstructions command) {
        // Values in a reply are indexed from this command's start address.
        SendInstructions instruction = mSendCommands.get(mCommandIndex);
        for (CatalogEntity catalogEntity : mCatalogEntities) {
            for (BaseItemEntity itemEntity : catalogEntity.getItems()) {
                // Counts the item's registers not covered by any earlier command of this read.
                int number = 0;
                for (RegisterEntity registerEntity : itemEntity.getRegisters()) {
                    if (!isCoveredBefore(HexConversionUtils.hexToDec_U16(registerEntity.getAddress()))) {
                        number++;
                    }
                }
                // An item whose registers were all covered by earlier commands was already parsed
                // then, so it is skipped; an item with no registers is skipped on every command
                // and never parsed.
                if (number == 0) {
                    continue;
                }
                for (RegisterEntity registerEntity : itemEntity.getRegisters()) {
                    int startAddress = instruction.getStartAddress();
                    int endAddress = instruction.getEndAddress();
                    int registerAddress = HexConversionUtils.hexToDec_U16(registerEntity.getAddress());
                    if (registerAddress < startAddress || registerAddress > endAddress) {//不在此远程命令内的地址
                        continue;
                    }
                    // For example, the BLE range 0194 to 0196 starts at 404, so register 0196
                    // (406) takes value index 2.
                    int index = registerAddress - startAddress;
                    // A null command, missing values or a reply too short for this offset all
                    // leave the register empty instead of failing.
                    if (command != null && command.getValues() != null && command.getValues().length > index) {
                        registerEntity.setValue(command.getValues()[index]);
                        Log.i("数据", "参数：" + itemEntity.getItemTitle_zh() + "，地址：" + registerEntity.getAddress()
                                + "，数据：" + command.getValues()[index]);
                    } else {
                        // An empty string marks that no valid reply arrived.
                        registerEntity.setValue("");//默认为空字符串，用于区分是否收到有效返回
                        Log.i("数据", "参数：" + itemEntity.getItemTitle_zh() + "，地址：" + registerEntity.getAddress()
                                + "，数据：为空");
                    }
                    // Counts down each not-yet-read register this command has just handled,
                    // whether or not a value arrived.
                    number--;
                }

                //该Item对象的值已经全部获取到,对其进行解析通知到页面
                if (number == 0) {
                    itemEntity.parsingValues();
                    if (mModelCallback != null) {
                        mModelCallback.getItemValue(itemEntity);
                    }
                }
            }
        }
    }
}
