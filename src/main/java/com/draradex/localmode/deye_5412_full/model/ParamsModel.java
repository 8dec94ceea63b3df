/*
 * Loads the parameter catalog tree from a JSON asset into typed item entities, then drives device
 * traffic for one catalog at a time over BLE or Wifi, chosen per call from GlobalConfig. For a
 * catalog, getItemList first sends single-register precondition reads one after another and uses
 * the first value of each reply to hide items that do not apply. getItemListValues then reads
 * register ranges in sequence with 500 ms gaps and maps each reply onto the displayed items'
 * registers by address offset, reporting each item once its registers are filled. setValue builds
 * one or two write commands and sends them in order. The precondition and value reads share
 * mSendCommands and mCommandIndex, so one flow must finish before the other starts.
 */
package com.draradex.localmode.deye_5412_full.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.draradex.localmode.deye_5412_full.R;
import com.draradex.localmode.deye_5412_full.bean.DeviceEntity;
import com.draradex.localmode.deye_5412_full.bean.command.BLE.BLEReplyOfReadCommand;
import com.draradex.localmode.deye_5412_full.bean.command.BLE.BLESendOfReadCommand;
import com.draradex.localmode.deye_5412_full.bean.command.BLE.BLESendOfWriteCommand;
import com.draradex.localmode.deye_5412_full.bean.command.base.ReceiveReadInstructions;
import com.draradex.localmode.deye_5412_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5412_full.bean.command.wifi.WifiReplyOfReadCommand;
import com.draradex.localmode.deye_5412_full.bean.command.wifi.WifiReplyOfWriteCommand;
import com.draradex.localmode.deye_5412_full.bean.command.wifi.WifiSendOfReadCommand;
import com.draradex.localmode.deye_5412_full.bean.command.wifi.WifiSendOfWriteCommand;
import com.draradex.localmode.deye_5412_full.bean.item.AMPMItem;
import com.draradex.localmode.deye_5412_full.bean.item.AutoDimItem;
import com.draradex.localmode.deye_5412_full.bean.item.BEEPItem;
import com.draradex.localmode.deye_5412_full.bean.item.BMSStop;
import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.BattTypeItem;
import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5412_full.bean.item.DRMItem;
import com.draradex.localmode.deye_5412_full.bean.item.EnergyPatternItem;
import com.draradex.localmode.deye_5412_full.bean.item.EquipmentMode;
import com.draradex.localmode.deye_5412_full.bean.item.FWItem;
import com.draradex.localmode.deye_5412_full.bean.item.GenChargeItem;
import com.draradex.localmode.deye_5412_full.bean.item.GenPeakShavingItem;
import com.draradex.localmode.deye_5412_full.bean.item.GenSignalItem;
import com.draradex.localmode.deye_5412_full.bean.item.GridAlwaysOnItem;
import com.draradex.localmode.deye_5412_full.bean.item.GridChargeItem;
import com.draradex.localmode.deye_5412_full.bean.item.GridPeakShavingItem;
import com.draradex.localmode.deye_5412_full.bean.item.GridSignalItem;
import com.draradex.localmode.deye_5412_full.bean.item.GridVoltageLevelsItem;
import com.draradex.localmode.deye_5412_full.bean.item.MIItem;
import com.draradex.localmode.deye_5412_full.bean.item.ModbusSN;
import com.draradex.localmode.deye_5412_full.bean.item.OptionRangeEntity;
import com.draradex.localmode.deye_5412_full.bean.item.Parallel;
import com.draradex.localmode.deye_5412_full.bean.item.RegisterEntity;
import com.draradex.localmode.deye_5412_full.bean.item.SellingModeTimeItem;
import com.draradex.localmode.deye_5412_full.bean.item.SingleIslandModeItem;
import com.draradex.localmode.deye_5412_full.bean.item.TimeOfUseItem;
import com.draradex.localmode.deye_5412_full.bean.item.TimeSyncsItem;
import com.draradex.localmode.deye_5412_full.config.GlobalConfig;
import com.draradex.localmode.deye_5412_full.contract.IParamsContract;
import com.draradex.localmode.deye_5412_full.task.SocketTask;
import com.draradex.localmode.deye_5412_full.task.TaskCallback;
import com.draradex.localmode.deye_5412_full.util.CommandUtils;
import com.draradex.localmode.deye_5412_full.util.FileUtils;
import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;
import com.draradex.localmode.deye_5412_full.util.LanUtils;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.listener.BleCommListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps mutable command queues, indexes and condition replies as instance fields, and each
 * asynchronous reply moves the flow on by calling the next send from inside its callback.
 */
public final class ParamsModel {

    private static final String TAG = "=";
    /**
     * 读取参数配置文件
     */
    private static final String FILE = "local_deye_5412_params.json";
    /**
     * 功能码 - 读
     */
    private static final String FUNCTION_CODE_READ = "03";
    /**
     * 功能码 - 写
     */
    private static final String FUNCTION_CODE_WRITE = "10";
    /**
     * Android组件Context
     */
    private final Context mContext;
    /**
     * 指令列表
     */
    private List<SendInstructions> mSendCommands;
    /**
     * 设置指令列表
     */
    private List<SendInstructions> mWriteCommands;

    /**
     * 指令索引
     */
    private int mCommandIndex;
    /**
     * 设置指令索引
     */
    private int mWriteCommandIndex;
    /**
     * 每个指令可能需要的前置指令条件
     */
    private final List<ReceiveReadInstructions> mConditions;

    /**
     * 贴标语言目录，目录项，单位
     */
    private String language;

    /**
     * Receives every result this model produces: the catalog list, the filtered item list,
     * per-item values, the end of a value read and the outcome of a write.
     */
    private final IParamsContract.IModelCallback mModelCallback;
    /**
     * 项目列表
     */
    private List<BaseItemEntity> mItemList;

    /**
     * The lists start empty, and mItemList stays null until getItemListValues sets it, so value
     * matching must not run before that call. mContext is later cast to Activity when a value read
     * has more than one command, so it must be an Activity for that flow.
     */
    public ParamsModel(Context context, IParamsContract.IModelCallback modelCallback) {
        mSendCommands = new ArrayList<>();
        mWriteCommands = new ArrayList<>();
        mConditions = new ArrayList<>();
        mContext = context;
        mModelCallback = modelCallback;
    }

    /**
     * 设置语言
     */
    private void setLanguage() {
        // Only "zh" and "ja" are kept as they are; any other language code, for example "fr",
        // falls through to "en".
        String result = LanUtils.getLan(mContext);
        if (!"zh".equals(result)) {
            result = LanUtils.getLan(mContext);
            if (!"ja".equals(result)) {
                result = "en";
            } else {
                result = "ja";
            }
        } else {
            result = "zh";
        }
        // The chosen code is stored here for the unit override in getResource and pushed through
        // the static setters of the three entity classes, so every catalog, item and option shares
        // one language.
        language = result;
        // Must run before parsing, because the entities read these static languages when they are
        // displayed.
        CatalogEntity.setLanguage(result);
        BaseItemEntity.setLanguage(result);
        OptionRangeEntity.setLanguage(result);
    }


    /**
     * 读取本地资源文件
     */
    public void getResource() {

        // 贴标语言目录，目录项，单位
        setLanguage();

        // One Gson instance is reused for every catalog and item in the file.
        Gson gson = new Gson();

        //目录列表
        List<CatalogEntity> catalogList = new ArrayList<>();

        // 读取本地文件
        String paramsString = FileUtils.readTxtFromAssets(mContext, FILE);

        // Any JSONException stops the whole parse. A catalog is added only after all its items are
        // parsed, so if the third catalog has a bad item, only the first two catalogs are
        // delivered.
        try {
            JSONArray jsonArray = new JSONArray(paramsString);

            //目录循环
            int catalogSize = jsonArray.length();
            for (int i = 0; i < catalogSize; i++) {

                JSONObject catalogJSON = jsonArray.getJSONObject(i);

                // The Chinese title is always used as the lookup key, whatever display language
                // setLanguage picked.
                String catalogTitleZh = catalogJSON.getString("catalogTitle_zh");

                // The whole catalog object, items included, is mapped onto CatalogEntity; its
                // items are then replaced by the typed list built below.
                CatalogEntity catalogEntity = gson.fromJson(catalogJSON.toString(), CatalogEntity.class);

                //目录索引初始化
                catalogEntity.setIndex(i);
                // Index is the zero-based position and id is one more, so the first catalog gets
                // index 0 and id 1.
                catalogEntity.setId(i + 1);

                // A missing "items" array throws and ends the parse for this and all later
                // catalogs.
                JSONArray itemJSONArray = catalogJSON.getJSONArray("items");

                //项目列表
                List<BaseItemEntity> itemList = new ArrayList<>(itemJSONArray.length());

                // Items are parsed in file order, and that order matters later because the remove
                // methods pick items by list position.
                int itemSize = itemJSONArray.length();
                for (int j = 0; j < itemSize; j++) {

                    JSONObject objJSON = itemJSONArray.getJSONObject(j);
                    // getString throws when "itemTitle_zh" is missing, which also aborts the
                    // parse.
                    String itemTitleZh = objJSON.getString("itemTitle_zh");

                    BaseItemEntity itemEntity;

                    //根据父目录名称和子项目名称获取对应的详情实体类
                    switch (catalogTitleZh + "/" + itemTitleZh) {
                        case "电池设置/电池充电类型":
                            itemEntity = gson.fromJson(objJSON.toString(), BattTypeItem.class);
                            break;
                        case "电池设置/电网信号":
                            itemEntity = gson.fromJson(objJSON.toString(), GridSignalItem.class);
                            break;
                        case "电池设置/发电机信号":
                            itemEntity = gson.fromJson(objJSON.toString(), GenSignalItem.class);
                            break;
                        case "储能机工作模式/削峰填谷使能":
                            itemEntity = gson.fromJson(objJSON.toString(), TimeOfUseItem.class);
                            break;
                        case "储能机工作模式/能量管理模式":
                            itemEntity = gson.fromJson(objJSON.toString(), EnergyPatternItem.class);
                            break;
                        // All six selling time points share one entity class; their differences
                        // come only from their JSON content.
                        case "储能机工作模式/卖电模式时间点1":
                        case "储能机工作模式/卖电模式时间点2":
                        case "储能机工作模式/卖电模式时间点3":
                        case "储能机工作模式/卖电模式时间点4":
                        case "储能机工作模式/卖电模式时间点5":
                        case "储能机工作模式/卖电模式时间点6":
                            itemEntity = gson.fromJson(objJSON.toString(), SellingModeTimeItem.class);
                            break;
                        case "储能机工作模式/时间点1电网充电使能":
                        case "储能机工作模式/时间点2电网充电使能":
                        case "储能机工作模式/时间点3电网充电使能":
                        case "储能机工作模式/时间点4电网充电使能":
                        case "储能机工作模式/时间点5电网充电使能":
                        case "储能机工作模式/时间点6电网充电使能":
                            itemEntity = gson.fromJson(objJSON.toString(), GridChargeItem.class);
                            break;
                        // These keys hold a space between the time point and the rest of the
                        // title, so the JSON titles must match them exactly, space included.
                        case "储能机工作模式/时间点1 发电机充电使能":
                        case "储能机工作模式/时间点2 发电机充电使能":
                        case "储能机工作模式/时间点3 发电机充电使能":
                        case "储能机工作模式/时间点4 发电机充电使能":
                        case "储能机工作模式/时间点5 发电机充电使能":
                        case "储能机工作模式/时间点6 发电机充电使能":
                            itemEntity = gson.fromJson(objJSON.toString(), GenChargeItem.class);
                            break;
                        case "电网设置/电网电压等级":
                            itemEntity = gson.fromJson(objJSON.toString(), GridVoltageLevelsItem.class);
                            break;
                        case "电网设置-F(W)/频率-有功参数模式使能":
                            itemEntity = gson.fromJson(objJSON.toString(), FWItem.class);
                            break;
                        case "SmartLoad设置/微逆输出到电网切断":
                            itemEntity = gson.fromJson(objJSON.toString(), MIItem.class);
                            break;
                        case "SmartLoad设置/电网始终打开":
                            itemEntity = gson.fromJson(objJSON.toString(), GridAlwaysOnItem.class);
                            break;
                        case "基础设置/AM/PM":
                            itemEntity = gson.fromJson(objJSON.toString(), AMPMItem.class);
                            break;
                        case "基础设置/自动亮度":
                            itemEntity = gson.fromJson(objJSON.toString(), AutoDimItem.class);
                            break;
                        case "基础设置/时间校准":
                            itemEntity = gson.fromJson(objJSON.toString(), TimeSyncsItem.class);
                            break;
                        case "基础设置/蜂鸣器":
                            itemEntity = gson.fromJson(objJSON.toString(), BEEPItem.class);
                            break;
                        case "高级功能/发电机调峰":
                            itemEntity = gson.fromJson(objJSON.toString(), GenPeakShavingItem.class);
                            break;
                        case "高级功能/电网调峰":
                            itemEntity = gson.fromJson(objJSON.toString(), GridPeakShavingItem.class);
                            break;
                        case "高级功能/BMS通讯故障停止":
                            itemEntity = gson.fromJson(objJSON.toString(), BMSStop.class);
                            break;
                        case "高级功能/并联功能":
                            itemEntity = gson.fromJson(objJSON.toString(), Parallel.class);
                            break;
                        case "高级功能/设备模式":
                            itemEntity = gson.fromJson(objJSON.toString(), EquipmentMode.class);
                            break;
                        case "高级功能/Modbus 序列号":
                            itemEntity = gson.fromJson(objJSON.toString(), ModbusSN.class);
                            break;
                        case "高级功能/DRM":
                            itemEntity = gson.fromJson(objJSON.toString(), DRMItem.class);
                            break;
                        case "高级功能/Signal Island Mode":
                            itemEntity = gson.fromJson(objJSON.toString(), SingleIslandModeItem.class);
                            break;
                        // Items not named above use the plain base entity, which parses values in
                        // the generic way.
                        default:
                            itemEntity = gson.fromJson(objJSON.toString(), BaseItemEntity.class);
                            //单位存在一个参数改两个单位的情况
                            if (catalogTitleZh.equals("电池设置")) {
                                if (("均衡充几天执行一次".equals(itemTitleZh) || "均衡充执行时间".equals(itemTitleZh)) && "zh".equals(language)) {
                                    itemEntity.setUnit("均衡充几天执行一次".equals(itemTitleZh) ? "天" : "小时");
                                }
                            }
                            break;
                    }

                    // Same index and id scheme as catalogs, counted within the parent catalog.
                    itemEntity.setIndex(j);
                    itemEntity.setId(j + 1);

                    itemList.add(itemEntity);
                }
                // The typed list replaces the items Gson built at the catalog level.
                catalogEntity.setItems(itemList);
                catalogList.add(catalogEntity);
            }
        } catch (JSONException e) {
            // The error is only logged; the caller still gets a list in the finally block.
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the caller always receives a list, which is
            // empty if the first catalog already failed.
            if (mModelCallback != null) {
                mModelCallback.getResource(catalogList);
            }
        }
    }

    /**
     * 获取UI界面显示的项目列表
     *
     * @param catalogEntity 目录
     */
    public void getItemList(CatalogEntity catalogEntity) {

        // Drops any previous queue and restarts at index 0, since this flow shares the queue with
        // the value read.
        mSendCommands.clear();
        mCommandIndex = 0;

        // Cleared so replies from an earlier catalog cannot reach this catalog's filtering.
        mConditions.clear();

        //根据参数设置每个目录前置指令
        setPreconditions(catalogEntity);

        // Catalogs with no precondition reads get their full item list at once, with nothing
        // removed.
        if (mSendCommands.size() == 0) {
            if (mModelCallback != null) {
                mModelCallback.getItemList(catalogEntity.getItems());
            }
        } else {
            // Starts the chain at index 0; each reply callback sends the next command until the
            // list is used up or something fails.
            send(catalogEntity);
        }
    }

    /**
     * Each precondition reads exactly one register (start equals end), so the first value of its
     * reply is the only one used. The order is fixed because the remove methods read values by
     * position: for the battery catalog, values.get(0) comes from the first command and
     * values.get(3) from the fourth. Catalogs not listed add nothing.
     */
    private void setPreconditions(CatalogEntity catalogEntity) {

        switch (catalogEntity.getCatalogTitle_zh()) {
            case "电池设置":
                mSendCommands.add(getInstruction("0062", "0062"));
                mSendCommands.add(getInstruction("006F", "006F"));
                mSendCommands.add(getInstruction("0081", "0081"));
                mSendCommands.add(getInstruction("0082", "0082"));

                break;
            case "SmartLoad设置":
                mSendCommands.add(getInstruction("0062", "0062"));
                mSendCommands.add(getInstruction("006F", "006F"));
                mSendCommands.add(getInstruction("0085", "0085"));
                break;
            case "储能机工作模式":
                mSendCommands.add(getInstruction("0062", "0062"));
                mSendCommands.add(getInstruction("006F", "006F"));
                mSendCommands.add(getInstruction("008E", "008E"));
                mSendCommands.add(getInstruction("0092", "0092"));
                mSendCommands.add(getInstruction("001d", "001d"));
                mSendCommands.add(getInstruction("0021", "0021"));
                mSendCommands.add(getInstruction("0017", "0017"));
                break;

        }
    }

    /**
     * 前置发送
     *
     * @param catalogEntity 目录项
     */
    private void send(final CatalogEntity catalogEntity) {
        //发送指令
        final SendInstructions sendCommand = mSendCommands.get(mCommandIndex);

        // mCommandIndex must point inside mSendCommands; getItemList only reaches here when the
        // list is not empty, and the callbacks only advance the index while it is below the last
        // position.
        Log.i("前置数据", sendCommand.toString());

        // BLE模式
        if (GlobalConfig.getInstance().isBLE()) {
            sendByBLE(catalogEntity, sendCommand);
        }
        // Wifi模式
        else {
            sendByWifi(catalogEntity, sendCommand);
        }
    }

    /**
     * BLE sends the command's string form as text bytes, whereas Wifi turns the same hex string
     * into binary bytes.
     */
    private void sendByBLE(final CatalogEntity catalogEntity, final SendInstructions sendCommand) {

        //发送指令
        byte[] bytes = sendCommand.toString().getBytes();

        // 指令发送
        BleHelper.getInstance().write(bytes, new BleCommListener() {

            // Nothing happens on write success; the result arrives through onNotifySuccess or
            // onNotifyTimeout.
            @Override
            public void onWriteSuccess(byte[] bytes) {


            }

            // A failed write stops the chain and filters with null conditions. needRemoves then
            // sees no values, and for the three catalogs with preconditions every conditional item
            // is removed.
            @Override
            public void onWriteFailed(int i) {

                // Works on a copy so the catalog's own item list stays whole for later calls.
                List<BaseItemEntity> itemList = new ArrayList<>(catalogEntity.getItems());
                itemList.removeAll(needRemoves(catalogEntity, null));
                itemListCallback(itemList);

            }

            @Override
            public void onNotifySuccess(byte[] bytes) {

                String result = new String(bytes);

                Log.i("应答数据", result.toUpperCase());
                // A valid reply is appended, so mConditions stays in step with the command order
                // that the remove methods expect.
                if (CommandUtils.isBLEReplyCommandValid(result)) {
                    mConditions.add(new BLEReplyOfReadCommand(result));
                    // The next precondition is sent only after this reply, which keeps one request
                    // in flight at a time.
                    if (mCommandIndex < mSendCommands.size() - 1) {  //此目录里前置指令若未发完，则继续发送
                        mCommandIndex++;
                        send(catalogEntity);
                    } else {
                        //根据reply数据，获取catalogEntity里需要移除的项目
                        // 原因： reply 数据会影响需要显示的项目列表
                        List<BaseItemEntity> itemList = new ArrayList<>(catalogEntity.getItems());
                        // This point is reached only when every precondition has replied, so the
                        // remove methods get a full value list.
                        itemList.removeAll(needRemoves(catalogEntity, mConditions));
                        itemListCallback(itemList);
                    }
                } else {
                    // An invalid reply ends the chain; the values gathered so far are dropped and
                    // the empty-values filter is used.
                    List<BaseItemEntity> itemList = new ArrayList<>(catalogEntity.getItems());
                    //根据reply数据，获取catalogEntity里需要移除的项目
                    // 原因： reply 数据会影响需要显示的项目列表
                    itemList.removeAll(needRemoves(catalogEntity, null));
                    itemListCallback(itemList);
                }

            }

            @Override
            public void onNotifyTimeout() {

                Log.i("应答数据", "超时");

                // A timeout behaves like a failed write: no more commands are sent and every
                // conditional item is hidden.
                List<BaseItemEntity> signalList = new ArrayList<>(catalogEntity.getItems());
                signalList.removeAll(needRemoves(catalogEntity, null));
                itemListCallback(signalList);

            }
        });
    }

    private void sendByWifi(final CatalogEntity catalogEntity, final SendInstructions sendCommand) {

        // The hex text is turned into binary bytes before it goes on the socket.
        byte[] bytes = HexConversionUtils.hexToBytes(sendCommand.toString());
        // SocketTask runs through execute(), and its callback either sends the next command or
        // delivers the final list.
        new SocketTask(bytes, new TaskCallback() {
            @Override
            public void success(String result) {
                Log.i("应答数据", result.toUpperCase());
                WifiReplyOfReadCommand receiveReadInstructions;
                try {
                    // A reply that cannot be parsed ends the chain with the empty-values filter.
                    receiveReadInstructions = new WifiReplyOfReadCommand(result);
                } catch (Exception e) {
                    List<BaseItemEntity> itemList = new ArrayList<>(catalogEntity.getItems());
                    //根据reply数据，获取catalogEntity里需要移除的项目
                    // 原因： reply 数据会影响需要显示的项目列表
                    itemList.removeAll(needRemoves(catalogEntity, null));
                    mModelCallback.getItemList(itemList);
                    return;
                }

                // Only read commands can be checked against their reply; any other command type
                // takes the fallback path.
                if (sendCommand instanceof WifiSendOfReadCommand) {
                    if (CommandUtils.isWifiReadReplyCommandValid((WifiSendOfReadCommand) sendCommand, receiveReadInstructions)) {
                        mConditions.add(receiveReadInstructions);
                        // Same advance rule as BLE: the next command goes out only while the index
                        // is below the last position.
                        if (mCommandIndex < mSendCommands.size() - 1) {  //此目录里前置指令若未发完，则继续发送
                            mCommandIndex++;

                            send(catalogEntity);
                        } else {
                            //根据reply数据，获取catalogEntity里需要移除的项目
                            // 原因： reply 数据会影响需要显示的项目列表
                            List<BaseItemEntity> itemList = new ArrayList<>(catalogEntity.getItems());
                            // Reached after the last valid reply, so mConditions holds one reply
                            // per precondition.
                            itemList.removeAll(needRemoves(catalogEntity, mConditions));
                            mModelCallback.getItemList(itemList);
                        }
                    } else {
                        List<BaseItemEntity> itemList = new ArrayList<>(catalogEntity.getItems());
                        //根据reply数据，获取catalogEntity里需要移除的项目
                        // 原因： reply 数据会影响需要显示的项目列表
                        itemList.removeAll(needRemoves(catalogEntity, null));
                        mModelCallback.getItemList(itemList);
                    }
                } else {
                    List<BaseItemEntity> itemList = new ArrayList<>(catalogEntity.getItems());
                    //根据reply数据，获取catalogEntity里需要移除的项目
                    // 原因： reply 数据会影响需要显示的项目列表
                    itemList.removeAll(needRemoves(catalogEntity, null));
                    mModelCallback.getItemList(itemList);
                }
            }

            @Override
            public void fail() {

                Log.i("应答数据", "超时");

                // A socket failure is treated like a bad reply: no more commands are sent and all
                // conditional items are hidden.
                List<BaseItemEntity> itemList = new ArrayList<>(catalogEntity.getItems());
                //根据reply数据，获取catalogEntity里需要移除的项目
                // 原因： reply 数据会影响需要显示的项目列表
                itemList.removeAll(needRemoves(catalogEntity, null));
                mModelCallback.getItemList(itemList);

            }
        }).execute();
    }

    /**
     * 项目列表回调
     *
     * @param items 项目列表
     */
    private void itemListCallback(List<BaseItemEntity> items) {
        // Sends the list to the callback with no null check, so a callback is required once the
        // BLE precondition flow runs.
        mModelCallback.getItemList(items);
    }

    /**
     * 根据FC=03前置指令的数据，获取catalogEntity里需要移除的项目
     * 原因： reply 数据会影响需要显示的项目列表
     *
     * @param catalogEntity      Entity
     * @param conditionsEntities 每个指令可能需要的前置指令条件
     * @return 需要移除的项目列表
     */
    private List<BaseItemEntity> needRemoves(CatalogEntity catalogEntity, List<ReceiveReadInstructions> conditionsEntities) {

        // Returns the items to hide rather than the items to show; callers take them out of a copy
        // with removeAll.
        List<BaseItemEntity> items = catalogEntity.getItems();
        List<Integer> values = new ArrayList<>();
        // Null or empty conditions leave values empty, which every remove method treats as hide
        // all conditional items.
        if (conditionsEntities != null && conditionsEntities.size() > 0) {
            for (ReceiveReadInstructions instructions : conditionsEntities) {
                // Only the first value of each reply is used and turned from hex into an int, so a
                // reply whose first value is "0001" gives 1.
                values.add(HexConversionUtils.hexToDec_U16(instructions.getValues()[0]));
            }
        }

        // Matched on the Chinese title; catalogs without rules get an empty list, which hides
        // nothing.
        switch (catalogEntity.getCatalogTitle_zh()) {
            case "电池设置":
                return batterySettingRemoveItems(items, values);
            case "SmartLoad设置":
                return smartLoadRemoveItems(items, values);
            case "储能机工作模式":
                return systemWorkModeRemoveItems(items, values);
            default:
                return new ArrayList<>();
        }
    }

    /**
     * 根据前置指令值得到需要移除的“电池设置”项目条目列表
     *
     * @param items  待移除的项目list
     * @param values 前置指令得到的逻辑值
     * @return 条目list
     */
    private List<BaseItemEntity> batterySettingRemoveItems(List<BaseItemEntity> items, List<Integer> values) {
        // Indexes refer to positions in the catalog's item list as loaded from JSON, so the list
        // must have at least 33 items and the rules move if the JSON order changes. A non-empty
        // values list must hold the four precondition results in send order.
        List<BaseItemEntity> removeItems = new ArrayList<>();

        int item0 = 0;  //0062
        int item1 = 0;  //006F
        int item2 = 0;  //0081
        int item3 = 0;  //0082
        if (!values.isEmpty()) {
            item0 = values.get(0);
            item1 = values.get(1);
            item2 = values.get(2);
            item3 = values.get(3);
        }
        // The zero defaults matter only when values is empty, and then every condition below is
        // already true because of its isEmpty check.
        if (values.isEmpty() || (item0 != 1 && item0 != 0) || item1 != 1) {
            // Items 4 to 6 stay only when the first value is 0 or 1 and the second is 1.
            removeItems.add(items.get(4));
            removeItems.add(items.get(5));
            removeItems.add(items.get(6));
        }

        if (values.isEmpty() || (item0 != 0 || item1 != 0)) {
            // Items 7 to 9 stay only when the first two values are both 0.
            removeItems.add(items.get(7));
            removeItems.add(items.get(8));
            removeItems.add(items.get(9));
        }
        if (values.isEmpty() || item0 != 1) {
            // Item 11 and items 12 to 16 cannot both stay, since one group needs the first value
            // to be 1 and the other needs it to be 0.
            removeItems.add(items.get(11));
        }
        if (values.isEmpty() || item0 != 0) {
            removeItems.add(items.get(12));
            removeItems.add(items.get(13));
            removeItems.add(items.get(14));
            removeItems.add(items.get(15));
            removeItems.add(items.get(16));
        }
        if (values.isEmpty() || (item0 != 0 || item1 != 0 || item3 != 1)) {
            // Items 21 to 23 depend on the fourth value being 1; 21 also needs the first two
            // values to be 0, and 22 needs the first value 0 or 1 and the second 1.
            removeItems.add(items.get(21));
        }
        if (values.isEmpty() || (item0 != 0 && item0 != 1) || item1 != 1 || item3 != 1) {
            removeItems.add(items.get(22));
        }
        if (values.isEmpty() || item3 != 1) {
            removeItems.add(items.get(23));
        }

        // Items 24 to 26 repeat the pattern of 21 to 23, using the third value in place of the
        // fourth.
        if (values.isEmpty() || (item0 != 0 || item1 != 0 || item2 != 1)) {
            removeItems.add(items.get(24));
        }
        if (values.isEmpty() || (item0 != 0 && item0 != 1) || item1 != 1 || item2 != 1) {
            removeItems.add(items.get(25));
        }
        if (values.isEmpty() || item2 != 1) {
            removeItems.add(items.get(26));
        }

        // Item 32 stays only when the first value is 0 and the second is 0 or 1.
        if (values.isEmpty() || (item0 != 0 || (item1 != 0 && item1 != 1))) {
            removeItems.add(items.get(32));
        }

        // Values [1,1,0,1] keep 4 to 6, 11, 22 and 23, and remove 7 to 9, 12 to 16, 21, 24 to 26
        // and 32. Items 0 to 3, 10, 17 to 20 and 27 to 31 are never removed, and no index is added
        // twice.
        return removeItems;
    }

    /**
     * 根据前置指令值得到需要移除的“SmartLoad设置”项目条目列表
     *
     * @param items  待移除的项目list
     * @param values 前置指令得到的逻辑值
     * @return 条目list
     */
    private List<BaseItemEntity> smartLoadRemoveItems(List<BaseItemEntity> items, List<Integer> values) {
        // Needs at least nine items and, when values is not empty, three values in precondition
        // order. Item 0 and any items after 8 are never removed.
        List<BaseItemEntity> removeItems = new ArrayList<>();

        int item0 = 0;  //0062
        int item1 = 0;  //006F
        int item2 = 0;  //0085
        if (!values.isEmpty()) {
            item0 = values.get(0);
            item1 = values.get(1);
            item2 = values.get(2);
        }
        // Items 1 and 3 need the second value to be 0 and the third to be 1 or 2.
        if (values.isEmpty() || item1 != 0 || (item2 != 1 && item2 != 2)) {
            removeItems.add(items.get(1));
            removeItems.add(items.get(3));
        }
        // Items 2 and 4 need the first value 0 or 1, the second 1, and the third 1 or 2.
        if (values.isEmpty() || (item0 != 0 && item0 != 1) || item1 != 1 || (item2 != 1 && item2 != 2)) {
            removeItems.add(items.get(2));
            removeItems.add(items.get(4));
        }
        // The third value picks one group among 5 to 6, 7 and 8: a value of 2 keeps 5 and 6, 1
        // keeps 7, 0 keeps 8, and any other value hides all three.
        if (values.isEmpty() || item2 != 2) {
            removeItems.add(items.get(5));
            removeItems.add(items.get(6));
        }
        if (values.isEmpty() || item2 != 1) {
            removeItems.add(items.get(7));
        }
        if (values.isEmpty() || item2 != 0) {
            removeItems.add(items.get(8));
        }

        // Values [0,0,2] keep items 1, 3, 5 and 6, and remove 2, 4, 7 and 8.
        return removeItems;
    }

    /**
     * 根据前置指令值得到需要移除的“系统工作模式”项目条目列表
     *
     * @param items  待移除的项目list
     * @param values 前置指令得到的逻辑值
     * @return 条目list
     */
    private List<BaseItemEntity> systemWorkModeRemoveItems(List<BaseItemEntity> items, List<Integer> values) {
        // Needs at least 31 items and, when values is not empty, all seven precondition values in
        // send order.
        List<BaseItemEntity> removeItems = new ArrayList<>();
        if (values != null && !values.isEmpty()) {
            Log.i("系统工作模式前置指令结果", values.toString());
        }

        int item0 = 0;  //0062
        int item1 = 0;  //006F
        int item2 = 0;  //008E
        int item3 = 0;  //0092
        int item4 = 0;
        int item5 = 0;
        int item6 = 0;
        if (!values.isEmpty()) {
            item0 = values.get(0);
            item1 = values.get(1);
            item2 = values.get(2);
            item3 = values.get(3);
            item4 = values.get(4);
            item5 = values.get(5);
            item6 = values.get(6);
        }
        // 0092 数据的第0位
        boolean isOpen = HexConversionUtils.getBitValue(HexConversionUtils.hexToBinary_16(HexConversionUtils.decToHex_U16(item3), false), 0);

        // Item 1 stays only when the third value is 1 or 2.
        if (values.size() == 0 || (item2 != 1 && item2 != 2)) {
            removeItems.add(items.get(1));
        }
        if (values.size() == 0 || !isOpen) {
            // Items 7 to 18 (the bound 19 is exclusive) need only the flag bit.
            for (int i = 7; i < 19; i++) {
                removeItems.add(items.get(i));
            }
        }
        if (values.size() == 0 || (item0 != 0 || item1 != 0 || !isOpen)) {
            // Items 19 to 24 also need the first two values to be 0.
            for (int i = 19; i < 25; i++) {
                removeItems.add(items.get(i));
            }
        }
        if (values.size() == 0 || (item0 != 0 && item0 != 1) || item1 != 1 || !isOpen) {
            // Items 25 to 30 need the first value 0 or 1 and the second 1. Items 0, 2 to 6 and any
            // after 30 are never removed.
            for (int i = 25; i < 31; i++) {
                removeItems.add(items.get(i));
            }
        }
        return removeItems;
    }

    /**
     * 获取每个项目状态的数值
     *
     * @param catalogEntity 目录
     * @param items         UI界面显示的项目列表
     */
    public void getItemListValues(CatalogEntity catalogEntity, List<BaseItemEntity> items) {

        // Only the items passed here, normally the filtered list, get values; hidden items are
        // never matched.
        mItemList = items;

        //获取接口发数指令列表
        mSendCommands = getCommands(catalogEntity);
        mCommandIndex = 0;
        // read() fetches index 0 at once, so the catalog must be one that getCommands knows, or
        // the list is empty.
        read();
    }

    /**
     * Matches either the English or the Chinese label. Ranges are inclusive, as matchingRegister
     * tests with <=. For the same catalog, BLE often splits the span into smaller reads where Wifi
     * asks for one wider range, for example three battery reads 0062–0070, 0071–007F and 0080–008C
     * against a single 0062–008C.
     */
    private List<SendInstructions> getCommands(CatalogEntity catalogEntity) {

        List<SendInstructions> commands = new ArrayList<>();

        switch (catalogEntity.getCatalogTitle_en()) {
            case "Battery Setting":
            case "电池设置":
                if (GlobalConfig.getInstance().isBLE()) {
                    commands.add(getInstruction("0062", "0070"));
                    commands.add(getInstruction("0071", "007F"));
                    commands.add(getInstruction("0080", "008C"));
                    commands.add(getInstruction("00DF", "00DF"));
                } else {
                    commands.add(getInstruction("0062", "008C"));
                    commands.add(getInstruction("00DF", "00DF"));
                }
                break;
            case "System Work Mode":
            case "储能机工作模式":
                if (GlobalConfig.getInstance().isBLE()) {
                    commands.add(getInstruction("0068", "0068"));
                    commands.add(getInstruction("008D", "0092"));
                    commands.add(getInstruction("0094", "009F"));
                    commands.add(getInstruction("00A0", "00AB"));
                    commands.add(getInstruction("00AC", "00B1"));
                    commands.add(getInstruction("0154", "0154"));
                } else {
                    commands.add(getInstruction("0068", "0068"));
                    commands.add(getInstruction("008D", "00B1"));
                    commands.add(getInstruction("0154", "0154"));
                }
                break;
            case "Advanced Function":
            case "高级功能":
                if (GlobalConfig.getInstance().isBLE()) {
                    commands.add(getInstruction("00B2", "00B5"));
                    commands.add(getInstruction("00BE", "00BF"));
                    commands.add(getInstruction("00D1", "00D1"));
                    commands.add(getInstruction("00ED", "00ED"));
                    commands.add(getInstruction("0150", "015B"));
                } else {
                    commands.add(getInstruction("00B2", "00BF"));
                    commands.add(getInstruction("00D1", "00D1"));
                    commands.add(getInstruction("00ED", "00ED"));
                    commands.add(getInstruction("0150", "015B"));
                }
                break;
            case "Basic Setting":
            case "基础设置":
                if (GlobalConfig.getInstance().isBLE()) {
                    commands.add(getInstruction("003E", "0040"));
                    commands.add(getInstruction("0051", "0051"));
                    commands.add(getInstruction("00E4", "00E4"));
                } else {
                    commands.add(getInstruction("003E", "0051"));
                    commands.add(getInstruction("00E4", "00E4"));
                }
                break;
            case "SmartLoad Setting":
            case "SmartLoad设置":
                // These catalogs use the same commands on both transports.
                commands.add(getInstruction("0083", "008B"));
                commands.add(getInstruction("00B2", "00BD"));
                break;
            case "Grid Setting":
            case "电网设置":
                if (GlobalConfig.getInstance().isBLE()) {
                    commands.add(getInstruction("0021", "0021"));
                    commands.add(getInstruction("008A", "008A"));
                    commands.add(getInstruction("0093", "0093"));
                    commands.add(getInstruction("00B4", "00BC"));
                    commands.add(getInstruction("00C1", "00C1"));
                    commands.add(getInstruction("00EC", "00EC"));
                } else {
                    commands.add(getInstruction("008A", "0093"));
                    commands.add(getInstruction("00B4", "00C1"));
                    commands.add(getInstruction("00EC", "00EC"));
                }
                break;
            case "Gird Setting-P(Q)P(F)":
            case "电网设置-P(Q)P(F)":
                if (GlobalConfig.getInstance().isBLE()) {
                    commands.add(getInstruction("018B", "018F"));
                    commands.add(getInstruction("0190", "019C"));
                    commands.add(getInstruction("01E0", "01E1"));
                } else {
                    commands.add(getInstruction("018B", "019C"));
                    commands.add(getInstruction("01E0", "01E1"));
                }
                break;
            case "Gird Setting-V(W)V(Q)":
            case "电网设置-V(W)V(Q)":
                if (GlobalConfig.getInstance().isBLE()) {
                    commands.add(getInstruction("016B", "016F"));
                    commands.add(getInstruction("0170", "017E"));
                } else {
                    commands.add(getInstruction("016B", "017E"));
                }
                break;
            case "Gird Setting-IP Protection":
            case "电网设置-IP保护":
                commands.add(getInstruction("00B9", "00BC"));
                commands.add(getInstruction("0162", "016A"));
                commands.add(getInstruction("01A1", "01A8"));
                break;
            case "Gird Setting-F(W)":
            case "电网设置-F(W)":
                commands.add(getInstruction("017F", "0189"));
                break;
            case "Gird Setting-Connect":
            case "电网设置-连接":
                commands.add(getInstruction("00B4", "00C1"));
                commands.add(getInstruction("015E", "0161"));
                commands.add(getInstruction("019F", "01A0"));
                break;
        }
        return commands;
    }


    /**
     * 获取读指令
     *
     * @param startAddress 起始地址
     * @param endAddress   结束地址
     * @return 读指令
     */
    private SendInstructions getInstruction(String startAddress, String endAddress) {

        // Wifi reads also carry the device serial and the read function code; BLE reads carry only
        // the two addresses.
        if (GlobalConfig.getInstance().isBLE()) {
            return new BLESendOfReadCommand(startAddress, endAddress);
        } else {
            return new WifiSendOfReadCommand(DeviceEntity.getInstance().getDeviceSN(), FUNCTION_CODE_READ, startAddress, endAddress);
        }
    }

    /**
     * 获取写指令
     *
     * @param startAddress 起始地址
     * @param endAddress   结束地址
     * @param values       写入的值
     * @return 写指令
     */
    private SendInstructions getWriteInstruction(String startAddress, String endAddress, String values) {

        // Same split as the read builder, with the write function code and the value string added.
        if (GlobalConfig.getInstance().isBLE()) {
            return new BLESendOfWriteCommand(startAddress, endAddress, values);
        } else {
            return new WifiSendOfWriteCommand(DeviceEntity.getInstance().getDeviceSN(), FUNCTION_CODE_WRITE, startAddress, endAddress, values);
        }
    }

    /**
     * Called first by getItemListValues and then again by readNotifyComplete for each later index;
     * mCommandIndex chooses which range is read.
     */
    private void read() {

        //发送指令
        final SendInstructions sendCommand = mSendCommands.get(mCommandIndex);

        Log.i("发送数据", sendCommand.toString());

        // BLE模式
        if (GlobalConfig.getInstance().isBLE()) {
            readByBLE(sendCommand);
        }
        // Wifi模式
        else {
            readByWifi(sendCommand);
        }
    }


    /**
     * Every outcome here ends with matchingRegister and then readNotifyComplete, so a failed chunk
     * leaves its registers empty but the read still moves on to the next chunk.
     */
    private void readByBLE(SendInstructions sendCommand) {

        //发送指令
        byte[] bytes = sendCommand.toString().getBytes();

        // 指令发送
        BleHelper.getInstance().write(bytes, new BleCommListener() {

            @Override
            public void onWriteSuccess(byte[] bytes) {

            }

            @Override
            public void onWriteFailed(int i) {

                // Null blanks every displayed register in the current command's range.
                matchingRegister(null);
                readNotifyComplete();

            }

            @Override
            public void onNotifySuccess(byte[] bytes) {

                String result = new String(bytes);

                Log.i("应答数据", result.toUpperCase());
                ReceiveReadInstructions instructions = null;
                // An invalid reply is treated like no reply, so its registers are blanked rather
                // than filled with bad data.
                if (CommandUtils.isBLEReplyCommandValid(result)) {
                    instructions = new BLEReplyOfReadCommand(result);
                }

                matchingRegister(instructions);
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
     * Same contract as the BLE path: one matching pass and one advance per command, whatever the
     * outcome.
     */
    private void readByWifi(SendInstructions sendCommand) {

        byte[] bytes = HexConversionUtils.hexToBytes(sendCommand.toString());
        new SocketTask(bytes, new TaskCallback() {
            @Override
            public void success(String result) {
                Log.i("应答数据", result.toUpperCase());
                WifiReplyOfReadCommand instructions;
                try {
                    // A reply that cannot be parsed blanks this chunk and moves on instead of
                    // stopping the read.
                    instructions = new WifiReplyOfReadCommand(result);
                } catch (Exception e) {
                    matchingRegister(null);
                    readNotifyComplete();
                    return;
                }

                if (sendCommand instanceof WifiSendOfReadCommand) {
                    // A reply is used only when it checks out against the request it answers.
                    if (CommandUtils.isWifiReadReplyCommandValid((WifiSendOfReadCommand) sendCommand, instructions)) {
                        matchingRegister(instructions);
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

    private void readNotifyComplete() {
        // With four commands, indexes 0 to 3 are read with a 500 ms wait before each of the last
        // three, and allItemsComplete fires once after the fourth reply.
        if (mCommandIndex < mSendCommands.size() - 1) { //此目录里读取指令若未发完，则延时500ms继续发送
            mCommandIndex++;

            // new Handler() binds to the Looper of the thread running this callback, so that
            // thread needs one; the delayed task then moves to the UI thread through the Activity
            // cast of mContext.
            new Handler().postDelayed(() -> {
                ((Activity) mContext).runOnUiThread(this::read);
            }, 500);

        } else {
            if (mModelCallback != null) {
                mModelCallback.allItemsComplete();
            }
        }
    }

    /**
     * 每个项目的每个条目匹配数据
     *
     * @param receiveInstructions 数据
     */
    private void matchingRegister(ReceiveReadInstructions receiveInstructions) {
        // 发送指令
        SendInstructions sendInstructions = mSendCommands.get(mCommandIndex);

        // Every displayed item and every register is checked against this one command's range on
        // each reply.
        for (final BaseItemEntity itemEntity : mItemList) {

            final int registerSize = itemEntity.getRegisters().size();

            // 项目的条目个数
            int num = registerSize;
            for (RegisterEntity registerEntity : itemEntity.getRegisters()) {
                // 发送指令起始地址和结束地址
                int startAddress = sendInstructions.getStartAddress();
                int endAddress = sendInstructions.getEndAddress();

                // item具体条目地址
                int iAddress = HexConversionUtils.hexToDec_U16(registerEntity.getAddress());

                if (iAddress >= startAddress && iAddress <= endAddress) {
                    num--;
                    // The offset picks the reply slot: start 0x0062 and register 0x0065 give index
                    // 3, so values[3] is used.
                    int index = iAddress - startAddress;

                    // 条目地址设值
                    if (receiveInstructions == null || receiveInstructions.getValues() == null || receiveInstructions.getValues().length <= index) {
                        registerEntity.setValue("");
                        Log.i("数据", "参数：" + itemEntity.getItemTitle_zh() + "，地址：" + registerEntity.getAddress() + "，数据：为空");
                    } else {
                        registerEntity.setValue(receiveInstructions.getValues()[index]);
                        Log.i("数据", "参数：" + itemEntity.getItemTitle_zh() + "，地址：" + registerEntity.getAddress() + "，数据：" + receiveInstructions.getValues()[index]);
                    }
                }
            }

            //特殊处理：电网电压等级的前2个条目都有数据后，再解析显示
            if (itemEntity.getItemTitle_zh().equals("电网电压等级")
                    && !TextUtils.isEmpty(itemEntity.getRegisters().get(0).getValue())
                    && !TextUtils.isEmpty(itemEntity.getRegisters().get(1).getValue())) {
                //项目内条目匹配数据完毕，解析显示项目数据
                itemEntity.parsingValues();

                if (mModelCallback != null) {
                    mModelCallback.getItemValue(itemEntity);
                }
            }

            // Reached when this command covered all of the item's registers; the item parses its
            // register values and is sent to the callback.
            if (num == 0) {
                //项目内条目匹配数据完毕，解析显示项目数据
                itemEntity.parsingValues();

                if (mModelCallback != null) {
                    mModelCallback.getItemValue(itemEntity);
                }
            }
        }
    }


    public void setValue(BaseItemEntity item, String value) {

        // Resets the write queue and index, dropping anything left from an earlier write.
        mWriteCommands.clear();
        mWriteCommandIndex = 0;
        // When the first register is at 0062, two single-register writes are made, each taking
        // four hex characters of value: "00010002" writes "0001" to the first register and "0002"
        // to the second. value must then hold at least eight characters, and the item at least two
        // registers.
        if ("0062".equals(item.getRegisters().get(0).getAddress())) {
            for (int i = 0; i < 2; i++) {

                String address = item.getRegisters().get(i).getAddress();
                mWriteCommands.add(getWriteInstruction(address, address, value.substring(i * 4, (i * 4) + 4)));
            }
        } else if (item.getItemTitle_zh().equals("电网电压等级")) {
            String address = item.getRegisters().get(1).getAddress();
            mWriteCommands.add(getWriteInstruction(address, address, value));
        } else {
            // Otherwise one command covers the range from the first to the last register's address
            // and carries value as given.
            String startAddress = item.getRegisters().get(0).getAddress();
            String endAddress = item.getRegisters().get(item.getRegisters().size() - 1).getAddress();
            mWriteCommands.add(getWriteInstruction(startAddress, endAddress, value));
        }
        // Starts at index 0; each valid reply sends the next command until the list is used up.
        write();
    }

    /**
     * Same pattern as read, but with its own list and index, so a write does not disturb the read
     * queue.
     */
    private void write() {

        //发送指令
        final SendInstructions sendCommand = mWriteCommands.get(mWriteCommandIndex);

        Log.i("发送数据", sendCommand.toString());

        // BLE模式
        if (GlobalConfig.getInstance().isBLE()) {
            writeByBLE(sendCommand);
        }
        // Wifi模式
        else {
            writeByWifi(sendCommand);
        }
    }

    /**
     * Success is reported only after the last command's reply is valid; the first failure reports
     * and leaves the remaining commands unsent.
     */
    private void writeByBLE(SendInstructions sendCommand) {

        //发送指令
        byte[] bytes = sendCommand.toString().getBytes();

        // 指令发送
        BleHelper.getInstance().write(bytes, new BleCommListener() {

            @Override
            public void onWriteSuccess(byte[] bytes) {

            }

            @Override
            public void onWriteFailed(int i) {

                // Write failure, an invalid reply and a timeout each give the caller a different
                // string resource.
                mModelCallback.writeFailed(mContext.getString(R.string.local_deye_5412_write_error));
            }

            @Override
            public void onNotifySuccess(byte[] bytes) {

                String result = new String(bytes);
                Log.i("应答数据", result.toUpperCase());
                // The same BLE reply check as reads decides whether this write is accepted.
                boolean isReadSuccess = CommandUtils.isBLEReplyCommandValid(result);
                if (isReadSuccess) { //此目录里设置指令若未发完，则继续发送
                    if (mWriteCommandIndex < mWriteCommands.size() - 1) {
                        mWriteCommandIndex++;
                        write();
                    } else {
                        mModelCallback.writeSuccess();
                    }
                } else {
                    mModelCallback.writeFailed(mContext.getString(R.string.local_deye_5412_write_failed));
                }

            }

            @Override
            public void onNotifyTimeout() {

                Log.i("应答数据", "超时");

                mModelCallback.writeFailed(mContext.getString(R.string.local_deye_5412_error_reply_timeout));
            }
        });
    }

    private void writeByWifi(SendInstructions instruction) {

        // Same hex-to-binary conversion as the Wifi reads.
        byte[] bytes = HexConversionUtils.hexToBytes(instruction.toString());
        new SocketTask(bytes, new TaskCallback() {
            @Override
            public void success(String result) {
                Log.i("应答数据", result.toUpperCase());
                WifiReplyOfWriteCommand writeInstructions;
                try {
                    // A reply that cannot be parsed goes through this callback's fail(), so it is
                    // reported like a socket failure.
                    writeInstructions = new WifiReplyOfWriteCommand(result);
                } catch (Exception e) {
                    fail();
                    return;
                }
                if (instruction instanceof WifiSendOfWriteCommand) {
                    // The reply must check out against the write command it answers before the
                    // next command is sent.
                    if (CommandUtils.isWifiWriteReplyCommandValid((WifiSendOfWriteCommand) instruction, writeInstructions)) {
                        if (mWriteCommandIndex < mWriteCommands.size() - 1) {
                            mWriteCommandIndex++;
                            write();
                        } else {
                            mModelCallback.writeSuccess();
                        }
                    } else {
                        fail();
                    }
                } else {
                    fail();
                }

            }

            @Override
            public void fail() {

                Log.i("应答数据", "超时");
                // Every Wifi write failure, whether parse, check or socket, reports the same
                // write-error message.
                mModelCallback.writeFailed(mContext.getString(R.string.local_deye_5412_write_error));
            }
        }).execute();
    }
}
