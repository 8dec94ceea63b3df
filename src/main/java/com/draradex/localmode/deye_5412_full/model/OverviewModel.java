/*
 * Loads an overview catalog of items from a JSON asset, then reads their register values from the
 * device one address range at a time, over BLE or Wi-Fi as GlobalConfig selects. getResource must
 * run first, because it fills mCatalogEntities, which matchingRegister later walks.
 * getItemListValues builds the command list and starts a chain: each reply or failure fills the
 * registers in the current range, reports each item whose last uncovered registers were just
 * filled, and calls readNotifyComplete to send the next command. After the last command, the
 * callback receives the whole catalog and then a completion signal.
 */
package com.draradex.localmode.deye_5412_full.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.draradex.localmode.deye_5412_full.bean.DeviceEntity;
import com.draradex.localmode.deye_5412_full.bean.command.BLE.BLEReplyOfReadCommand;
import com.draradex.localmode.deye_5412_full.bean.command.BLE.BLESendOfReadCommand;
import com.draradex.localmode.deye_5412_full.bean.command.base.ReceiveReadInstructions;
import com.draradex.localmode.deye_5412_full.bean.command.base.SendInstructions;
import com.draradex.localmode.deye_5412_full.bean.command.wifi.WifiReplyOfReadCommand;
import com.draradex.localmode.deye_5412_full.bean.command.wifi.WifiSendOfReadCommand;
import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5412_full.bean.item.OptionRangeEntity;
import com.draradex.localmode.deye_5412_full.bean.item.RegisterEntity;
import com.draradex.localmode.deye_5412_full.config.GlobalConfig;
import com.draradex.localmode.deye_5412_full.contract.IOverviewContract;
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

public final class OverviewModel {
    /**
     * Asset read by getResource. Its top level is a JSON array of catalogs, each holding an items
     * array.
     */
    private static final String FILE = "local_deye_5412_overview.json";
    private static final String FUNCTION_CODE = "03";

    private final Context mContext;
    private final IOverviewContract.IModelCallback mModelCallback;

    public OverviewModel(Context context, IOverviewContract.IModelCallback modelCallback) {
        mContext = context;
        this.mModelCallback = modelCallback;
    }

    /**
     * Only zh and ja are kept, and any other language falls back to en. The chosen code is passed
     * to the static setLanguage of each of the three entity classes.
     */
    private void setLanguage(){
        String lan;

        if ("zh".equals(LanUtils.getLan(mContext)))
            lan = "zh";
        else if ("ja".equals(LanUtils.getLan(mContext)))
            lan = "ja";
        else
            lan = "en";

        CatalogEntity.setLanguage(lan);
        BaseItemEntity.setLanguage(lan);
        OptionRangeEntity.setLanguage(lan);
    }

    /**
     * Replaced by getResource and walked by matchingRegister, which writes register values into
     * these same objects.
     */
    private List<CatalogEntity> mCatalogEntities = new ArrayList<>();

    /**
     * 通过json表获取概览的目录信息
     */
    public void getResource() {
        setLanguage();
        Gson gson = new Gson();
        // A fresh list on each call, so catalogs from an earlier call are not mixed in.
        mCatalogEntities = new ArrayList<>();
        String json = FileUtils.readTxtFromAssets(mContext, FILE);
        try {
            JSONArray jsonArrayCatalogs = new JSONArray(json);
            int catalogCount = jsonArrayCatalogs.length();
            for (int i = 0; i < catalogCount; i++) {
                JSONObject jsonObjectCatalog = jsonArrayCatalogs.getJSONObject(i);
                // Gson maps the catalog's own fields, while org.json walks the nested items array.
                // setItems then replaces the catalog's items with the indexed list built below.
                CatalogEntity catalog = gson.fromJson(jsonObjectCatalog.toString(), CatalogEntity.class);
                // index is the 0-based position and id is 1-based; e.g. the third catalog gets
                // index 2 and id 3. Items inside a catalog are numbered the same way.
                catalog.setIndex(i);
                catalog.setId(i + 1);
                JSONArray jsonArrayItems = jsonObjectCatalog.getJSONArray("items");
                int itemCount = jsonArrayItems.length();
                List<BaseItemEntity> items = new ArrayList<>(itemCount);
                for (int j = 0; j < itemCount; j++) {
                    JSONObject jsonObjectItem = jsonArrayItems.getJSONObject(j);
                    BaseItemEntity item = gson.fromJson(jsonObjectItem.toString(), BaseItemEntity.class);
                    item.setIndex(j);
                    item.setId(j + 1);
                    items.add(item);
                }
                catalog.setItems(items);
                mCatalogEntities.add(catalog);
            }
        } catch (JSONException e) {
            // A parse error stops the loop, but the catalogs added before it are still kept.
            e.printStackTrace();
        } finally {
            // Runs after a JSONException too, so the callback still receives the partly filled or
            // empty list.
            if (mModelCallback != null)
                mModelCallback.getResource(mCatalogEntities);
        }
    }

    /**
     * The commands of the current round and the position of the one awaiting a reply. sendCommand,
     * matchingRegister, isCoveredBefore and readNotifyComplete all read this shared state.
     */
    private List<SendInstructions> mSendCommands;
    private int mCommandIndex;

    /**
     * 获取参数的值
     */
    public void getItemListValues() {
        mSendCommands = getCommands();
        // Starts a new round at the first command. Each later command is sent only from
        // readNotifyComplete, so replies are handled one at a time.
        mCommandIndex = 0;
        sendCommand();
    }

    private List<SendInstructions> getCommands() {
        List<SendInstructions> interests = new ArrayList<>();

        // BLE reads 19 narrower ranges and Wi-Fi 6 wider ones. For example, Wi-Fi reads 0002 to
        // 0018 in one command, while BLE reads 0002 alone and then 0016 to 0018, leaving 0003 to
        // 0015 unread.
        if (GlobalConfig.getInstance().isBLE()) {
            interests.add(getInstruction("0002", "0002"));
            interests.add(getInstruction("0016", "0018"));
            interests.add(getInstruction("006f", "006f"));
            interests.add(getInstruction("0085", "0091"));
            interests.add(getInstruction("0150", "0150"));
            interests.add(getInstruction("01F4", "01F4"));
            interests.add(getInstruction("0202", "020F"));
            interests.add(getInstruction("0210", "0217"));
            interests.add(getInstruction("0228", "0228"));
            interests.add(getInstruction("024A", "024F"));
            interests.add(getInstruction("0251", "0254"));
            interests.add(getInstruction("0256", "025F"));
            interests.add(getInstruction("0261", "026F"));
            interests.add(getInstruction("0270", "027F"));
            interests.add(getInstruction("0280", "028F"));
            interests.add(getInstruction("0290", "029F"));
            interests.add(getInstruction("02A0", "02AF"));
            interests.add(getInstruction("02B0", "02BF"));
            interests.add(getInstruction("02C1", "02C4"));
        } else {
            interests.add(getInstruction("0002", "0018"));
            interests.add(getInstruction("006f", "0091"));
            interests.add(getInstruction("0150", "0150"));
            interests.add(getInstruction("01F4", "0257"));
            interests.add(getInstruction("0258", "02BB"));
            interests.add(getInstruction("02BC", "02C4"));
        }

        return interests;
    }

    /**
     * The Wi-Fi command also carries the value of getDeviceSN and FUNCTION_CODE, while the BLE
     * command holds only the two addresses.
     */
    private SendInstructions getInstruction(String startAddress, String endAddress) {
        if (GlobalConfig.getInstance().isBLE()) {
            return new BLESendOfReadCommand(startAddress, endAddress);
        } else {
            return new WifiSendOfReadCommand(DeviceEntity.getInstance().getDeviceSN(), FUNCTION_CODE, startAddress, endAddress);
        }
    }

    private void sendCommand() {
        // Sends the command at mCommandIndex. The transport is chosen again from GlobalConfig on
        // every send.
        SendInstructions instructions = mSendCommands.get(mCommandIndex);
        Log.i("发送数据", instructions.toString());

        if (GlobalConfig.getInstance().isBLE()) {
            sendByBLE(instructions);
        } else {
            sendByWifi(instructions);
        }
    }

    private void sendByBLE(SendInstructions instructions) {
        // BLE sends the command's text form as bytes in the platform default charset, while Wi-Fi
        // converts the same text from hex into raw bytes.
        byte[] datas = instructions.toString().getBytes();
        BleHelper.getInstance().write(datas, new BleCommListener() {
            @Override
            public void onWriteSuccess(byte[] values) {

            }

            @Override
            public void onWriteFailed(int state) {
                // A failed write is handled like an empty reply: registers in the range are set to
                // empty, their items are still parsed and reported, and the round moves on.
                matchingRegister(null);
                readNotifyComplete();
            }

            @Override
            public void onNotifySuccess(byte[] values) {
                String reply = new String(values);
                Log.i("应答数据", reply.toUpperCase());
                // A reply that fails the check is handled the same as no reply.
                if (CommandUtils.isBLEReplyCommandValid(reply)) {
                    matchingRegister(new BLEReplyOfReadCommand(reply));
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

    private void sendByWifi(SendInstructions instruction) {
        byte[] datas = HexConversionUtils.hexToBytes(instruction.toString());
        new SocketTask(datas, new TaskCallback() {
            @Override
            public void success(String s) {
                Log.i("应答数据", s.toUpperCase());

                WifiReplyOfReadCommand wifiReply;
                try {
                    // If the constructor cannot parse the reply, it is handled as no reply, and
                    // the return skips the readNotifyComplete call below.
                    wifiReply = new WifiReplyOfReadCommand(s);
                } catch (Exception e) {
                    matchingRegister(null);
                    readNotifyComplete();
                    return;
                }
                // The reply is checked against the command that requested it. An instruction that
                // is not a WifiSendOfReadCommand never counts as a match.
                if (instruction instanceof WifiSendOfReadCommand && CommandUtils.isWifiReadReplyCommandValid(((WifiSendOfReadCommand) instruction), wifiReply)) {
                    matchingRegister(wifiReply);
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

    public void readNotifyComplete() {
        // Public, but it moves the shared index; each callback path above calls it once after
        // matchingRegister. With 6 commands, indices 0 to 4 send the next command and index 5 ends
        // the round.
        if (mCommandIndex < mSendCommands.size() - 1) {
            mCommandIndex++;
            sendCommand();
        } else {
            if (mModelCallback != null) {
                // The whole catalog, with register values set in place, is reported before the
                // completion signal.
                mModelCallback.getAllValue(mCatalogEntities);
                mModelCallback.allItemsComplete();
            }
        }
    }

    /**
     * 将应答数据匹配到当前指令地址范围内的寄存器
     *
     * @param reply 应答数据
     */
    private void matchingRegister(ReceiveReadInstructions reply) {
        int startAddress;
        int endAddress;
        int registerAddress;
        int arrayIndex;
        int notCompleteCount;

        // The range of the current command decides which registers this reply fills.
        SendInstructions instruction = mSendCommands.get(mCommandIndex);
        for (CatalogEntity catalogEntity : mCatalogEntities) {
            for (BaseItemEntity item : catalogEntity.getItems()) {
                // Counts registers not yet covered by an earlier command in this round. Each
                // register in the current range takes one off, and at zero the item is parsed and
                // reported. An item whose registers were all covered earlier is skipped.
                notCompleteCount = 0;
                for (RegisterEntity register : item.getRegisters()) {
                    if (!isCoveredBefore(HexConversionUtils.hexToDec_U16(register.getAddress())))
                        notCompleteCount++;
                }
                if (notCompleteCount == 0)
                    continue;
                for (RegisterEntity register : item.getRegisters()) {
                    startAddress = instruction.getStartAddress();
                    endAddress = instruction.getEndAddress();
                    registerAddress = HexConversionUtils.hexToDec_U16(register.getAddress());
                    if (registerAddress >= startAddress && registerAddress <= endAddress) {
                        // Offset into the reply values; e.g. a range starting at 10 with a
                        // register at 12 reads values[2].
                        arrayIndex = registerAddress - startAddress;
                        // A missing reply, null values or an array too short for the offset leaves
                        // the register as an empty string instead of failing.
                        if (reply == null || reply.getValues() == null || reply.getValues().length <= arrayIndex) {
                            register.setValue("");
                            Log.i("数据", "参数：" + item.getItemTitle_zh() + "，地址：" + register.getAddress() + "，数据：为空");
                        } else {
                            register.setValue(reply.getValues()[arrayIndex]);
                            Log.i("数据", "参数：" + item.getItemTitle_zh() + "，地址：" + register.getAddress() + "，数据：" + reply.getValues()[arrayIndex]);
                        }
                        notCompleteCount--;
                    }
                }
                // An item with a register outside every command range never gets here with zero
                // and is never reported.
                if (notCompleteCount == 0) {
                    item.parsingValues();
                    if (mModelCallback != null) {
                        mModelCallback.getItemValue(item);
                    }
                }
            }
        }
    }

    /**
     * Scans only the commands already handled this round, and a range's endpoints count as inside.
     * For example, at mCommandIndex 2 only commands 0 and 1 are checked.
     */
    private boolean isCoveredBefore(int registerAddress) {
        for (int i = 0; i < mCommandIndex; i++) {
            SendInstructions sent = mSendCommands.get(i);
            if (registerAddress >= sent.getStartAddress() && registerAddress <= sent.getEndAddress())
                return true;
        }
        return false;
    }
}
