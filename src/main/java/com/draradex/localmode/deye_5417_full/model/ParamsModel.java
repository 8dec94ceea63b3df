/*
 * Loads a JSON catalog of parameter groups from assets, then reads and writes device registers
 * over BLE or a Wi-Fi socket, choosing the link through GlobalConfig, and reports every result
 * through IModelCallback. getResource builds the catalog list. getItemList can run precondition
 * reads whose replies filter a catalog's items. getItemListValues sends a list of read commands
 * one at a time and maps each reply onto item registers by address. setValue sends a single write.
 * The precondition and value reads share mSendCommands and mCommandIndex, so the two sequences
 * must not run at the same time.
 */
package com.draradex.localmode.deye_5417_full.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.draradex.commonutil.apputil.AppUtils;
import com.draradex.localmode.deye_5417_full.R;
import com.draradex.localmode.deye_5417_full.bean.DeviceEntity;
import com.draradex.localmode.deye_5417_full.bean.command.BLE.BLEReplyOfReadCommand;
import com.draradex.localmode.deye_5417_full.bean.command.BLE.BLESendOfReadCommand;
import com.draradex.localmode.deye_5417_full.bean.command.BLE.BLESendOfWriteCommand;
import com.draradex.localmode.deye_5417_full.bean.command.base.ReceiveReadInstructions;
import com.draradex.localmode.deye_5417_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5417_full.bean.command.wifi.WifiReplyOfReadCommand;
import com.draradex.localmode.deye_5417_full.bean.command.wifi.WifiReplyOfWriteCommand;
import com.draradex.localmode.deye_5417_full.bean.command.wifi.WifiSendOfReadCommand;
import com.draradex.localmode.deye_5417_full.bean.command.wifi.WifiSendOfWriteCommand;
import com.draradex.localmode.deye_5417_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5417_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5417_full.bean.item.OptionRangeEntity;
import com.draradex.localmode.deye_5417_full.bean.item.RegisterEntity;
import com.draradex.localmode.deye_5417_full.bean.item.SellingModeTimeItem;
import com.draradex.localmode.deye_5417_full.config.GlobalConfig;
import com.draradex.localmode.deye_5417_full.contract.IParamsContract;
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

public final class ParamsModel {
    /**
     * Used to read the asset file and string resources. readNotifyComplete also casts it to
     * Activity, so multi-command reads require an Activity context.
     */
    private final Context mContext;
    /**
     * Null is checked during resource loading, on the empty-precondition path, when item values
     * are reported and at completion; the reply and write handlers call it without a check.
     */
    private final IParamsContract.IModelCallback mModelCallback;

    public ParamsModel(Context context, IParamsContract.IModelCallback modelCallback) {
        mContext = context;
        mModelCallback = modelCallback;
    }

    private static final String FILE = "local_deye_5417_params.json";
    private static final String TAG = "=";
    /**
     * Function codes passed to the Wi-Fi command constructors: "03" for every read and "10" for
     * every write.
     */
    private static final String FUNCTION_CODE_READ = "03";
    private static final String FUNCTION_CODE_WRITE = "10";


    /**
     * Items whose registers matchingRegister fills; getItemListValues replaces it on each call.
     */
    private List<BaseItemEntity> mItemList;

    /**
     * Current command sequence. getItemList clears and refills it, and getItemListValues replaces
     * it. mCommandIndex points into it and is advanced by both the precondition chain and the read
     * chain.
     */
    private List<SendInstructions> mSendCommands = new ArrayList<>();

    private int mCommandIndex;
    /**
     * Valid replies collected during precondition reads, in send order; needRemoves receives them
     * on the success path.
     */
    private final List<ReceiveReadInstructions> mConditions = new ArrayList<>();

    /**
     * setValue rebuilds this list with exactly one command, so mWriteCommandIndex never goes past
     * 0 in the shown code.
     */
    private List<SendInstructions> mWriteCommands = new ArrayList<>(); // 单项设置-数据指令
    private int mWriteCommandIndex;

    /**
     * Checked only before the next read is scheduled; a reply already in flight is still parsed.
     * getItemListValues does not reset it, so reads stay stopped until setForceStop(false) is
     * called.
     */
    private boolean isForceStop = false; // 停止后续读取

    public void setForceStop(boolean forceStop) {
        this.isForceStop = forceStop;
    }

    private String language;

    // 언어설정
    private void setLanguage() {
        String lan = AppUtils.getLan(mContext);
        // Any app language other than "zh" falls back to "en". The value is pushed into static
        // setters on three entity classes, so every instance of those classes shares it.
        language = "zh".equals(lan) ? "zh" : "en";
        CatalogEntity.setLanguage(language);
        BaseItemEntity.setLanguage(language);
        OptionRangeEntity.setLanguage(language);
    }

    /**
     * Parses the asset into catalogs with their items. If a JSONException occurs midway, the
     * finally block still delivers the catalogs completed so far: for example, if the second
     * catalog lacks "items", the callback receives one catalog.
     */
    public void getResource() {
        setLanguage();

        Gson gson = new Gson();
        List<CatalogEntity> list = new ArrayList<>();
        String json = FileUtils.readTxtFromAssets(mContext, FILE); // Json文件取得
        try {
            // When the asset text is not a JSON array, this throws at once and an empty list is
            // delivered.
            JSONArray resArray = new JSONArray(json);
            int size = resArray.length();
            for (int idx = 0; idx < size; ++idx) {
                JSONObject jsonObj = resArray.getJSONObject(idx);
                // 大标题
                String catalogTitle_zh = jsonObj.getString("catalogTitle_zh");
                CatalogEntity catalogEntity = gson.fromJson(jsonObj.toString(), CatalogEntity.class);
                // Index is zero-based and id one-based, so the third catalog gets index 2 and id
                // 3.
                catalogEntity.setIndex(idx);
                catalogEntity.setId(idx + 1);

                JSONArray itemArray = jsonObj.getJSONArray("items");
                int size2 = itemArray.length();// 소항목 个数
                List<BaseItemEntity> itemList = new ArrayList<>(size2);
                for (int idx2 = 0; idx2 < size2; ++idx2) {
                    JSONObject jsonObj2 = itemArray.getJSONObject(idx2);
                    // 小标题
                    String itemTitle_zh = jsonObj2.getString("itemTitle_zh");

                    // The key joins the Chinese catalog and item titles, so the class chosen does
                    // not depend on the display language. The six listed keys deserialize as
                    // SellingModeTimeItem; every other item deserializes as BaseItemEntity.
                    String key = catalogTitle_zh + "/" + itemTitle_zh;
                    BaseItemEntity itemEntity;
                    switch (key) {
                        case "储能工作模式/卖电模式时间点1":
                        case "储能工作模式/卖电模式时间点2":
                        case "储能工作模式/卖电模式时间点3":
                        case "储能工作模式/卖电模式时间点4":
                        case "储能工作模式/卖电模式时间点5":
                        case "储能工作模式/卖电模式时间点6":
                            itemEntity = gson.fromJson(jsonObj2.toString(), SellingModeTimeItem.class);
                            break;
                        default:
                            itemEntity = gson.fromJson(jsonObj2.toString(), BaseItemEntity.class);
                            break;
                    }
                    // Items use the same numbering within their own catalog: zero-based index,
                    // one-based id.
                    itemEntity.setIndex(idx2);
                    itemEntity.setId(idx2 + 1);
                    itemList.add(itemEntity);
                }

                catalogEntity.setItems(itemList);

                list.add(catalogEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (mModelCallback != null) {
                mModelCallback.getResource(list);
            }
        }
    }

    // region 参数列表(获得小标题)

    public void getItemList(CatalogEntity catalog) {
        // 处理前置数据指令及其他
        mSendCommands.clear();
        // Resets the shared sequence state before setPreconditions has a chance to add commands.
        // With no commands queued, the items are reported without any device traffic.
        mCommandIndex = 0;
        mConditions.clear();
        setPreconditions(catalog);

        if (mSendCommands.isEmpty()) {
            if (mModelCallback != null) {
                // This path hands back the catalog's own item list, while the device paths return
                // filtered copies.
                mModelCallback.getItemList(catalog.getItems());
            }
        } else {
            send(catalog);
        }
    }

    /**
     * 设置前置条件
     */
    private void setPreconditions(CatalogEntity catalog) {
        // In the code as shown, no case adds a command, so mSendCommands stays empty and
        // getItemList takes the direct path.
        switch (catalog.getCatalogTitle_zh()) {
            case "储能工作模式":

                break;
        }
    }

    /**
     * 发送数据
     */
    private void send(CatalogEntity catalog) {
        // Sends the command at the current index. Each valid reply advances the index and calls
        // send again, so commands go out strictly one after another.
        SendInstructions send = mSendCommands.get(mCommandIndex);
        Log.i("前置数据", send.toString());
        if (GlobalConfig.getInstance().isBLE()) {
            sendByBLE(catalog, send);
        } else {
            sendByWifi(catalog, send);
        }
    }

    /**
     * BLE发送
     */
    private void sendByBLE(CatalogEntity catalog, SendInstructions send) {
        // BLE sends the ASCII text of the command string, while the Wi-Fi path converts the same
        // hex string into raw bytes.
        byte[] bytes = send.toString().getBytes();
        BleHelper.getInstance().write(bytes, new BleCommListener() {
            @Override
            public void onWriteSuccess(byte[] bytes) {
            }

            @Override
            public void onWriteFailed(int errNo) {
                // Any failure filters the items with null conditions, as if no reply had arrived,
                // and ends the sequence without sending the remaining commands.
                List<BaseItemEntity> list = new ArrayList<>(catalog.getItems());
                list.removeAll(needRemoves(catalog, null));
                itemListCallback(list);
            }

            @Override
            public void onNotifySuccess(byte[] bytes) {
                String notifyValStr = new String(bytes);
                Log.i("应答数据", notifyValStr.toUpperCase());
                if (CommandUtils.isBLEReplyCommandValid(notifyValStr)) {
                    BLEReplyOfReadCommand receive = new BLEReplyOfReadCommand(notifyValStr);
                    mConditions.add(receive);
                    // With three commands, replies at indexes 0 and 1 send the next command; the
                    // reply at index 2 triggers filtering with all three collected conditions.
                    if (mCommandIndex < mSendCommands.size() - 1) {
                        ++mCommandIndex;
                        send(catalog);
                    } else {
                        List<BaseItemEntity> list = new ArrayList<>(catalog.getItems());
                        list.removeAll(needRemoves(catalog, mConditions));
                        itemListCallback(list);
                    }
                } else {
                    List<BaseItemEntity> list = new ArrayList<>(catalog.getItems());
                    list.removeAll(needRemoves(catalog, null));
                    itemListCallback(list);
                }
            }

            @Override
            public void onNotifyTimeout() {
                Log.i("应答数据", "超时");
                List<BaseItemEntity> list = new ArrayList<>(catalog.getItems());
                list.removeAll(needRemoves(catalog, null));
                itemListCallback(list);
            }
        });
    }

    /**
     * Wifi发送
     */
    private void sendByWifi(CatalogEntity catalog, SendInstructions send) {
        byte[] bytes = HexConversionUtils.hexToBytes(send.toString());
        SocketTask task = new SocketTask(bytes, new TaskCallback() {
            @Override
            public void success(String result) {
                Log.i("应答数据", result.toUpperCase());
                WifiReplyOfReadCommand receive;
                try {
                    // A reply that cannot be parsed is handled like an invalid one: the items are
                    // filtered without conditions.
                    receive = new WifiReplyOfReadCommand(result);
                } catch (Exception e) {
                    List<BaseItemEntity> list = new ArrayList<>(catalog.getItems());
                    list.removeAll(needRemoves(catalog, null));
                    mModelCallback.getItemList(list);
                    return;
                }
                // A reply counts only when the sent command is a Wi-Fi read command and
                // CommandUtils matches the reply against it.
                if (send instanceof WifiSendOfReadCommand && CommandUtils.isWifiReadReplyCommandValid((WifiSendOfReadCommand) send, receive)) {
                    mConditions.add(receive);
                    if (mCommandIndex < mSendCommands.size() - 1) {
                        ++mCommandIndex;
                        send(catalog);
                    } else {
                        List<BaseItemEntity> list = new ArrayList<>(catalog.getItems());
                        list.removeAll(needRemoves(catalog, mConditions));
                        mModelCallback.getItemList(list);
                    }
                } else {
                    List<BaseItemEntity> list = new ArrayList<>(catalog.getItems());
                    list.removeAll(needRemoves(catalog, null));
                    mModelCallback.getItemList(list);
                }
            }

            @Override
            public void fail() {
                Log.i("应答数据", "超时");
                List<BaseItemEntity> list = new ArrayList<>(catalog.getItems());
                list.removeAll(needRemoves(catalog, null));
                mModelCallback.getItemList(list);
            }
        });
        // Starts the socket task; its callback runs later, after this method has returned.
        task.execute();
    }

    /**
     * 回调项目列表
     */
    private void itemListCallback(List<BaseItemEntity> list) {
        // Used only by the BLE precondition path; the Wi-Fi path calls mModelCallback.getItemList
        // directly.
        mModelCallback.getItemList(list);
    }

    /**
     * 需要移除的项目
     */
    private List<BaseItemEntity> needRemoves(CatalogEntity catalog, List<ReceiveReadInstructions> conditions) {
        List<BaseItemEntity> items = catalog.getItems();

        // 条件（应答信息）的解析值列表
        List<Integer> list = new ArrayList<>();
        if (conditions != null && conditions.size() > 0) {
            for (ReceiveReadInstructions receive : conditions) {
                // Only the first value of each reply is used, converted by
                // HexConversionUtils.hexToDec_U16, so each condition becomes one integer in reply
                // order.
                list.add(HexConversionUtils.hexToDec_U16(receive.getValues()[0]));
            }
        }

        String catalogTitle_zh = catalog.getCatalogTitle_zh();
        // Matches on the Chinese title only. Every other catalog gets an empty removal list, so
        // removeAll leaves its items unchanged.
        switch (catalogTitle_zh) {
            case "储能工作模式": // 系统工作模式
                return systemWorkModeRemoveItems(items, list);
        }
        return new ArrayList<>();
    }

    /**
     * 系统工作模式需要移除的项目
     */
    private List<BaseItemEntity> systemWorkModeRemoveItems(List<BaseItemEntity> items, List<Integer> conditions) {
        List<BaseItemEntity> removeList = new ArrayList<>();
        // -1 stands for "no reply value". The returned list is empty, so no item is removed.
        int mode = conditions.size() > 0 ? conditions.get(0) : -1;

        return removeList;
    }

    // endregion

    // region 单项值的选择获取

    /**
     * 添加到发送的指令序列并发送
     */
    public void getItemListValues(CatalogEntity catalog, List<BaseItemEntity> list) {
        // Starts a full value read for the given items. The catalog title picks the register
        // ranges, and the sequence restarts from index 0.
        mItemList = list;
        // 指令序列
        mSendCommands = getCommands(catalog);
        // 命令索引
        mCommandIndex = 0;
        // 读取
        read();
    }

    /**
     * Get Send command
     */
    private List<SendInstructions> getCommands(CatalogEntity catalog) {
        List<SendInstructions> list = new ArrayList<>();
        // Switches on the localized title, so both the Chinese and English forms are listed.
        // read() takes element 0, so the catalog must match one of these cases or the list is
        // empty.
        switch (catalog.getCatalogTitle()) {
            case "电网设置":
            case "Grid Setting":
                list.add(getInstruction("0038", "003A"));
                list.add(getInstruction("0134", "0134"));
                break;

            case "电池设置":
            case "Battery Setting":
                // Over BLE the battery range is split into five smaller reads, for example 0138 to
                // 0139 covering two registers. Over Wi-Fi, 012D to 0141 is read in one command.
                if (GlobalConfig.getInstance().isBLE()) {
                    list.add(getInstruction("012D", "012D"));
                    list.add(getInstruction("0133", "0133"));
                    list.add(getInstruction("0138", "0139"));
                    list.add(getInstruction("013C", "013C"));
                    list.add(getInstruction("013F", "0141"));
                } else {
                    list.add(getInstruction("012D", "0141"));
                }
                break;

            case "系统设置":
            case "System Setting":
                list.add(getInstruction("0015", "0018"));
                list.add(getInstruction("012C", "012C"));
                list.add(getInstruction("014E", "014E"));
                list.add(getInstruction("016f", "016f"));
                break;

            case "储能工作模式":
            case "System Work Mode":
                list.add(getInstruction("0147", "014D"));
                list.add(getInstruction("0170", "0170"));
                list.add(getInstruction("0189", "018A"));
                list.add(getInstruction("012D", "012D"));
                list.add(getInstruction("014F", "016D"));
                break;
        }
        return list;
    }

    /**
     * Builds a read command for the active link. The Wi-Fi form also carries the device serial
     * number and function code "03".
     */
    private SendInstructions getInstruction(String beginAddr, String endAddr) {
        if (GlobalConfig.getInstance().isBLE()) {
            return new BLESendOfReadCommand(beginAddr, endAddr);
        } else {
            return new WifiSendOfReadCommand(DeviceEntity.getInstance().getDeviceSN(), FUNCTION_CODE_READ, beginAddr, endAddr);
        }
    }

    /**
     * Write counterpart of getInstruction, with function code "10" on Wi-Fi.
     */
    private SendInstructions getWriteInstruction(String beginAddr, String endAddr, String value) {
        if (GlobalConfig.getInstance().isBLE()) {
            return new BLESendOfWriteCommand(beginAddr, endAddr, value);
        } else {
            return new WifiSendOfWriteCommand(DeviceEntity.getInstance().getDeviceSN(), FUNCTION_CODE_WRITE, beginAddr, endAddr, value);
        }
    }

    /**
     * 读取
     */
    private void read() {
        // Requires mCommandIndex to be within mSendCommands; readNotifyComplete keeps it there by
        // advancing only while it is below the last index.
        SendInstructions send = mSendCommands.get(mCommandIndex);
        Log.i("发送数据", send.toString());
        if (GlobalConfig.getInstance().isBLE()) {
            readByBLE(send);
        } else {
            readByWifi(send);
        }
    }

    /**
     * BLE读取
     */
    private void readByBLE(SendInstructions send) {
        byte[] bytes = send.toString().getBytes();
        BleHelper.getInstance().write(bytes, new BleCommListener() {
            @Override
            public void onWriteSuccess(byte[] bytes) {
            }

            @Override
            public void onWriteFailed(int errNo) {
                // A failed BLE write blanks the registers in the current range and moves on, so
                // one failure does not end the read sequence.
                matchingRegister(null);
                readNotifyComplete();
            }

            @Override
            public void onNotifySuccess(byte[] bytes) {
                String notifyValStr = new String(bytes);
                Log.i("应答数据", notifyValStr.toUpperCase());
                if (CommandUtils.isBLEReplyCommandValid(notifyValStr)) {
                    matchingRegister(new BLEReplyOfReadCommand(notifyValStr));
                } else {
                    matchingRegister(null);
                }
                // Every outcome runs matchingRegister and then readNotifyComplete, so each command
                // advances the sequence exactly once.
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

    /**
     * Wifi读取
     */
    private void readByWifi(SendInstructions send) {
        byte[] bytes = HexConversionUtils.hexToBytes(send.toString());
        SocketTask task = new SocketTask(bytes, new TaskCallback() {
            @Override
            public void success(String result) {
                Log.i("应答数据", result.toUpperCase());
                WifiReplyOfReadCommand receive;
                try {
                    receive = new WifiReplyOfReadCommand(result);
                } catch (Exception e) {
                    // A parse failure blanks the current range, like an invalid reply, and the
                    // sequence continues.
                    matchingRegister(null);
                    readNotifyComplete();
                    return;
                }
                if (send instanceof WifiSendOfReadCommand && CommandUtils.isWifiReadReplyCommandValid((WifiSendOfReadCommand) send, receive)) {
                    matchingRegister(receive);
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
        });
        task.execute();
    }

    /**
     * 读取通知完成
     */
    private void readNotifyComplete() {
        // With four commands, indexes 0 to 2 schedule the next read and index 3 reports
        // allItemsComplete. When force stop is set, the index still advances but nothing is sent
        // and completion is never reported.
        Log.e("数据==readNotifyComplete:" + hashCode(), "totalSize:" + mSendCommands.size() + "   mCommandIndex:" + mCommandIndex);
        if (mCommandIndex < mSendCommands.size() - 1) {
            ++mCommandIndex;
            if (!isForceStop) {
                // 延迟100毫秒读取下一条指令
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) mContext).runOnUiThread(new Runnable() {   //切换到主线程
                            @Override
                            public void run() {
                                read();
                            }
                        });
                    }
                }, 100);

            }
        } else {
            if (mModelCallback != null) {
                mModelCallback.allItemsComplete();
            }
        }
    }

    /**
     * 注册匹配-接收信息解析
     */
    private void matchingRegister(ReceiveReadInstructions receive) {
        // Every register whose address lies within the current command's range takes the reply
        // value at address minus start. For example, with command 0147 to 014D, register 0149 gets
        // values[2]. A null or too-short reply sets an empty string instead.
        SendInstructions send = mSendCommands.get(mCommandIndex);
        for (BaseItemEntity item : mItemList) {
            // size starts at the item's register count on every call, so an item is parsed and
            // reported only when all of its registers fall within this one command's range.
            int size = item.getRegisters().size();
            for (RegisterEntity register : item.getRegisters()) {
                int begin = send.getStartAddress();
                int end = send.getEndAddress();
                int address = HexConversionUtils.hexToDec_U16(register.getAddress());
                if (address >= begin && address <= end) {
                    int index = address - begin;
                    if (receive != null && receive.getValues() != null && receive.getValues().length > index) {
                        register.setValue(receive.getValues()[index]);
                        Log.i("数据", "参数：" + item.getItemTitle_zh() + "，地址：" + register.getAddress() + "，数据：" + receive.getValues()[index]);
                    } else {
                        register.setValue("");
                        Log.i("数据", "参数：" + item.getItemTitle_zh() + "，地址：" + register.getAddress() + "，数据：为空");
                    }
                    --size;
                }
            }
            if (size == 0) {
                // parsingValues runs only after every register of the item has been assigned,
                // including empty strings, so it always sees a full set.
                item.parsingValues();
                if (mModelCallback != null) {
                    mModelCallback.getItemValue(item);
                }
            }
        }
    }

    // endregion

    // region 单项设定

    public void setValue(BaseItemEntity item, String value) {
        // Builds one write spanning the item's first to last register address, with the value
        // passed through unchanged. The register list must not be empty.
        mWriteCommands.clear();
        mWriteCommandIndex = 0;
        mWriteCommands.add(getWriteInstruction(
                item.getRegisters().get(0).getAddress(),
                item.getRegisters().get(item.getRegisters().size() - 1).getAddress(),
                value));
        write();
    }

    /**
     * 发送
     */
    private void write() {
        // Uses the same one-at-a-time pattern as read(), with its own list and index so that
        // writes do not disturb a read sequence.
        SendInstructions send = mWriteCommands.get(mWriteCommandIndex);
        Log.i("发送数据", send.toString());
        if (GlobalConfig.getInstance().isBLE()) {
            writeByBLE(send);
        } else {
            writeByWifi(send);
        }
    }

    /**
     * BLE发送
     */
    private void writeByBLE(SendInstructions send) {
        BleHelper.getInstance().write(send.toString().getBytes(), new BleCommListener() {
            @Override
            public void onWriteSuccess(byte[] bytes) {
            }

            @Override
            public void onWriteFailed(int errNo) {
                // BLE uses three separate messages: write error, an invalid reply (write failed)
                // and reply timeout.
                mModelCallback.writeFailed(mContext.getString(R.string.local_deye_5417_write_error));  // 写失败。
            }

            @Override
            public void onNotifySuccess(byte[] bytes) {
                String notifyValStr = new String(bytes);
                Log.i("应答数据", notifyValStr.toUpperCase());
                if (CommandUtils.isBLEReplyCommandValid(notifyValStr)) {
                    if (mWriteCommandIndex < mWriteCommands.size() - 1) {
                        ++mWriteCommandIndex;
                        write();
                    } else {
                        mModelCallback.writeSuccess();
                    }
                } else {
                    // A reply that fails the BLE validity check reports the write_failed message
                    // and leaves any remaining write commands unsent.
                    mModelCallback.writeFailed(mContext.getString(R.string.local_deye_5417_write_failed));
                }
            }

            @Override
            public void onNotifyTimeout() {
                Log.i("应答数据", "超时");
                mModelCallback.writeFailed(mContext.getString(R.string.local_deye_5417_error_reply_timeout));
            }
        });
    }

    /**
     * Wifi发送
     */
    private void writeByWifi(SendInstructions instruction) {
        byte[] bytes = HexConversionUtils.hexToBytes(instruction.toString());
        SocketTask task = new SocketTask(bytes, new TaskCallback() {
            @Override
            public void success(String result) {
                Log.i("应答数据", result.toUpperCase());
                WifiReplyOfWriteCommand receive;
                try {
                    receive = new WifiReplyOfWriteCommand(result);
                } catch (Exception e) {
                    // Parse failures and mismatched replies both go through fail(), which reports
                    // the same write_error message as a socket failure.
                    fail();
                    return;
                }
                if (instruction instanceof WifiSendOfWriteCommand && CommandUtils.isWifiWriteReplyCommandValid((WifiSendOfWriteCommand) instruction, receive)) {
                    if (mWriteCommandIndex < mWriteCommands.size() - 1) {
                        ++mWriteCommandIndex;
                        write();
                    } else {
                        mModelCallback.writeSuccess();
                    }
                } else {
                    fail();
                }
            }

            @Override
            public void fail() {
                Log.i("应答数据", "超时");
                mModelCallback.writeFailed(mContext.getString(R.string.local_deye_5417_write_error));
            }
        });
        // Runs the socket exchange asynchronously; writeSuccess or writeFailed arrives through the
        // callback.
        task.execute();
    }

    // endregion

}
