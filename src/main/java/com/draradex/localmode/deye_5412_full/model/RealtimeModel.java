/*
 * Loads a localized catalog of realtime display items from a bundled JSON asset, then reads the
 * registers behind one chosen catalog from the device over BLE or Wi-Fi, as GlobalConfig selects.
 * getResource builds CatalogEntity objects whose items are bound to BaseItemEntity subclasses and
 * hands them to IModelCallback. getItemListValues builds the catalog's register-range read
 * commands and sends them strictly one at a time. Each reply, failure or timeout is written into
 * item registers by matchingRegister, and readNotifyComplete then sends the next command until
 * allItemsComplete is reported. mCatalog, mSendCommands and mCommandIndex hold that chain's state
 * and must stay unchanged while a request is outstanding, because the reply handlers find their
 * address range through them.
 */
package com.draradex.localmode.deye_5412_full.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.draradex.localmode.deye_5412_full.bean.DeviceEntity;
import com.draradex.localmode.deye_5412_full.bean.command.BLE.BLEReplyOfReadCommand;
import com.draradex.localmode.deye_5412_full.bean.command.BLE.BLESendOfReadCommand;
import com.draradex.localmode.deye_5412_full.bean.command.base.ReceiveReadInstructions;
import com.draradex.localmode.deye_5412_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5412_full.bean.command.wifi.WifiReplyOfReadCommand;
import com.draradex.localmode.deye_5412_full.bean.command.wifi.WifiSendOfReadCommand;
import com.draradex.localmode.deye_5412_full.bean.item.ACTemperature;
import com.draradex.localmode.deye_5412_full.bean.item.AssistantVersion;
import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.BatteryStatus;
import com.draradex.localmode.deye_5412_full.bean.item.BatteryTemperature;
import com.draradex.localmode.deye_5412_full.bean.item.BootloaderVersion;
import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5412_full.bean.item.ComVersion;
import com.draradex.localmode.deye_5412_full.bean.item.ErrorCodeItem;
import com.draradex.localmode.deye_5412_full.bean.item.FaultCodeItem;
import com.draradex.localmode.deye_5412_full.bean.item.GridConStatus;
import com.draradex.localmode.deye_5412_full.bean.item.GridStatus;
import com.draradex.localmode.deye_5412_full.bean.item.MicroPower;
import com.draradex.localmode.deye_5412_full.bean.item.OptionRangeEntity;
import com.draradex.localmode.deye_5412_full.bean.item.RegisterEntity;
import com.draradex.localmode.deye_5412_full.bean.item.SOC;
import com.draradex.localmode.deye_5412_full.bean.item.TagHighLowParseItem;
import com.draradex.localmode.deye_5412_full.bean.item.TimeOfUse;
import com.draradex.localmode.deye_5412_full.bean.item.WorkMode;
import com.draradex.localmode.deye_5412_full.config.GlobalConfig;
import com.draradex.localmode.deye_5412_full.contract.IRealtimeContract;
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

public final class RealtimeModel {

    /**
     * Asset read by getResource: a JSON array of catalogs, each with catalogTitle_en and an items
     * array whose entries carry itemTitle_zh.
     */
    private static final String FILE = "local_deye_5412_realtime.json";
    private final Context mContext;
    private final IRealtimeContract.IModelCallback mModelCallback;
    /**
     * Catalog being filled by the current read chain; set by getItemListValues and walked by
     * matchingRegister on every reply.
     */
    private CatalogEntity mCatalog;
    /**
     * Read commands for mCatalog in send order; mCommandIndex points at the one awaiting a reply,
     * and both the send path and matchingRegister look it up there.
     */
    private List<SendInstructions> mSendCommands;
    /**
     * Function code embedded in every Wi-Fi read command; BLE commands are built without it.
     */
    private static final String FUNCTION_CODE = "03";
    private int mCommandIndex;

    public RealtimeModel(Context context, IRealtimeContract.IModelCallback modelCallback) {
        mContext = context;
        mModelCallback = modelCallback;
    }

    /**
     * Uses "zh" or "ja" when the device language matches, otherwise "en", and sets it on all three
     * entity classes so their titles agree; getResource calls it before parsing.
     */
    private void setLanguage() {
        String lan = LanUtils.getLan(mContext);
        String language = "zh";
        if (!"zh".equals(lan)) {
            String lan2 = LanUtils.getLan(mContext);
            language = "ja".equals(lan2) ? "ja" : "en";
        }
        CatalogEntity.setLanguage(language);
        BaseItemEntity.setLanguage(language);
        OptionRangeEntity.setLanguage(language);
    }

    /**
     * 从资源文件中获取实时参数展示数据
     */
    public void getResource() {
        setLanguage();
        Gson gson = new Gson();
        List<CatalogEntity> catalogs = new ArrayList<>();
        String source = FileUtils.readTxtFromAssets(mContext, FILE);
        try {
            // A JSONException jumps to the finally block, so the callback still receives the
            // catalogs finished before it; a catalog that fails partway through its items is
            // dropped, because it is only added after its item loop ends.
            JSONArray catalogArray = new JSONArray(source);
            int length = catalogArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject catalogObject = catalogArray.getJSONObject(i);
                String catalogTitle_en = catalogObject.getString("catalogTitle_en");
                CatalogEntity catalog = gson.fromJson(catalogObject.toString(), CatalogEntity.class);
                // Index is the zero-based position and id the one-based one, e.g. the third
                // catalog gets index 2 and id 3; items below use the same scheme within their
                // catalog.
                catalog.setIndex(i);
                catalog.setId(i + 1);
                JSONArray itemArray = catalogObject.getJSONArray("items");
                int itemLength = itemArray.length();
                List<BaseItemEntity> items = new ArrayList<>(itemLength);
                for (int j = 0; j < itemLength; j++) {
                    JSONObject itemObject = itemArray.getJSONObject(j);
                    String itemTitle_zh = itemObject.getString("itemTitle_zh");
                    BaseItemEntity item;
                    // The key joins the English catalog title and the Chinese item title, e.g.
                    // "battery/SOC", and picks the class Gson builds, so later parsing of that
                    // item runs on that subclass; any unlisted pair becomes a plain
                    // BaseItemEntity.
                    switch (catalogTitle_en + "/" + itemTitle_zh) {
                        case "solar/微逆功率":
                            item = gson.fromJson(itemObject.toString(), MicroPower.class);
                            break;
                        case "grid/状态":
                            item = gson.fromJson(itemObject.toString(), GridStatus.class);
                            break;
                        case "grid/电网外置-功率A":
                        case "grid/电网外置-功率B":
                        case "grid/电网外置-功率C":
                        case "grid/电网外置-总有功功率":
                        case "grid/电网侧A相功率":
                        case "grid/电网侧B相功率":
                        case "grid/电网侧C相功率":
                        case "grid/电网侧-总有功功率":
                        case "grid/电网侧内侧A相功率":
                        case "grid/电网侧内侧B相功率":
                        case "grid/电网侧内侧C相功率":
                        case "grid/电网总功率":
                        case "load/UPS负载侧总功率":
                        case "load/UPS负载侧相功率A":
                        case "load/UPS负载侧相功率B":
                        case "load/UPS负载侧相功率C":
                        case "load/负载侧总有功功率":
                        case "load/负载侧相功率A":
                        case "load/负载侧相功率B":
                        case "load/负载侧相功率C":
                        case "inverter/逆变器输出相功率A":
                        case "inverter/逆变器输出相功率B":
                        case "inverter/逆变器输出相功率C":
                        case "inverter/逆变器输出总有功功率":
                            // Every one of these power items, across grid, load and inverter, is
                            // built as TagHighLowParseItem.
                            item = gson.fromJson(itemObject.toString(), TagHighLowParseItem.class);
                            break;
                        case "inverter/模式":
                            item = gson.fromJson(itemObject.toString(), WorkMode.class);
                            break;
                        case "Alert Info/告警":
                            item = gson.fromJson(itemObject.toString(), ErrorCodeItem.class);
                            break;
                        case "Alert Info/故障":
                            item = gson.fromJson(itemObject.toString(), FaultCodeItem.class);
                            break;
                        case "battery/SOC":
                            item = gson.fromJson(itemObject.toString(), SOC.class);
                            break;
                        case "battery/电池1温度":
                        case "battery/电池2温度":
                            item = gson.fromJson(itemObject.toString(), BatteryTemperature.class);
                            break;
                        case "battery/状态":
                            item = gson.fromJson(itemObject.toString(), BatteryStatus.class);
                            break;
                        case "inverter/Time of use":
                            item = gson.fromJson(itemObject.toString(), TimeOfUse.class);
                            break;
                        case "inverter/AC温度":
                            item = gson.fromJson(itemObject.toString(), ACTemperature.class);
                            break;
                        case "inverter/并网状态":
                            item = gson.fromJson(itemObject.toString(), GridConStatus.class);
                            break;
                        case "inverter/控制板版本号":
                        case "inverter/通讯板版本号":
                            item = gson.fromJson(itemObject.toString(), ComVersion.class);
                            break;
                        case "inverter/控制板启动程序":
                            item = gson.fromJson(itemObject.toString(), BootloaderVersion.class);
                            break;
                        case "inverter/控制板辅助程序":
                            item = gson.fromJson(itemObject.toString(), AssistantVersion.class);
                            break;
                        default:
                            item = gson.fromJson(itemObject.toString(), BaseItemEntity.class);
                    }
                    // Item index and id restart at 0 and 1 inside each catalog.
                    item.setIndex(j);
                    item.setId(j + 1);
                    items.add(item);
                }
                catalog.setItems(items);
                catalogs.add(catalog);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the callback fires once per call, with an empty list if the
            // first catalog already fails.
            if (mModelCallback != null) {
                mModelCallback.getResource(catalogs);
            }
        }
    }

    /**
     * 获取参数项列表
     */
    public void getItemList(CatalogEntity catalog) {
        // Hands over the items already built by getResource; no device traffic happens here.
        if (mModelCallback != null) {
            mModelCallback.getItemList(catalog.getItems());
        }
    }

    /**
     * 发送指令
     */
    public void getItemListValues(CatalogEntity catalog) {
        // Resets the chain to a fresh command list at index 0 and sends the first command; every
        // later command is sent only from readNotifyComplete. sendCommand reads entry 0, so the
        // catalog title must be one getCommands maps to at least one command.
        mCatalog = catalog;
        mSendCommands = getCommands(catalog);
        mCommandIndex = 0;
        sendCommand();
    }

    /**
     * 构建要发送的指令
     */
    private List<SendInstructions> getCommands(CatalogEntity catalog) {
        // Each entry is an inclusive start/end register pair in hex; "0211"-"0217" covers seven
        // registers, 0x211 through 0x217.
        List<SendInstructions> commands = new ArrayList<>();
        switch (catalog.getCatalogTitle_en()) {
            case "solar":
                // Both transports request the same registers, but Wi-Fi merges neighbouring ranges
                // into one span, e.g. "029B"-"02AB" in place of "029B" and "02A0"-"02AB"; values
                // at gap addresses are only used if some register of the catalog lies there.
                if (GlobalConfig.getInstance().isBLE()) {
                    commands.add(getInstruction("0002", "0002"));
                    commands.add(getInstruction("0085", "0085"));
                    commands.add(getInstruction("0211", "0217"));
                    commands.add(getInstruction("029B", "029B"));
                    commands.add(getInstruction("02A0", "02AB"));
                } else {
                    commands.add(getInstruction("0002", "0002"));
                    commands.add(getInstruction("0085", "0085"));
                    commands.add(getInstruction("0211", "0217"));
                    commands.add(getInstruction("029B", "02AB"));
                }
                break;
            case "grid":
                if (GlobalConfig.getInstance().isBLE()) {
                    commands.add(getInstruction("0002", "0002"));
                    commands.add(getInstruction("0208", "020D"));
                    commands.add(getInstruction("0256", "0264"));
                    commands.add(getInstruction("0268", "0271"));
                    commands.add(getInstruction("02AF", "02B2"));
                    commands.add(getInstruction("02BC", "02C4"));
                } else {
                    commands.add(getInstruction("0002", "0002"));
                    commands.add(getInstruction("0208", "020D"));
                    commands.add(getInstruction("0256", "0271"));
                    commands.add(getInstruction("02AF", "02B2"));
                    commands.add(getInstruction("02BC", "02C4"));
                }
                break;
            case "load":
                if (GlobalConfig.getInstance().isBLE()) {
                    commands.add(getInstruction("0002", "0002"));
                    commands.add(getInstruction("020E", "0210"));
                    commands.add(getInstruction("0280", "0286"));
                    commands.add(getInstruction("028A", "028F"));
                    commands.add(getInstruction("0290", "0293"));
                    commands.add(getInstruction("02B8", "02BB"));
                } else {
                    commands.add(getInstruction("0002", "0002"));
                    commands.add(getInstruction("020E", "0210"));
                    commands.add(getInstruction("0280", "0293"));
                    commands.add(getInstruction("02B8", "02BB"));
                }
                break;
            case "inverter":
                if (GlobalConfig.getInstance().isBLE()) {
                    // Wi-Fi covers these BLE ranges with fewer spans: "0002"-"0012" joins the
                    // first two, and "01F4"-"0228" and "0273"-"02B6" each join two more.
                    commands.add(getInstruction("0002", "0002"));
                    commands.add(getInstruction("0003", "0012"));
                    commands.add(getInstruction("008E", "0092"));
                    commands.add(getInstruction("01F4", "01F4"));
                    commands.add(getInstruction("021D", "0228"));
                    commands.add(getInstruction("0273", "027C"));
                    commands.add(getInstruction("02B3", "02B6"));
                } else {
                    commands.add(getInstruction("0002", "0012"));
                    commands.add(getInstruction("008E", "0092"));
                    commands.add(getInstruction("01F4", "0228"));
                    commands.add(getInstruction("0273", "02B6"));
                }
                break;
            case "battery":
                // Battery and Alert Info use the same ranges on both transports.
                commands.add(getInstruction("006F", "006F"));
                commands.add(getInstruction("0202", "0207"));
                commands.add(getInstruction("024A", "024F"));
                commands.add(getInstruction("0251", "0256"));
                break;
            case "Alert Info":
                commands.add(getInstruction("0229", "022E"));
                break;
            // Any other title yields an empty list.
            default:
                break;
        }
        return commands;
    }

    /**
     * Transport is checked per command; Wi-Fi commands also carry the device serial number from
     * DeviceEntity and FUNCTION_CODE.
     */
    private SendInstructions getInstruction(String start, String end) {
        return GlobalConfig.getInstance().isBLE() ?
                new BLESendOfReadCommand(start, end) :
                new WifiSendOfReadCommand(DeviceEntity.getInstance().getDeviceSN(), FUNCTION_CODE, start, end);
    }

    private void sendCommand() {
        // Sends the entry at mCommandIndex; the reply handlers read the same index to learn which
        // range they answer, so the index moves only after matching.
        SendInstructions sendCommand = mSendCommands.get(mCommandIndex);
        Log.i("发送数据", sendCommand.toString());
        if (GlobalConfig.getInstance().isBLE()) {
            sendByBLE(sendCommand);
        } else {
            sendByWifi(sendCommand);
        }
    }

    private void sendByBLE(SendInstructions sendCommand) {
        // BLE sends the command's text form as bytes, while sendByWifi converts the same hex text
        // into raw bytes.
        byte[] data = sendCommand.toString().getBytes();
        BleHelper.getInstance().write(data, new BleCommListener() {
            // Nothing happens on write success; the chain advances only from the other three
            // callbacks, each of which matches first and then calls readNotifyComplete.
            @Override
            public void onWriteSuccess(byte[] data) {

            }

            @Override
            public void onWriteFailed(int errorType) {
                // A failed write sets the registers in this command's range to "" and still moves
                // on, so one failed range does not stop the rest.
                matchingRegister(null);
                readNotifyComplete();
            }

            @Override
            public void onNotifySuccess(byte[] data) {
                String result = new String(data);
                Log.i("应答数据", result.toUpperCase());
                // An invalid reply is handled like no reply: registers in range get "".
                if (CommandUtils.isBLEReplyCommandValid(result)) {
                    ReceiveReadInstructions receiveCommand = new BLEReplyOfReadCommand(result);
                    matchingRegister(receiveCommand);
                } else {
                    matchingRegister(null);
                }
                readNotifyComplete();
            }

            @Override
            public void onNotifyTimeout() {
                Log.i("应答数据", "超时");
                // A timeout is handled the same way as a failed write.
                matchingRegister(null);
                readNotifyComplete();
            }
        });
    }

    private void sendByWifi(SendInstructions sendCommand) {
        // The command's hex text becomes raw bytes for the socket; SocketTask reports back through
        // success or fail.
        byte[] data = HexConversionUtils.hexToBytes(sendCommand.toString());
        new SocketTask(data, new TaskCallback() {
            @Override
            public void success(String s) {
                Log.i("应答数据", s.toUpperCase());
                WifiReplyOfReadCommand receiveCommand;
                try {
                    // A reply that cannot be parsed counts as empty, and the chain continues.
                    receiveCommand = new WifiReplyOfReadCommand(s);
                } catch (Exception e) {
                    matchingRegister(null);
                    readNotifyComplete();
                    return;
                }
                // The reply is used only if it validates against the command that produced it;
                // every other outcome sets the registers in range to "".
                if (sendCommand instanceof WifiSendOfReadCommand) {
                    boolean readReplyCommandValid = CommandUtils.isWifiReadReplyCommandValid((WifiSendOfReadCommand) sendCommand, receiveCommand);
                    if (readReplyCommandValid) {
                        matchingRegister(receiveCommand);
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
     * With four commands, replies to indices 0, 1 and 2 send the next one, and the reply to index
     * 3 (3 < 3 fails) reports allItemsComplete. It must run after matchingRegister for the same
     * reply, since it changes mCommandIndex.
     */
    public void readNotifyComplete() {
        if (mCommandIndex < mSendCommands.size() - 1) {
            mCommandIndex++;
            sendCommand();
        } else {
            // 指令全部完成
            if (mModelCallback != null) {
                mModelCallback.allItemsComplete();
            }
        }
    }

    /**
     * Writes the current reply into the registers of mCatalog that fall inside the current
     * command's range and reports each item whose count reaches zero.
     */
    private void matchingRegister(ReceiveReadInstructions receiveCommand) {
        SendInstructions sendCommand = mSendCommands.get(mCommandIndex);
        for (BaseItemEntity item : mCatalog.getItems()) {
            // Counts the item's registers that are still empty (null or ""); each in-range
            // register written below decrements it. Example: registers at 0x0258 and 0x0259, both
            // empty, start at 2, and a reply to "0256"-"0271" fills both, ending at 0.
            int writeEntitiesLength = 0;
            for (RegisterEntity register : item.getRegisters()) {
                if (TextUtils.isEmpty(register.getValue())) {
                    writeEntitiesLength++;
                }
            }
            for (RegisterEntity register : item.getRegisters()) {
                int rangeStartAddress = sendCommand.getStartAddress();
                int rangeEndAddress = sendCommand.getEndAddress();
                // The register's hex address as an int, compared against the command's inclusive
                // range.
                int registerAddress = HexConversionUtils.hexToDec_U16(register.getAddress());
                if (registerAddress < rangeStartAddress || registerAddress > rangeEndAddress) continue;
                // Offset into the reply values; address 0x0260 in a range starting at 0x0256 gives
                // index 10.
                int index = registerAddress - rangeStartAddress;
                if (receiveCommand != null && receiveCommand.getValues() != null &&
                        receiveCommand.getValues().length > index) {
                    register.setValue(receiveCommand.getValues()[index]);
                    Log.i("数据", "参数：" + item.getItemTitle_zh() + "，地址：" + register.getAddress() + "，数据：" + receiveCommand.getValues()[index]);
                } else {
                    // A null or short reply stores "", which is empty again on the next command,
                    // so in later passes of this chain such an item's count no longer reaches
                    // zero.
                    register.setValue("");
                    Log.i("数据", "参数：" + item.getItemTitle_zh() + "，地址：" + register.getAddress() + "，数据：" + "为空");
                }
                // The decrement happens for real and empty values alike, so an item whose
                // registers all fall in a failed range still reaches zero and is parsed with ""
                // values.
                writeEntitiesLength--;
            }
            // An item spread over several commands stays non-zero until its last range is filled;
            // an item with no registers, or with all registers already filled and none in range,
            // stays at zero and is parsed and reported on every command.
            if (writeEntitiesLength != 0) {
                continue;
            }
            // The item turns its register values into its display value before it is handed to the
            // callback.
            item.parsingValues();
            if (mModelCallback != null) {
                mModelCallback.getItemValue(item);
            }
        }
    }
}
