/*
 * Loads a catalog of realtime display items from a JSON asset, then reads each catalog's device
 * registers by sending a fixed list of address-range read commands one at a time over BLE or
 * Wi-Fi. getResource parses the asset and hands the catalogs to the callback. getItemListValues
 * stores the chosen catalog, builds its command list, resets the index and sends the first
 * command. Every reply, invalid reply or failure calls matchingRegister and then
 * readNotifyComplete, which sends the next command or reports allItemsComplete. The transport
 * callbacks share mCatalog, mSendCommands and mCommandIndex, so getItemListValues must run before
 * any reply is handled.
 */
package com.draradex.localmode.deye_5417_full.model;

import android.content.Context;
import android.text.TextUtils;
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
import com.draradex.localmode.deye_5417_full.bean.item.BatteryStatus;
import com.draradex.localmode.deye_5417_full.bean.item.BatteryTemperature;
import com.draradex.localmode.deye_5417_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5417_full.bean.item.DeviceType;
import com.draradex.localmode.deye_5417_full.bean.item.ErrorCodeItem;
import com.draradex.localmode.deye_5417_full.bean.item.FaultCodeItem;
import com.draradex.localmode.deye_5417_full.bean.item.GridConStatus;
import com.draradex.localmode.deye_5417_full.bean.item.GridStatus;
import com.draradex.localmode.deye_5417_full.bean.item.MPPTItem;
import com.draradex.localmode.deye_5417_full.bean.item.OptionRangeEntity;
import com.draradex.localmode.deye_5417_full.bean.item.RegisterEntity;
import com.draradex.localmode.deye_5417_full.bean.item.RelayStatusItem;
import com.draradex.localmode.deye_5417_full.bean.item.VersionItem;
import com.draradex.localmode.deye_5417_full.config.GlobalConfig;
import com.draradex.localmode.deye_5417_full.contract.IRealtimeContract;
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

public final class RealtimeModel {

    /**
     * Asset holding a JSON array of catalogs, each with catalog fields and an "items" array.
     */
    private static final String FILE = "local_deye_5417_realtime.json";
    /**
     * Function code passed into every Wi-Fi read command; BLE commands do not take it.
     */
    private static final String FUNCTION_CODE = "03";

    private final Context mContext;
    private final IRealtimeContract.IModelCallback mModelCallback;

    /**
     * Commands for the catalog being read; the transport callbacks read these fields when a reply
     * arrives, not at send time.
     */
    private List<SendInstructions> mSendCommands;
    private CatalogEntity mCatalog;
    /**
     * Position in mSendCommands of the command whose reply is awaited; matchingRegister uses it to
     * find the address range.
     */
    private int mCommandIndex;

    public RealtimeModel(Context context, IRealtimeContract.IModelCallback modelCallback) {
        mContext = context;
        mModelCallback = modelCallback;
    }

    /**
     * Chooses "zh" only when the app language is exactly "zh", otherwise "en", and sets it on all
     * three entity classes before getResource parses anything.
     */
    private void setLanguage() {
        String languageType = "zh".equals(AppUtils.getLan(mContext)) ? "zh" : "en";
        CatalogEntity.setLanguage(languageType);
        BaseItemEntity.setLanguage(languageType);
        OptionRangeEntity.setLanguage(languageType);
    }

    /**
     * Each catalog gets a 0-based index and an id one higher, so the first catalog has index 0 and
     * id 1. A catalog is added only after all its items parse. On a JSONException the catalogs
     * finished so far are still delivered, because the callback sits in finally.
     */
    public void getResource() {
        setLanguage();
        Gson gson = new Gson();
        List<CatalogEntity> catalogList = new ArrayList<>();
        String text = FileUtils.readTxtFromAssets(mContext, FILE);
        try {
            JSONArray catalogArray = new JSONArray(text);
            int catalogSize = catalogArray.length();
            for (int catalogIndex = 0; catalogIndex < catalogSize; catalogIndex++) {
                JSONObject catalogObject = catalogArray.getJSONObject(catalogIndex);
                // 参数：目录
                String catalogTitleEn = catalogObject.getString("catalogTitle_en");
                CatalogEntity catalogEntity = gson.fromJson(catalogObject.toString(), CatalogEntity.class);
                catalogEntity.setIndex(catalogIndex);
                catalogEntity.setId(catalogIndex + 1);

                JSONArray itemArray = catalogObject.getJSONArray("items");
                int itemSize = itemArray.length();
                List<BaseItemEntity> itemList = new ArrayList<>(itemSize);

                for (int itemIndex = 0; itemIndex < itemSize; itemIndex++) {
                    JSONObject itemObject = itemArray.getJSONObject(itemIndex);
                    // 参数：条目
                    String tag = catalogTitleEn + "/" + itemObject.getString("itemTitle_zh");
                    BaseItemEntity item;
                    switch (tag) {
                        case "Basic Info/设备类型": {
                            item = gson.fromJson(itemObject.toString(), DeviceType.class);
                            break;
                        }
                        case "Basic Info/协议版本":
                        case "Basic Info/硬件版本":
                        case "Basic Info/主控版本":
                        case "Basic Info/液晶版本":
                        case "Basic Info/Lora主节点版本号": {
                            item = gson.fromJson(itemObject.toString(), VersionItem.class);
                            break;
                        }
                        case "Grid/状态": {
                            item = gson.fromJson(itemObject.toString(), GridStatus.class);
                            break;
                        }
                        case "Grid/继电器状态": {
                            item = gson.fromJson(itemObject.toString(), RelayStatusItem.class);
                            break;
                        }
                        case "Battery/电池状态": {
                            item = gson.fromJson(itemObject.toString(), BatteryStatus.class);
                            break;
                        }
                        case "Battery/电池温度": {
                            item = gson.fromJson(itemObject.toString(), BatteryTemperature.class);
                            break;
                        }
                        case "Battery/电池告警信息":
                        case "Inverter/故障信息": {
                            item = gson.fromJson(itemObject.toString(), FaultCodeItem.class);
                            break;
                        }
                        case "Inverter/告警信息": {
                            item = gson.fromJson(itemObject.toString(), ErrorCodeItem.class);
                            break;
                        }
                        case "Inverter/并网状态": {
                            item = gson.fromJson(itemObject.toString(), GridConStatus.class);
                            break;
                        }
                        case "Inverter/MPPT路数": {
                            item = gson.fromJson(itemObject.toString(), MPPTItem.class);
                            break;
                        }
                        default: {
                            item = gson.fromJson(itemObject.toString(), BaseItemEntity.class);
                            break;
                        }
                    }
                    // Same numbering as catalogs: the third item gets index 2 and id 3.
                    item.setIndex(itemIndex);
                    item.setId(itemIndex + 1);
                    itemList.add(item);
                }
                catalogEntity.setItems(itemList);
                catalogList.add(catalogEntity);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        } finally {
            if (mModelCallback != null) {
                mModelCallback.getResource(catalogList);
            }
        }
    }

    /**
     * Passes the catalog's own item list straight through; no device read happens here.
     */
    public void getItemList(CatalogEntity catalog) {
        if (mModelCallback != null) {
            mModelCallback.getItemList(catalog.getItems());
        }
    }

    /**
     * Starts a read cycle. Replacing the fields here means a reply still pending from an earlier
     * cycle would be matched against this catalog and index.
     */
    public void getItemListValues(CatalogEntity catalog) {
        mCatalog = catalog;
        mSendCommands = getCommands(catalog);
        mCommandIndex = 0;
        sendCommand();
    }

    /**
     * Matches either the Chinese or the English title; any other title gives an empty list. Each
     * pair is an inclusive hex address range, so "0016" to "0018" reads three registers. Hex case
     * varies between entries and is passed on as written.
     */
    private List<SendInstructions> getCommands(CatalogEntity catalog) {
        List<SendInstructions> commands = new ArrayList<>();
        switch (catalog.getCatalogTitle()) {
            case "基础信息":
            case "Basic Info": {
                // 基础信息
                commands.add(getInstruction("0000", "000f"));
                commands.add(getInstruction("0011", "0011"));
                commands.add(getInstruction("0016", "0018"));
                commands.add(getInstruction("018B", "018B"));
                break;
            }
            case "逆变器":
            case "Inverter": {
                // 逆变器
                commands.add(getInstruction("0011", "0012"));
                commands.add(getInstruction("0038", "0039"));
                // Register 0012 also lies in the preceding 0011–0012 range, so matchingRegister
                // writes it on both replies and keeps the value from this later one.
                commands.add(getInstruction("0012", "0012"));
                commands.add(getInstruction("03e9", "03e9"));
                commands.add(getInstruction("0427", "042A"));
                commands.add(getInstruction("0439", "0439"));
                break;
            }
            case "电网":
            case "Grid": {
                // 电网
                commands.add(getInstruction("0134", "0134"));
                commands.add(getInstruction("03f7", "0400"));
                commands.add(getInstruction("0414", "0414"));
                commands.add(getInstruction("0436", "043E"));
                commands.add(getInstruction("0441", "0446"));
                break;
            }
            case "电池":
            case "Battery": {
                // 电池
                commands.add(getInstruction("012d", "012d"));
                commands.add(getInstruction("017B", "017B"));
                commands.add(getInstruction("017f", "0182"));
                commands.add(getInstruction("0197", "0197"));
                commands.add(getInstruction("042b", "0435"));
                break;
            }
            case "发电":
            case "PV": {
                // 发电
                commands.add(getInstruction("03ea", "03fd"));
                commands.add(getInstruction("0404", "0405"));
                commands.add(getInstruction("040C", "040C"));

                commands.add(getInstruction("041b", "041e"));
                commands.add(getInstruction("0439", "0439"));
                break;
            }
        }
        return commands;
    }

    /**
     * The transport is checked on each call, so the list holds one command type per cycle. The
     * Wi-Fi command also carries the device serial number and the function code.
     */
    private SendInstructions getInstruction(String startAddress, String endAddress) {
        if (GlobalConfig.getInstance().isBLE()) {
            return new BLESendOfReadCommand(startAddress, endAddress);

        } else {
            return new WifiSendOfReadCommand(DeviceEntity.getInstance().getDeviceSN(), FUNCTION_CODE, startAddress, endAddress);
        }
    }

    /**
     * Sends the command at mCommandIndex; the list must hold at least one command and the index
     * must be within it.
     */
    private void sendCommand() {

        SendInstructions sendCommand = mSendCommands.get(mCommandIndex);
        Log.i("发送数据", sendCommand.toString());
        if (GlobalConfig.getInstance().isBLE()) {
            sendByBLE(sendCommand);
        } else {
            sendByWifi(sendCommand);
        }
    }

    private void sendByBLE(SendInstructions sendCommand) {
        // The BLE path sends the command's text as bytes. The Wi-Fi path converts the same hex
        // text into raw bytes instead.
        byte[] data = sendCommand.toString().getBytes();
        // Write success does nothing and waits for a notify or a timeout. Every other outcome
        // calls matchingRegister and then readNotifyComplete once, which keeps the chain to one
        // step per command.
        BleHelper.getInstance().write(data, new BleCommListener() {
            @Override
            public void onWriteSuccess(byte[] data) {

            }

            @Override
            public void onWriteFailed(int errorCode) {
                matchingRegister(null);
                readNotifyComplete();
            }

            @Override
            public void onNotifySuccess(byte[] data) {
                // The notify payload is treated as text. A reply that fails the check is passed as
                // null, so registers in the range are blanked.
                String value = new String(data);
                Log.i("应答数据", value.toUpperCase());
                if (CommandUtils.isBLEReplyCommandValid(value)) {
                    matchingRegister(new BLEReplyOfReadCommand(value));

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

    private void sendByWifi(final SendInstructions sendCommand) {
        byte[] data = HexConversionUtils.hexToBytes(sendCommand.toString());
        // Both success and fail end in readNotifyComplete, so a Wi-Fi timeout still moves the
        // cycle on to the next command.
        new SocketTask(data, new TaskCallback() {
            @Override
            public void success(String value) {
                Log.i("应答数据", value.toUpperCase());
                WifiReplyOfReadCommand replyCommand;
                // A reply that cannot be parsed counts as a failed read. The return stops
                // readNotifyComplete from running a second time below.
                try {
                    replyCommand = new WifiReplyOfReadCommand(value);
                } catch (Exception e) {
                    matchingRegister(null);
                    readNotifyComplete();
                    return;
                }
                // The check needs the Wi-Fi command type. A BLE command reaching this path is
                // treated as a failed read.
                if (sendCommand instanceof WifiSendOfReadCommand) {
                    if (CommandUtils.isWifiReadReplyCommandValid((WifiSendOfReadCommand) sendCommand, replyCommand)) {
                        matchingRegister(replyCommand);

                    } else {
                        matchingRegister(null);
                    }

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
     * Advances while a later command exists. With five commands, the reply to index 4 triggers
     * allItemsComplete and sends nothing more. It is public, so an outside call also moves the
     * cycle on.
     */
    public void readNotifyComplete() {
        if (mCommandIndex < mSendCommands.size() - 1) {
            mCommandIndex++;
            sendCommand();
        } else {
            if (mModelCallback != null) {
                mModelCallback.allItemsComplete();
            }
        }
    }

    /**
     * For each item, invalidCount starts as the number of registers with empty values. It drops by
     * one for each register in this command's range, whether or not a value arrived. Example: two
     * empty registers, one in range, gives 2-1=1, so nothing is reported. When the other register
     * comes in on a later reply, 1-1=0, so the item is parsed and reported. An item whose
     * registers are all filled and none in range also ends at zero and is reported again.
     */
    private void matchingRegister(ReceiveReadInstructions replyCommand) {
        SendInstructions sendCommand = mSendCommands.get(mCommandIndex);
        for (BaseItemEntity item : mCatalog.getItems()) {
            int invalidCount = 0;
            for (RegisterEntity register : item.getRegisters()) {
                if (TextUtils.isEmpty(register.getValue())) {
                    invalidCount++;
                }
            }

            for (RegisterEntity register : item.getRegisters()) {
                int startAddress = sendCommand.getStartAddress();
                int endAddress = sendCommand.getEndAddress();
                // Register addresses are hex strings, converted as unsigned 16-bit values to
                // compare with the command's numeric range.
                int registerAddress = HexConversionUtils.hexToDec_U16(register.getAddress());
                // 寄存器地址在命令区间之内
                if (registerAddress >= startAddress && registerAddress <= endAddress) {
                    // Offset into the reply values: register 0017 under command 0016–0018 gives
                    // index 1.
                    int valueIndex = registerAddress - startAddress;
                    // A null reply, null values or too short an array stores an empty string. The
                    // register then counts as empty when later replies are matched.
                    if (replyCommand != null && replyCommand.getValues() != null && replyCommand.getValues().length > valueIndex) {
                        register.setValue(replyCommand.getValues()[valueIndex]);
                        Log.i("数据", "参数：" + item.getItemTitle_zh() + "，地址：" + register.getAddress() + "，数据：" + replyCommand.getValues()[valueIndex]);

                    } else {
                        register.setValue("");
                        Log.i("数据", "参数：" + item.getItemTitle_zh() + "，地址：" + register.getAddress() + "，数据：为空");
                    }
                    invalidCount--;
                }

            }

            if (invalidCount == 0) {
                item.parsingValues();
                if (mModelCallback != null) {
                    mModelCallback.getItemValue(item);
                }
            }
        }

        // Runs after every reply, including failed ones. It changes only the view values of the
        // shared last item, and makes no callback for it here.
        if (mCatalog.getCatalogTitle_zh().equals("逆变器") && mCatalog.getItems().size() >= 2) {
            // 首项状态不是故障时，最后一项显示为 --
            BaseItemEntity item = mCatalog.getItems().get(0);
            if (!item.getViewValues().isEmpty()) {
                String value = item.getViewValues().get(0);
                Log.i("数据", "====参数：状态，value：" + value);
                if (value.equals("故障") || value.equals("Fault")) {
                    // 不需要处理
                } else {
                    item = mCatalog.getItems().get(mCatalog.getItems().size() - 1);
                    List<String> list = new ArrayList<>();
                    list.add("--");
                    item.setViewValues(list);
                }
            }
        }
    }

}
