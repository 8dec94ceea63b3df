/*
 * Reads a device's parameter registers over BLE or Wi-Fi, one settings directory at a time, and
 * turns them into display values for a view. getItemList uses the directory title to pick a fixed
 * set of address ranges to read and a list of condition registers, then sends the range requests
 * one after another. Each reply in modelCallback fills condition values, hands register values to
 * the items, and parses every item whose registers are all filled. After the last reply, or on an
 * error, the screen methods hide items and set input or option ranges from the condition values,
 * and the filtered list goes to the view. The view-value overrides decode packed bit fields,
 * battery types, times and grid options, keyed by item address, title, list index or the current
 * directory. getItemList resets directory, sendInstructions, sendInstructionIndex and conditions;
 * DEC_286 keeps its last value across loads.
 */
package com.draradex.localmode.dy_5407_full.presenter.parameters;

import android.content.Context;
import android.util.SparseArray;

import com.draradex.localmode.RatioManager;
import com.draradex.localmode.dy_5407_full.bean.command.BLE.BLESendOfReadCommand;
import com.draradex.localmode.dy_5407_full.bean.command.base.ReceiveReadInstructions;
import com.draradex.localmode.dy_5407_full.bean.command.base.SendInstructions;
import com.draradex.localmode.dy_5407_full.bean.command.wifi.WifiSendOfReadCommand;
import com.draradex.localmode.dy_5407_full.config.GlobalConfig;
import com.draradex.localmode.dy_5407_full.model.ReadModel;
import com.draradex.localmode.dy_5407_full.presenter.IReadViewCallback;
import com.draradex.localmode.dy_5407_full.util.HexConversionUtils;
import com.draradex.localmodelibrary2.bean.item.Directory;
import com.draradex.localmodelibrary2.bean.item.Item;
import com.draradex.localmodelibrary2.bean.item.range.InputRange;
import com.draradex.localmodelibrary2.bean.item.range.OptionRange;
import com.draradex.localmodelibrary2.bean.item.range.Range;
import com.draradex.localmodelibrary2.bean.item.value.Register;
import com.draradex.localmodelibrary2.bean.item.value.ValueInfo;
import com.draradex.localmodelibrary2.constant.ResourceConsts;
import com.draradex.localmodelibrary2.presenter.BaseContract;
import com.draradex.localmodelibrary2.presenter.BasePresenter;
import com.draradex.localmodelibrary2.util.HexConversionUtil;
import com.draradex.localmodelibrary2.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter that sends SendInstructions read commands and receives ReceiveReadInstructions replies
 * through the ReadModel built in the constructor.
 */
public final class ParamsReadPresenter extends BasePresenter<SendInstructions, ReceiveReadInstructions> {

    private static final int[] SCREEN_BATTERY_SETTINT = {
            0xD9, 0xDA, 0xDB, 0xDC, 0xDD, 0xDE, 0x145,
            0xCA, 0xC9, 0xCF, 0xD0, 0xE4, 0xE5, 0xE6,
            0xE1, 0xE2, 0xE3, 0xD1
    };
    private static final int[] SCREEN_SYSTEM_WORK_MODE = {
            0xF7,
            0xFA, 0xFB, 0xFC, 0xFD, 0xFE, 0xFF,
            0x100, 0x101, 0x102, 0x103, 0x104, 0x105, 0x106,
            0x107, 0x108, 0x109, 0x10A, 0x10B, 0x10C, 0x10D, 0x10E, 0x10F,
            0x110, 0x111
    };
    private static final int[] SCREEN_SMART_LOAD = {
            0xEC, 0xED, 0xEE, 0xEF, 0x118, 0x123, 0xF1
    };
    private static final String FUNCTION_CODE = "03";
    /**
     * JSON resource that getDirectoryList loads to build the directory list.
     */
    private static final String FILE = "local_5407_params.json";

    /**
     * Serial number given to every Wi-Fi read command; BLE commands do not use it.
     */
    private String deviceSN;
    /**
     * Directory currently being read. Set by getItemList and read by the reply callbacks, the
     * screen methods and the title checks in the view-value overrides.
     */
    private Directory directory;
    /**
     * Read commands for the current directory, sent strictly in order, one at a time.
     */
    private List<SendInstructions> sendInstructions = new ArrayList<>();
    /**
     * Position in sendInstructions of the request awaiting a reply. It advances only when a reply
     * succeeds.
     */
    private int sendInstructionIndex;
    /**
     * Registers whose values drive hiding and ranges. The screen methods and getBattType read them
     * by position, so the order of the add calls in setInstructions is part of the contract.
     */
    private List<Register> conditions = new ArrayList<>();
    /**
     * Set only when the Grid Type item at address 286 is parsed, and read by
     * getInverterOutputVoltage; it is not cleared between directories.
     */
    private int DEC_286 = -1;//0x011E 电网类型

    /**
     * deviceSN is stored for the Wi-Fi commands that getInstruction builds.
     */
    public ParamsReadPresenter(Context context, String deviceSN) {
        super(context);
        this.deviceSN = deviceSN;
        // modelCallback is a field initializer, so it already holds its anonymous instance when
        // this constructor body runs and hands it to the model.
        setModel(new ReadModel(context, modelCallback));
    }

    /**
     * Loads the directory definitions from FILE and passes them straight to the view, if one is
     * attached.
     */
    public void getDirectoryList() {
        List<Directory> directorys = ResourceConsts.getJSONData(getContext(), FILE);
        setDirectoryList(directorys);
    }

    /**
     * Starts a fresh read of one directory; a null directory is ignored and leaves the previous
     * state as it was.
     */
    public void getItemList(Directory directory) {
        if (directory == null) {
            return;
        }
        // Per-load state is cleared before setInstructions fills it again, so commands and
        // conditions from an earlier directory cannot leak into this one.
        this.directory = directory;
        sendInstructions.clear();
        sendInstructionIndex = 0;
        conditions.clear();

        // A title that matches no case leaves sendInstructions empty, and then nothing is
        // requested and the item list is not reset.
        setInstructions(directory.getTitle());

        if (!TextUtil.isEmpty(sendInstructions)) {
            prepare();
            List<Item> itemList = directory.getItemList();
            // Items are cleared and marked loading before the first request, so getItemViewValue
            // will parse each one again once its registers arrive.
            resetItemList(itemList);
            // Only the first command is sent here; modelCallback.getReplySuccess sends each
            // following one after the previous reply.
            request(sendInstructions.get(sendInstructionIndex));
        }
    }

    /**
     * Maps a directory title, in English or Chinese, to the address ranges to read and the
     * condition registers to watch. For example, Battery Setting-3 watches 0xC8, 0xD5, 0xE7, 0xE8
     * and 0x000F, which screenBattSetting_3 reads as positions 0 to 4.
     */
    private void setInstructions(String title) {
        switch (title) {
            case "System Work Mode-1":
            case "储能机工作模式-1":
                // 0xF4 lies inside the 0xF0-0xF8 BLE range and the 0xCE-0xF8 Wi-Fi range, so it is
                // filled by the last reply of either path.
                conditions.add(new Register(0xF4));
                // On BLE the same addresses are split into smaller commands. The pieces here span
                // at most 16 registers, as 0xD0-0xDF does, while Wi-Fi reads 0xCE-0xF8 (43
                // registers) in one command.
                if (GlobalConfig.getInstance().isBLE()) {
                    sendInstructions.add(getInstruction(0x35, 0x35));
                    sendInstructions.add(getInstruction(0xCE, 0xCF));
                    sendInstructions.add(getInstruction(0xD0, 0xDF));
                    sendInstructions.add(getInstruction(0xE0, 0xEF));
                    sendInstructions.add(getInstruction(0xF0, 0xF8));
                } else {
                    sendInstructions.add(getInstruction(0x35, 0x35));
                    sendInstructions.add(getInstruction(0xCE, 0xF8));
                }
                break;
            case "System Work Mode-2(Selling Mode Time charge)":
            case "储能机工作模式-2（时间点充电使能）":
                sendInstructions.add(getInstruction(0x112, 0x117));
                break;
            case "System Work Mode-3System(Selling Mode Time)":
            case "储能机工作模式-3（卖电模式时间点）":
                // 0xF8 is the only condition here and feeds screenSysWorkMode_3, which reads bit 0
                // of it.
                conditions.add(new Register(0xF8));
                sendInstructions.add(getInstruction(0xF8, 0xFF));
                break;
            case "System Work Mode-4(Selling Mode Time Power)":
            case "储能机工作模式-4（卖电模式时间点功率）":
                // Reading 0xF8 on its own before 0x100-0x105 gives screenSysWorkMode_4 (via
                // screenSysWorkMode_3) its condition value.
                conditions.add(new Register(0xF8));
                sendInstructions.add(getInstruction(0xF8, 0xF8));
                sendInstructions.add(getInstruction(0x100, 0x105));
                break;
            case "System Work Mode-5(Selling Mode Time V)":
            case "储能机工作模式-5（卖电模式时间点电压）":
                // Position 0 is 0xC8, 1 is 0xD5 and 2 is 0xF8; screenSysWorkMode_5 and
                // screenSysWorkMode_6 read them in that order.
                conditions.add(new Register(0xC8));
                conditions.add(new Register(0xD5));
                conditions.add(new Register(0xF8));
                sendInstructions.add(getInstruction(0xC8, 0xD5));
                sendInstructions.add(getInstruction(0xF8, 0xF8));
                sendInstructions.add(getInstruction(0x106, 0x10B));
                break;
            case "System Work Mode-6(Selling Mode Time %)":
            case "储能机工作模式-6（卖电模式时间点电量）":
                conditions.add(new Register(0xC8));
                conditions.add(new Register(0xD5));
                conditions.add(new Register(0xF8));
                sendInstructions.add(getInstruction(0xC8, 0xD5));
                sendInstructions.add(getInstruction(0xF8, 0xF8));
                sendInstructions.add(getInstruction(0x10C, 0x111));
                break;
            case "Grid Setting-1":
            case "电网设置-1":
                // 0x11E (decimal 286) decides which voltage options screenGridSetting1 offers and
                // is read inside 0x118-0x127.
                conditions.add(new Register(0x11E));
                sendInstructions.add(getInstruction(0x118, 0x127));
                break;
            case "Grid Setting-2":
            case "电网设置-2":
                // Positions 0 and 1 feed dec1 and dec2 in screenGridSetting2; both addresses fall
                // in the read range 0x14B-0x15E.
                conditions.add(new Register(0x14B));
                conditions.add(new Register(0x156));
                if (GlobalConfig.getInstance().isBLE()) {
                    sendInstructions.add(getInstruction(0x14B, 0x14F));
                    sendInstructions.add(getInstruction(0x150, 0x15E));
                } else {
                    sendInstructions.add(getInstruction(0x14B, 0x15E));
                }
                break;
            case "Grid Setting-3":
            case "电网设置-3":
                // Positions 0, 1 and 2 feed dec1, dec2 and dec3 in screenGridSetting3.
                conditions.add(new Register(0x15F));
                conditions.add(new Register(0x168));
                conditions.add(new Register(0x16B));
                if (GlobalConfig.getInstance().isBLE()) {
                    sendInstructions.add(getInstruction(0x15F, 0x15F));
                    sendInstructions.add(getInstruction(0x160, 0x16F));
                } else {
                    sendInstructions.add(getInstruction(0x15F, 0x16F));
                }
                break;
            case "SmartLoad":
            case "负载设置":
                // Position 2 (0xEB) is the control pattern that screenSmartLoad tests against 0, 1
                // and 2.
                conditions.add(new Register(0xC8));
                conditions.add(new Register(0xD5));
                conditions.add(new Register(0xEB));
                sendInstructions.add(getInstruction(0xC8, 0xD5));
                sendInstructions.add(getInstruction(0xEB, 0xF1));
                sendInstructions.add(getInstruction(0x118, 0x123));
                sendInstructions.add(getInstruction(0x149, 0x149));
                break;
            case "Basic Setting":
            case "基础设置":
                // No conditions are added, because screenItemList passes the Basic Setting list
                // through unfiltered.
                if (GlobalConfig.getInstance().isBLE()) {
                    sendInstructions.add(getInstruction(0x16, 0x1F));
                    sendInstructions.add(getInstruction(0x20, 0x2C));
                    sendInstructions.add(getInstruction(0x14A, 0x14A));
                } else {
                    sendInstructions.add(getInstruction(0x16, 0x2C));
                    sendInstructions.add(getInstruction(0x14A, 0x14A));
                }
                break;
            case "高级功能":
            case "Advanced Function":
                // 0x146 (decimal 326) bit 0 decides whether the phase and meter-select items stay
                // visible in screenAdvancedFunction.
                conditions.add(new Register(0x146));
                sendInstructions.add(getInstruction(0x118, 0x125));
                sendInstructions.add(getInstruction(0x137, 0x147));
                sendInstructions.add(getInstruction(0x1A1, 0x1A1));
                break;
            case "电池设置-1":
            case "Battery Setting-1":
                // Position 2 (0x000F) becomes AC_Speed in screenBattSetting_1 and
                // screenBattSetting_2 and chooses between the two voltage input ranges.
                conditions.add(new Register(0xC8));
                conditions.add(new Register(0xD5));
                conditions.add(new Register(0x000F));
                sendInstructions.add(getInstruction(0x000F, 0x000F));
                sendInstructions.add(getInstruction(0xC8, 0xD5));
                break;
            case "电池设置-2":
            case "Battery Setting-2":
                conditions.add(new Register(0xC8));
                conditions.add(new Register(0xD5));
                conditions.add(new Register(0x000F));
                sendInstructions.add(getInstruction(0x000F, 0x000F));
                sendInstructions.add(getInstruction(0xC8, 0xD5));
                sendInstructions.add(getInstruction(0xD2, 0xDE));
                sendInstructions.add(getInstruction(0x145, 0x145));
                break;
            case "电池设置-3":
            case "Battery Setting-3":
                // Position 2 (0xE7) and position 3 (0xE8) are compared with 1 as on/off flags in
                // screenBattSetting_3; position 4 (0x000F) picks the input range.
                conditions.add(new Register(0xC8));
                conditions.add(new Register(0xD5));
                conditions.add(new Register(0xE7));
                conditions.add(new Register(0xE8));
                conditions.add(new Register(0x000F));
                sendInstructions.add(getInstruction(0x000F, 0x000F));
                sendInstructions.add(getInstruction(0xC8, 0xD5));
                sendInstructions.add(getInstruction(0xE1, 0xEF));
                sendInstructions.add(getInstruction(0xF0, 0xF2));
                sendInstructions.add(getInstruction(0x146, 0x146));
                break;
        }
    }

    /**
     * Builds a read command for the inclusive range start..end, with both addresses formatted by
     * decToHex_U16. The command type follows the current BLE/Wi-Fi setting, and only the Wi-Fi
     * form carries deviceSN.
     */
    private SendInstructions getInstruction(int start, int end) {
        if (GlobalConfig.getInstance().isBLE()) {
            return new BLESendOfReadCommand(HexConversionUtils.decToHex_U16(start), HexConversionUtils.decToHex_U16(end));
        } else {
            return new WifiSendOfReadCommand(deviceSN, HexConversionUtils.decToHex_U16(start), HexConversionUtils.decToHex_U16(end));
        }
    }

    /**
     * Clears every register value, parsed view value and changed flag on the shared Item objects.
     * Without this, getItemViewValue would see old view values and skip parsing the new reply.
     */
    private void resetItemList(List<Item> itemList) {
        for (Item item : itemList) {
            for (Register register : item.getRegisters()) {
                register.setValue(null);
            }
            item.getValueInfo().setViewValues(null);
            item.setChanged(false);
            item.setLoading(true);
        }
        // Indexes are set to positions in the full directory list; the index checks in the
        // view-value methods rely on these positions while replies are being parsed.
        resetItemIndex(itemList);
        setItemList(itemList);
    }

    /**
     * Copies values from a reply into any condition register in start..end that has no value yet.
     * Example: start 0xC8 and register 0xD5 take values[13], provided the reply has at least 14
     * entries.
     */
    private void setConditionValue(int start, int end, String[] values) {
        for (Register register : conditions) {
            // Only empty conditions are filled, so when two commands cover the same address the
            // first reply's value is kept.
            if (TextUtil.isEmpty(register.getValue())) {
                if (register.getAddress() >= start && register.getAddress() <= end) {
                    // A short reply leaves the condition empty instead of indexing past the end of
                    // the array.
                    if (values.length > register.getAddress() - start) {
                        register.setValue(values[register.getAddress() - start]);
                    }
                }
            }
        }
    }

    /**
     * Runs after the last reply or on an error. It picks the filter for the current directory and
     * sends its result to the view; a title that matches no case sends nothing.
     */
    private void screenItemList() {
        switch (directory.getTitle().trim()) {
            case "储能机工作模式-1":
            case "System Work Mode-1":
                setItemList(screenSysWorkMode_1());
                break;
            case "储能机工作模式-2（时间点充电使能）":
            case "System Work Mode-2(Selling Mode Time charge)":
                setItemList(screenSysWorkMode_2());
                break;
            case "储能机工作模式-3（卖电模式时间点）":
            case "System Work Mode-3System(Selling Mode Time)":
                setItemList(screenSysWorkMode_3());
                break;
            case "储能机工作模式-4（卖电模式时间点功率）":
            case "System Work Mode-4(Selling Mode Time Power)":
                setItemList(screenSysWorkMode_4());
                break;
            case "储能机工作模式-5（卖电模式时间点电压）":
            case "System Work Mode-5(Selling Mode Time V)":
                setItemList(screenSysWorkMode_5());
                break;
            case "储能机工作模式-6（卖电模式时间点电量）":
            case "System Work Mode-6(Selling Mode Time %)":
                setItemList(screenSysWorkMode_6());
                break;
            case "电网设置-1":
            case "Grid Setting-1":
                setItemList(screenGridSetting1());
                break;
            case "电网设置-2":
            case "Grid Setting-2":
                setItemList(screenGridSetting2());
                break;
            case "电网设置-3":
            case "Grid Setting-3":
                setItemList(screenGridSetting3());
                break;
            case "负载设置":
            case "SmartLoad":
                List<Item> itemList = screenSmartLoad();
                setItemList(itemList);
                break;
            case "基础设置":
            case "Basic Setting":
                List<Item> itemList2 = directory.getItemList();
                setItemList(itemList2);
                break;
            case "高级功能":
            case "Advanced Function":
                List<Item> itemList3 = screenAdvancedFunction();
                setItemList(itemList3);
                break;
            case "电池设置-1":
            case "Battery Setting-1":
                List<Item> itemList5 = screenBattSetting_1();
                setItemList(itemList5);
                break;
            case "电池设置-2":
            case "Battery Setting-2":
                List<Item> itemList6 = screenBattSetting_2();
                setItemList(itemList6);
                break;
            case "电池设置-3":
            case "Battery Setting-3":
                List<Item> itemList7 = screenBattSetting_3();
                setItemList(itemList7);
                break;
        }
    }

    /**
     * Shows the items at 0xC9, 0xCA, 0xCB, 0xCF, 0xD0 and 0xD1 only when the battery type pair
     * reads (0,0) or (0,1). Sets the input range of 0xC9, 0xCA, 0xCB and 0xCD from AC_Speed.
     */
    private List<Item> screenBattSetting_1() {
        List<Item> copies = new ArrayList<>(directory.getItemList());
        List<Item> hideItems = new ArrayList<>();

        String type1 = conditions.get(0).getValue();
        String type2 = conditions.get(1).getValue();
        String AC_Speed = conditions.get(2).getValue();
        // isMatch is false while either type register is still empty. In that case every gated
        // item is hidden, whatever the -1 placeholders would compare to.
        boolean isMatch = !TextUtil.isEmpty(type1) && !TextUtil.isEmpty(type2);
        int dec1 = TextUtil.isEmpty(type1) ? -1 : HexConversionUtil.hexToDec_U16(type1);
        int dec2 = TextUtil.isEmpty(type2) ? -1 : HexConversionUtil.hexToDec_U16(type2);
        int AC_Speed_Dec = TextUtil.isEmpty(AC_Speed) ? -1 : HexConversionUtil.hexToDec_U16(AC_Speed);
        for (Item item : copies) {
            int address = item.getRegisters().get(0).getAddress();
            if ((address == 0xCA || address == 0xCB || address == 0xC9 || address == 0xCF || address == 0xD0 || address == 0xD1)) {
                // Example: dec1 0 and dec2 1 keep the item; dec1 1 and dec2 1 hide it.
                if (!isMatch || !(dec1 == 0 && (dec2 == 0 || dec2 == 1))) {
                    hideItems.add(item);
                }
            }
            if (address == 0xCB || address == 0xCA || address == 0xC9 || address == 0xCD) {
                ValueInfo value = item.getValueInfo();
                if (value == null) {
                    continue;
                }
                List<Range> range = new ArrayList<>();
                // An unread AC_Speed is -1, so it takes the 40.0-60.0 branch like the values 0, 1
                // and 2; a value of 3 or more gives 20.0-30.0.
                if (AC_Speed_Dec < 3) {
                    range.add(new InputRange(40.0, 60.0));
                } else {
                    range.add(new InputRange(20.0, 30.0));
                }
                value.setRanges(range);
            }
        }
        // Hidden items are taken only from the copy; the directory's own list keeps all items for
        // the next load.
        copies.removeAll(hideItems);
        resetItemIndex(copies);
        return copies;
    }

    /**
     * Gates items by battery type: 0xD9-0xDB need dec1 of 0 or 1 with dec2 of 1, 0xDC-0xDE need
     * both 0, and 0x145 needs dec1 of 1. 0xDC-0xDE also get their input range from AC_Speed.
     */
    private List<Item> screenBattSetting_2() {
        List<Item> copies = new ArrayList<>(directory.getItemList());
        List<Item> hideItems = new ArrayList<>();

        String type1 = conditions.get(0).getValue();
        String type2 = conditions.get(1).getValue();
        String AC_Speed = conditions.get(2).getValue();
        boolean isMatch = !TextUtil.isEmpty(type1) && !TextUtil.isEmpty(type2);
        int dec1 = TextUtil.isEmpty(type1) ? -1 : HexConversionUtil.hexToDec_U16(type1);
        int dec2 = TextUtil.isEmpty(type2) ? -1 : HexConversionUtil.hexToDec_U16(type2);
        int AC_Speed_Dec = TextUtil.isEmpty(AC_Speed) ? -1 : HexConversionUtil.hexToDec_U16(AC_Speed);
        for (Item item : copies) {
            int address = item.getRegisters().get(0).getAddress();
            if (address == 0xD9 || address == 0xDA || address == 0xDB) {
                // Example: a type pair of (1,1) keeps 0xD9-0xDB and 0x145 but hides 0xDC-0xDE.
                if (!isMatch || !((dec1 == 0 || dec1 == 1) && dec2 == 1)) {
                    hideItems.add(item);
                }
            }
            if (address == 0xDC || address == 0xDD || address == 0xDE) {
                if (!isMatch || !(dec1 == 0 && dec2 == 0)) {
                    hideItems.add(item);
                }
            }
            if (address == 0x145) {
                if (!isMatch || !(dec1 == 1)) {
                    hideItems.add(item);
                }
            }
            if (address == 0xDC || address == 0xDD || address == 0xDE) {
                ValueInfo value = item.getValueInfo();
                if (value == null) {
                    continue;
                }
                List<Range> range = new ArrayList<>();
                // The range is written even for items that were just marked hidden, because
                // setRanges changes the shared ValueInfo, not the copy.
                if (AC_Speed_Dec < 3) {
                    range.add(new InputRange(40.0, 60.0));
                } else {
                    range.add(new InputRange(20.0, 30.0));
                }
                value.setRanges(range);

            }
        }
        copies.removeAll(hideItems);
        resetItemIndex(copies);
        return copies;
    }

    /**
     * Like the other battery screens, but 0xE1-0xE3 are also gated by the 0xE7 flag (dec3) and
     * 0xE4-0xE6 by the 0xE8 flag (dec4).
     */
    private List<Item> screenBattSetting_3() {
        List<Item> copies = new ArrayList<>(directory.getItemList());
        List<Item> hideItems = new ArrayList<>();
        String type1 = conditions.get(0).getValue();
        String type2 = conditions.get(1).getValue();
        String AC_Speed = conditions.get(2).getValue();
        String EMS = conditions.get(3).getValue();
        String DC_Speed = conditions.get(4).getValue();
        // All four conditions must be read for any gated item to show. DC_Speed (0x000F) only
        // picks a range, so it is not part of this test.
        boolean isMatch = !TextUtil.isEmpty(type1) && !TextUtil.isEmpty(type2) && !TextUtil.isEmpty(AC_Speed) && !TextUtil.isEmpty(EMS);
        int dec1 = TextUtil.isEmpty(type1) ? -1 : HexConversionUtil.hexToDec_U16(type1);
        int dec2 = TextUtil.isEmpty(type2) ? -1 : HexConversionUtil.hexToDec_U16(type2);
        int dec3 = TextUtil.isEmpty(AC_Speed) ? -1 : HexConversionUtil.hexToDec_U16(AC_Speed);
        int dec4 = TextUtil.isEmpty(EMS) ? -1 : HexConversionUtil.hexToDec_U16(EMS);
        // The address checks below form an else-if chain, so each item is tested by at most one
        // gating rule.
        int DCSpeed = TextUtil.isEmpty(DC_Speed) ? -1 : HexConversionUtil.hexToDec_U16(DC_Speed);

        for (Item item : copies) {
            int address = item.getRegisters().get(0).getAddress();
            if (address == 0xE4) {
                // Example: types (0,0) with dec4 1 keep 0xE4; the same types with dec4 0 hide it.
                if (!isMatch || !(dec1 == 0 && dec2 == 0 && dec4 == 1)) {
                    hideItems.add(item);
                }
            } else if (address == 0xE5) {
                if (!isMatch || !((dec1 == 0 || dec1 == 1) && dec2 == 1 && dec4 == 1)) {
                    hideItems.add(item);
                }
            } else if (address == 0xE6) {
                if (!isMatch || !(dec4 == 1)) {
                    hideItems.add(item);
                }
            } else if (address == 0xE1) {
                // Example: types (1,1) with dec3 1 hide 0xE1 but keep 0xE2 and 0xE3.
                if (!isMatch || !(dec1 == 0 && dec2 == 0 && dec3 == 1)) {
                    hideItems.add(item);
                }
            } else if (address == 0xE2) {
                if (!isMatch || !((dec1 == 0 || dec1 == 1) && dec2 == 1 && dec3 == 1)) {
                    hideItems.add(item);
                }
            } else if (address == 0xE3) {
                if (!isMatch || !(dec3 == 1)) {
                    hideItems.add(item);
                }
            }

            if (address == 0xE4 || address == 0xE1) {
                ValueInfo value = item.getValueInfo();
                if (value == null) {
                    continue;
                }
                List<Range> range = new ArrayList<>();
                // DCSpeed below 3, including -1 when unread, gives 40.0-60.0; 3 or more gives
                // 20.0-30.0.
                if (DCSpeed < 3) {
                    range.add(new InputRange(40.0, 60.0));
                } else {
                    range.add(new InputRange(20.0, 30.0));
                }
                value.setRanges(range);
            }
        }
        copies.removeAll(hideItems);
        resetItemIndex(copies);
        return copies;
    }

    /**
     * Hides the 0xF7 item unless condition 0xF4 decodes to a non-zero value.
     */
    private List<Item> screenSysWorkMode_1() {
        List<Item> copies = new ArrayList<>(directory.getItemList());
        List<Item> hideItems = new ArrayList<>();
        String value = conditions.get(0).getValue();
        // dec starts at 0, so an unread 0xF4 hides 0xF7 just as a read value of zero does.
        int dec = 0;
        if (!TextUtil.isEmpty(value)) {
            dec = HexConversionUtil.hexToDec_U16(value);
        }
        for (Item item : copies) {
            int address = item.getRegisters().get(0).getAddress();
            switch (address) {
                case 0xF7:
                    if (dec == 0) {
                        hideItems.add(item);
                    }
                    break;
            }
        }
        copies.removeAll(hideItems);
        resetItemIndex(copies);
        return copies;
    }

    /**
     * Returns the full list unchanged; indexes keep the values set by resetItemList.
     */
    private List<Item> screenSysWorkMode_2() {
        List<Item> copies = new ArrayList<>(directory.getItemList());
        return copies;
    }

    /**
     * All or nothing: the whole list shows only when bit 0 of condition 0xF8, as getBitValue
     * numbers it, is 1.
     */
    private List<Item> screenSysWorkMode_3() {
        List<Item> copies = new ArrayList<>(directory.getItemList());
        List<Item> hideItems = new ArrayList<>();
        String value = conditions.get(0).getValue();
        // An unread condition is replaced by "0000", so bit 0 is 0 and every item is hidden.
        if (TextUtil.isEmpty(value)) {
            value = "0000";
        }
        String binary = HexConversionUtil.hexToBinary(value);
        int timeUseEnable = HexConversionUtil.getBitValue(binary, 0);
        if (timeUseEnable == 0) {
            hideItems.addAll(copies);
        }
        copies.removeAll(hideItems);
        resetItemIndex(copies);
        return copies;
    }

    /**
     * Mode 4's first condition is also 0xF8, so mode 3's bit-0 rule applies unchanged.
     */
    private List<Item> screenSysWorkMode_4() {
        return screenSysWorkMode_3();
    }

    /**
     * All or nothing: items show only when 0xC8, 0xD5 and 0xF8 are all read, 0xF8 bit 0 is 1 and
     * both battery types decode to 0.
     */
    private List<Item> screenSysWorkMode_5() {
        List<Item> copies = new ArrayList<>(directory.getItemList());
        List<Item> hideItems = new ArrayList<>();

        String batt_type_1 = conditions.get(0).getValue();
        String batt_type_2 = conditions.get(1).getValue();
        String system_work_mode = conditions.get(2).getValue();

        // isMatch is taken before the "0000" substitution below, so an unread 0xF8 still fails the
        // test.
        boolean isMatch = !TextUtil.isEmpty(batt_type_1) && !TextUtil.isEmpty(batt_type_2) && !TextUtil.isEmpty(system_work_mode);
        if (TextUtil.isEmpty(system_work_mode)) {
            system_work_mode = "0000";
        }
        String binary = HexConversionUtil.hexToBinary(system_work_mode);
        int dec1 = TextUtil.isEmpty(batt_type_1) ? -1 : HexConversionUtil.hexToDec_U16(batt_type_1);
        int dec2 = TextUtil.isEmpty(batt_type_2) ? -1 : HexConversionUtil.hexToDec_U16(batt_type_2);

        int timeUseEnable = HexConversionUtil.getBitValue(binary, 0);

        // Example: types (0,1) with bit 0 set hide every item.
        if (!isMatch || timeUseEnable == 0 || dec1 != 0 || dec2 != 0) {
            hideItems.addAll(copies);
        }
        copies.removeAll(hideItems);
        resetItemIndex(copies);
        return copies;
    }

    /**
     * Same all-or-nothing rule as mode 5, except dec1 may be 0 or 1 and dec2 must be 1. Clearing
     * the copy empties it directly, and no reindexing is done.
     */
    private List<Item> screenSysWorkMode_6() {
        List<Item> copies = new ArrayList<>(directory.getItemList());

        String batt_type_1 = conditions.get(0).getValue();
        String batt_type_2 = conditions.get(1).getValue();
        String system_work_mode = conditions.get(2).getValue();

        boolean isMatch = !TextUtil.isEmpty(batt_type_1) && !TextUtil.isEmpty(batt_type_2) && !TextUtil.isEmpty(system_work_mode);
        if (TextUtil.isEmpty(system_work_mode)) {
            system_work_mode = "0000";
        }
        String binary = HexConversionUtil.hexToBinary(system_work_mode);
        int dec1 = TextUtil.isEmpty(batt_type_1) ? -1 : HexConversionUtil.hexToDec_U16(batt_type_1);
        int dec2 = TextUtil.isEmpty(batt_type_2) ? -1 : HexConversionUtil.hexToDec_U16(batt_type_2);

        int timeUseEnable = HexConversionUtil.getBitValue(binary, 0);

        // Example: types (1,1) with 0xF8 bit 0 set keep the list; types (0,0) clear it.
        if (!isMatch || timeUseEnable != 1 || (dec1 != 0 && dec1 != 1) || dec2 != 1) {
            copies.clear();
        }
        return copies;
    }

    /**
     * Gates SmartLoad items on battery types and the control pattern read from 0xEB
     * (controlPatternDec). It iterates the directory list, and the matching items are then removed
     * from the copy.
     */
    private List<Item> screenSmartLoad() {
        List<Item> copies = new ArrayList<>(directory.getItemList());
        List<Item> hideItems = new ArrayList<>();
        String batt_type_1 = conditions.get(0).getValue();
        String batt_type_2 = conditions.get(1).getValue();
        String controlPattern = conditions.get(2).getValue();
        boolean isMatch = !TextUtil.isEmpty(batt_type_1) && !TextUtil.isEmpty(batt_type_2) && !TextUtil.isEmpty(controlPattern);
        int dec1 = TextUtil.isEmpty(batt_type_1) ? -1 : HexConversionUtil.hexToDec_U16(batt_type_1);
        int dec2 = TextUtil.isEmpty(batt_type_2) ? -1 : HexConversionUtil.hexToDec_U16(batt_type_2);
        int controlPatternDec = TextUtil.isEmpty(controlPattern) ? -1 : HexConversionUtil.hexToDec_U16(controlPattern);
        for (Item item : directory.getItemList()) {
            int address = item.getRegisters().get(0).getAddress();
            if (address == 0xEC) {
                // 0xEC and 0xEE follow the same rule: dec2 of 0 and a control pattern of 1 or 2.
                if (!isMatch || !(dec2 == 0 && (controlPatternDec == 1 || controlPatternDec == 2))) {
                    hideItems.add(item);
                }
            } else if (address == 0xED || address == 0xEF) {
                // Example: types (1,1) with pattern 2 keep 0xED and 0xEF; pattern 0 hides them.
                if (!isMatch || !(dec1 == 0 || dec1 == 1) || !(dec2 == 1) || !(controlPatternDec == 1 || controlPatternDec == 2)) {
                    hideItems.add(item);
                }
            } else if (address == 0xEE) {
                if (!isMatch || !(dec2 == 0 && (controlPatternDec == 1 || controlPatternDec == 2))) {
                    hideItems.add(item);
                }
            } else if (address == 0x118) {
                // Items at 0x118 are told apart by title, because several items share that
                // address; the Micinv item is always hidden in this directory.
                if (item.getTitle().startsWith("微逆输出") || item.getTitle().startsWith("Micinv")) {
                    hideItems.add(item);
                } else if (item.getTitle().startsWith("电网始终") || item.getTitle().startsWith("On Grid")) {
                    // The On Grid item shows only with pattern 1. A 0x118 item matching neither
                    // title is left visible.
                    if (!isMatch || controlPatternDec != 1) {
                        hideItems.add(item);
                    }
                }
            } else if (address == 0x149) {
                // 0x149 shows only with pattern 2, 0x123 only with 0 and 0xF1 only with 1, so each
                // pattern shows a different subset.
                if (!isMatch || !(controlPatternDec == 2)) {
                    hideItems.add(item);
                }
            } else if (address == 0x123) {
                if (!isMatch || !(controlPatternDec == 0)) {
                    hideItems.add(item);
                }
            } else if (address == 0xF1) {
                if (!isMatch || !(controlPatternDec == 1)) {
                    hideItems.add(item);
                }
            }
        }
        copies.removeAll(hideItems);
        resetItemIndex(copies);
        return copies;
    }

    /**
     * Hides the A/B/C phase and Meter Select items unless bit 0 of 0x146 is 1. That is the same
     * bit the EX_MeterCT item shows in getIndividualChoiceViewValue.
     */
    private List<Item> screenAdvancedFunction() {
        List<Item> copies = new ArrayList<>(directory.getItemList());
        List<Item> hideItems = new ArrayList<>();

        String value = conditions.get(0).getValue();
        // bit0 starts at 0, so an unread 0x146 hides all four items.
        int bit0 = 0;
        if (!TextUtil.isEmpty(value)) {
            bit0 = HexConversionUtil.getBitValue(HexConversionUtil.hexToBinary(value), 0);
        }

        for (Item item : directory.getItemList()) {
            if ("A相".equals(item.getTitle()) || "A Phase".equals(item.getTitle())) {
                // continue only skips adding to hideItems; the four title branches share the same
                // rule.
                if (bit0 == 1) {
                    continue;
                }
                hideItems.add(item);
            } else if ("B相".equals(item.getTitle()) || "B Phase".equals(item.getTitle())) {
                if (bit0 == 1) {
                    continue;
                }
                hideItems.add(item);
            } else if ("C相".equals(item.getTitle()) || "C Phase".equals(item.getTitle())) {
                if (bit0 == 1) {
                    continue;
                }
                hideItems.add(item);
            } else if ("电表选择".equals(item.getTitle()) || "Meter Select".equals(item.getTitle())) {
                if (bit0 == 1) {
                    continue;
                }
                hideItems.add(item);
            }
        }
        copies.removeAll(hideItems);
        resetItemIndex(copies);
        return copies;
    }

    /**
     * Sets the option list of the inverter output voltage item from grid type 0x11E, or hides it
     * when the type is not 0, 1 or 2.
     */
    private List<Item> screenGridSetting1() {
        List<Item> copies = new ArrayList<>(directory.getItemList());
        List<Item> hideItems = new ArrayList<>();
        String value = conditions.get(0).getValue();
        // -1 marks an unread 0x11E and ends in the hide branch.
        int dec = -1;
        if (!TextUtil.isEmpty(value)) {
            dec = HexConversionUtil.hexToDec_U16(value);
        }
        for (Item item : directory.getItemList()) {
            if (item.getTitle().equals("逆变器输出电压") || item.getTitle().equals("Inverter output voltage")) {
                ValueInfo valueInfo = item.getValueInfo();
                if (valueInfo == null) {
                    continue;
                }
                SparseArray<String> rangeMap = new SparseArray<>();
                List<Range> rangeList = new ArrayList<>();
                // The option keys match the bit patterns getInverterOutputVoltage decodes for the
                // same grid type. For type 0: key 1 is 220V, shown when only bit 0 is set.
                if (dec == 0) {
                    rangeMap.put(0, "230V");
                    rangeMap.put(1, "220V");
                    rangeMap.put(2, "240V");
                    rangeMap.put(3, "200V");

                    rangeList.add(new OptionRange(rangeMap));
                    valueInfo.setRanges(rangeList);
                } else if (dec == 1) {
                    rangeMap.put(0, "120/240V");
                    rangeMap.put(1, "110/220V");
                    rangeMap.put(2, "100/200V");

                    rangeList.add(new OptionRange(rangeMap));
                    valueInfo.setRanges(rangeList);
                } else if (dec == 2) {
                    rangeMap.put(0, "120/208V");
                    rangeMap.put(1, "127/220V");

                    rangeList.add(new OptionRange(rangeMap));
                    valueInfo.setRanges(rangeList);
                } else {
                    // Every other item in the directory stays visible whatever the grid type.
                    hideItems.add(item);
                }
            }
        }
        copies.removeAll(hideItems);
        resetItemIndex(copies);
        return copies;
    }

    /**
     * Hides the listed voltage items unless 0x14B decodes to 1, and the frequency items unless
     * 0x156 decodes to 1. Titles are matched exactly.
     */
    private List<Item> screenGridSetting2() {
        List<Item> copies = new ArrayList<>(directory.getItemList());
        List<Item> hideItems = new ArrayList<>();
        String type1 = conditions.get(0).getValue();
        String type2 = conditions.get(1).getValue();

        int dec1 = TextUtil.isEmpty(type1) ? -1 : HexConversionUtil.hexToDec_U16(type1);
        int dec2 = TextUtil.isEmpty(type2) ? -1 : HexConversionUtil.hexToDec_U16(type2);


        List<String> VList = new ArrayList<>();
        VList.add("HV2");
        VList.add("HV1");
        VList.add("LV1");
        VList.add("LV2");
        VList.add("LV3");
        VList.add("HV2 Time");
        VList.add("HV1 Time");
        VList.add("LV1 Time");
        VList.add("LV2 Time");
        VList.add("LV3 Time");

        List<String> FList = new ArrayList<>();
        FList.add("HF2");
        FList.add("HF1");
        FList.add("LF1");
        FList.add("LF2");
        FList.add("HF2 Time");
        FList.add("HF1 Time");
        FList.add("LF1 Time");
        FList.add("LF2 Time");


        for (Item item : directory.getItemList()) {
            // An unread register gives -1, which also hides its group. An item in both lists could
            // be added twice, and removeAll still removes it.
            if (dec1 != 1 && VList.contains(item.getTitle())) {
                hideItems.add(item);
            }
            if (dec2 != 1 && FList.contains(item.getTitle())) {
                hideItems.add(item);
            }
        }
        copies.removeAll(hideItems);
        resetItemIndex(copies);
        return copies;
    }

    /**
     * Three title groups, each shown only when its own condition decodes to 1: voltage/Q items by
     * 0x15F, frequency items by 0x168, and the remaining listed items by 0x16B.
     */
    private List<Item> screenGridSetting3() {
        List<Item> copies = new ArrayList<>(directory.getItemList());
        List<Item> hideItems = new ArrayList<>();

        String type1 = conditions.get(0).getValue();
        String type2 = conditions.get(1).getValue();
        String type3 = conditions.get(2).getValue();

        int dec1 = TextUtil.isEmpty(type1) ? -1 : HexConversionUtil.hexToDec_U16(type1);
        int dec2 = TextUtil.isEmpty(type2) ? -1 : HexConversionUtil.hexToDec_U16(type2);
        int dec3 = TextUtil.isEmpty(type3) ? -1 : HexConversionUtil.hexToDec_U16(type3);

        List<String> VList = new ArrayList<>();
        VList.add("V1");
        VList.add("V2");
        VList.add("V3");
        VList.add("V4");
        VList.add("Q1");
        VList.add("Q2");
        VList.add("Q3");
        VList.add("Q4");

        List<String> FList = new ArrayList<>();
        FList.add("Fstart");
        FList.add("Fstop");

        List<String> PList = new ArrayList<>();
        PList.add("Vstart");
        PList.add("Vstop");
        PList.add("正常上升斜率");
        PList.add("Normal Ramp rate");
        PList.add("软启动上升速率");
        PList.add("Soft Start Ramp rate");

        for (Item item : directory.getItemList()) {
            // Example: 0x15F reads 1 and 0x168 reads 0, so V1-Q4 stay and Fstart and Fstop are
            // hidden.
            if (dec1 != 1 && VList.contains(item.getTitle())) {
                hideItems.add(item);
            }
            if (dec2 != 1 && FList.contains(item.getTitle())) {
                hideItems.add(item);
            }
            if (dec3 != 1 && PList.contains(item.getTitle())) {
                hideItems.add(item);
            }
        }
        copies.removeAll(hideItems);
        resetItemIndex(copies);
        return copies;
    }

    /**
     * Sets each item's index to its position in the given list. It changes the shared Item
     * objects, so an index always reflects the last list reindexed.
     */
    private void resetItemIndex(List<Item> hideItems) {
        int size = hideItems.size();
        for (int i = 0; i < size; i++) {
            Item item = hideItems.get(i);
            item.setIndex(i);
        }
    }

    /**
     * Model callback for every read. It is sequential: a reply either sends the next command or
     * ends the load.
     */
    private BaseContract.IBaseModelCallback<ReceiveReadInstructions> modelCallback = new BaseContract.IBaseModelCallback<ReceiveReadInstructions>() {
        @Override
        public void getReplySuccess(ReceiveReadInstructions response) {
            // The addresses come from the command being answered, so the positions in values line
            // up with start..end.
            int start = getSendInstruction().getStartAddress();
            int end = getSendInstruction().getEndAddress();
            String[] values = response.getValues();
            // Conditions are filled before the items are parsed, so view-value methods such as
            // getBattType can use conditions from this same reply.
            setConditionValue(start, end, values);
            // distributionHexValue places the reply's hex values into the registers of the current
            // directory's items and returns the items it gives back.
            List<Item> itemList = distributionHexValue(directory.getItemList(), start, end, values);
            for (Item item : itemList) {
                getItemViewValue(item);
            }
            // Example with three commands: replies at index 0 and 1 send the next command, and the
            // reply at index 2 screens the list and completes.
            if (sendInstructionIndex < sendInstructions.size() - 1) {
                sendInstructionIndex++;
                request(sendInstructions.get(sendInstructionIndex));
            } else {
                // Screening waits for the last reply because the filters need every condition
                // register to be filled.
                screenItemList();
                complete();
            }
        }

        @Override
        public void getReplyError(String error) {
            // An error ends the whole load. Commands after the failed one are not sent, and every
            // item stops loading and is reported to the view.
            List<Item> itemList = directory.getItemList();
            for (Item item : itemList) {
                item.setLoading(false);
                success(item);
            }
            // Screening runs with whatever conditions arrived before the failure; unread ones
            // count as missing.
            screenItemList();
            complete();
            // complete() is called before error(), so the view has the final list before it gets
            // the message.
            error(error);
        }
    };

    /**
     * Parses an item only when every one of its registers has a value and it has no view values
     * yet. An item whose registers span two commands is parsed after the second reply, and is not
     * parsed a second time by later replies.
     */
    private void getItemViewValue(Item item) {
        boolean isValid = true;
        List<Register> registers = item.getRegisters();
        for (Register register : registers) {
            if (TextUtil.isEmpty(register.getValue())) {
                isValid = false;
                break;
            }
        }
        if (TextUtil.isEmpty(item.getValueInfo().getViewValues()) && isValid) {
            parsing(item);
            item.setLoading(false);
            success(item);
        }
    }

    /**
     * 208 is 0xD0, 209 is 0xD1 and 417 is 0x1A1. Those three addresses get custom formatting
     * before the RatioManager rule and the base formatting are tried.
     */
    @Override
    public String getNormalViewValue(String value, Item item) {
        int address = item.getRegisters().get(0).getAddress();
        if (address == 208) {//强制均充
            return getEqualizationOperatingTime(value, item);
        } else if (address == 209) {//TEMPCO
            return getTEMPCO(value, item);
        } else if (address == 417) {
            return getModbusSN(value, item);
        }

        /*
        * 根据规则决定是否 ×10
        * */
        if (RatioManager.INSTANCE.shouldMultiplyByTen(address)) {
            return RatioManager.INSTANCE.getMultiplyByTen(value, item);
        }

        return super.getNormalViewValue(value, item);
    }


    /**
     * Picks the decoder for single-choice items by address, then by item or directory title. A
     * branch that does not return falls through to the directory-wide decoders at the end, and
     * then to the base class.
     */
    @Override
    public String getIndividualChoiceViewValue(String value, Item item) {
        int address = item.getRegisters().get(0).getAddress();
        if (address == 200) {//电池类型
            return getBattType(value, item);
        } else if (address == 286 && (item.getTitle().equals("电网类型") || item.getTitle().equals("Grid Type"))) {
            // Only the Grid Type item at 286 (0x11E) updates DEC_286. There is no return here, so
            // its display value still comes from the fallback below.
            DEC_286 = HexConversionUtil.hexToDec_U16(value);
        } else if (address == 242) {
            // 242 (0xF2) holds two one-bit flags: bit 0 for the grid signal item and bit 1 for the
            // generator signal item.
            switch (item.getTitle().trim()) {
                case "电网信号":
                case "Grid Signal":
                    return getGridSignal(value, item);
                case "发电机信号":
                case "Gen Signal":
                    return getGenSignal(value, item);
            }
        } else if (address == 326) {
            // 326 (0x146): the Gen Force item shows bit 13. In Advanced Function the other items
            // read bit 0, bits 1-3 or the meter-select bits 8-10.
            if (item.getTitle().equals("发电机强制开启") || item.getTitle().equals("Gen Force")) {
                return getChoiceValueBaseTargetBitRange(value, item, 13, 13);
            } else if (directory.getTitle().equals("高级功能") || directory.getTitle().equals("Advanced Function")) {
                if ("外置电表".equals(item.getTitle()) || "EX_MeterCT".equals(item.getTitle())) {
                    return getChoiceValueBaseTargetBitRange(value, item, 0, 0);
                } else if ("A相".equals(item.getTitle()) || "A Phase".equals(item.getTitle())) {
                    return getChoiceValueBaseTargetBitRange(value, item, 1, 1);
                } else if ("B相".equals(item.getTitle()) || "B Phase".equals(item.getTitle())) {
                    return getChoiceValueBaseTargetBitRange(value, item, 2, 2);
                } else if ("C相".equals(item.getTitle()) || "C Phase".equals(item.getTitle())) {
                    return getChoiceValueBaseTargetBitRange(value, item, 3, 3);
                } else if ("电表选择".equals(item.getTitle()) || "Meter Select".equals(item.getTitle())) {
                    return getMeterSelectChoiceValue(value, item);
                }
            }
        } else if (address == 280) {
            // 280 (0x118) packs several fields, and the directory and title decide which one to
            // show: bits 3..0 or 15..12 in SmartLoad; 7..4, 11..8, 15 or 13 in Advanced Function.
            if (directory.getTitle().equals("负载设置") || directory.getTitle().equals("SmartLoad")) {
                if (item.getTitle().startsWith("微逆输出") || item.getTitle().startsWith("Micinv")) {
                    return get0118NewHex(value, item, 3, 0);
                } else if (item.getTitle().startsWith("电网始终") || item.getTitle().startsWith("On Grid")) {
                    return get0118NewHex(value, item, 15, 12);
                }
            } else if (directory.getTitle().equals("高级功能") || directory.getTitle().equals("Advanced Function")) {
                if (item.getTitle().startsWith("发电机调峰") || item.getTitle().startsWith("Gen peak")) {
                    return get0118NewHex(value, item, 7, 4);
                } else if (item.getTitle().startsWith("电网调峰") || item.getTitle().startsWith("Grid peak")) {
                    return get0118NewHex(value, item, 11, 8);
                } else if ("DRM".equals(item.getTitle())) {
                    return get0118NewHex(value, item, 15, 15);
                } else if ("Signal Island Mode".equals(item.getTitle())) {
                    return get0118NewHex(value, item, 13, 13);
                }
            } else if (directory.getTitle().equals("电网设置-1") || directory.getTitle().equals("Grid Setting-1")) {
                // The inverter output voltage text is built from the raw register and DEC_286, so
                // it depends on the Grid Type item having been parsed before it.
                if (item.getTitle().equals("逆变器输出电压") || item.getTitle().equals("Inverter output voltage")) {
                    return getInverterOutputVoltage(value, item);
                }
            }
        } else if (address == 330) {
            // 330 (0x14A) packs several enable bits; the item's list index picks which one is
            // shown.
            return get0x014AEnable(value, item);
        } else if (address == 417) {//0x01A1
            // For 417 (0x1A1) the item at index 8 shows the phase bits, and any other index shows
            // a single mode bit.
            if (item.getIndex() == 8) {
                return getPhase(value, item);
            } else {
                return getParallelOrEquipmentMode(value, item);
            }
        } else if (address == 0x0014) {//LOCK
            return getLock(value, item);
        } else if (address == 248) {
            // 248 (0xF8) uses bit 0, decoded the same way as the grid signal.
            return getTimeOfUse(value, item);
        } else if (address >= 274 && address <= 279) {
            // 274-279 are 0x112-0x117, the registers read for System Work Mode-2.
            return getSysWorkMode2Value(value, item);
        }

        // Any choice item not handled above in Basic Setting or Advanced Function goes through
        // that directory's bit-pair or bit-group decoder.
        if ("基础设置".equals(directory.getTitle()) || "Basic Setting".equals(directory.getTitle())) {
            return getBasicSettingValue(value, item);
        } else if ("高级功能".equals(directory.getTitle()) || "Advanced Function".equals(directory.getTitle())) {
            return getAdvancedValue(value, item);
        }
        return super.getIndividualChoiceViewValue(value, item);
    }

    /**
     * Packs bits 0 and 1 into an option value equal to bit0 + 2 × bit1. Example: bit 0 set with
     * bit 1 clear gives "0001"; both set gives "0003".
     */
    private String getSysWorkMode2Value(String value, Item item) {
        String binary = HexConversionUtil.hexToBinary(value);
        int bit0 = HexConversionUtil.getBitValue(binary, 0);
        int bit1 = HexConversionUtil.getBitValue(binary, 1);
        if (bit0 == 0 && bit1 == 0) {
            value = "0000";
        } else if (bit0 == 1 && bit1 == 0) {
            value = "0001";
        } else if (bit0 == 0 && bit1 == 1) {
            value = "0002";
        } else if (bit0 == 1 && bit1 == 1) {
            value = "0003";
        }
        return super.getIndividualChoiceViewValue(value, item);
    }

    /**
     * Each handled index is shown through a bit pair in which the higher bit acts as a valid flag.
     * Index 0 uses bits 4/5, 1 uses 6/7, 4 uses 0/1 and 5 uses 2/3.
     */
    private String getBasicSettingValue(String value, Item item) {
        String binary = HexConversionUtil.hexToBinary(value);
        int Lock = HexConversionUtil.getBitValue(binary, 0);
        int Debug = HexConversionUtil.getBitValue(binary, 1);
        int AFCi_off_default = HexConversionUtil.getBitValue(binary, 2);
        int AFCi_on_default = HexConversionUtil.getBitValue(binary, 3);
        int GenDetection_set_1 = HexConversionUtil.getBitValue(binary, 4);
        int GenDetection_set_2 = HexConversionUtil.getBitValue(binary, 5);
        int Grid_peak_set_1 = HexConversionUtil.getBitValue(binary, 6);
        int Grid_peak_set_2 = HexConversionUtil.getBitValue(binary, 7);

        // Example: bits 4 and 5 both 1 give "0001", bit 4 0 with bit 5 1 gives "0000", and bit 5 0
        // returns the literal "无动作" without an option lookup.
        if (item.getIndex() == 0) {
            if (GenDetection_set_1 == 1 && GenDetection_set_2 == 1) {//enable
                value = "0001";
            } else if (GenDetection_set_1 == 0 && GenDetection_set_2 == 1) {//disable
                value = "0000";
            } else {//invalid
                return "无动作";
            }
        } else if (item.getIndex() == 1) {
            if (Grid_peak_set_1 == 1 && Grid_peak_set_2 == 1) {//enable
                value = "0001";
            } else if (Grid_peak_set_1 == 0 && Grid_peak_set_2 == 1) {//disable
                value = "0000";
            } else {//invalid
                return "无动作";
            }
        } else if (item.getIndex() == 4) {
            if (Lock == 0 && Debug == 1) {
                value = "0000";
            } else if (Lock == 1 && Debug == 1) {
                value = "0001";
            } else {
                return "无动作";
            }
        } else if (item.getIndex() == 5) {
            if (AFCi_off_default == 0 && AFCi_on_default == 1) {
                value = "0000";
            } else if (AFCi_off_default == 1 && AFCi_on_default == 1) {
                value = "0001";
            } else {
                return "无动作";
            }
        }
        // Indexes other than 0, 1, 4 and 5 pass the raw value to the base lookup unchanged.
        return super.getIndividualChoiceViewValue(value, item);
    }

    /**
     * Index 1 takes bits 4 to 7 and index 3 takes bits 8 to 11, in ascending bit order, as a
     * four-character string of 0s and 1s. Example: bits 4-7 of 1,0,0,0 give "1000", and that
     * string is what the base lookup receives.
     */
    private String getAdvancedValue(String value, Item item) {
        String binary = HexConversionUtil.hexToBinary(value);
        if (item.getIndex() == 1) {
            StringBuilder sb = new StringBuilder();
            for (int i = 4; i < 8; i++) {
                sb.append(HexConversionUtil.getBitValue(binary, i));
            }
            String binaryData = sb.toString();
            value = binaryData;
        } else if (item.getIndex() == 3) {
            StringBuilder sb = new StringBuilder();
            for (int i = 8; i < 12; i++) {
                sb.append(HexConversionUtil.getBitValue(binary, i));

            }
            String binaryData = sb.toString();
            value = binaryData;
        }
        return super.getIndividualChoiceViewValue(value, item);
    }

    /**
     * 250-255 are 0xFA-0xFF, shown as hh:mm times; 0x16 starts the six date-time fields.
     */
    @Override
    public String getDateTimeViewValue(String value, Item item) {
        int address = item.getRegisters().get(0).getAddress();
        if (address >= 250 && address <= 255) {
            return getSellingModeTime(value);
        } else if (address == 0x16) {//Year/ Month/Day Hour/Min/Sec
            return getSystemTime(value);
        }
        return super.getDateTimeViewValue(value, item);
    }

    //电池类型
    private String getBattType(String value, Item item) {
        // Combines the two battery type conditions (0xC8 and 0xD5, positions 0 and 1) into one
        // option. (0,0) gives "0000", (0,1) "0001", (1,1) "0002" and (0,2) "0003"; any other pair
        // returns "ERROR".
        String type1 = conditions.get(0).getValue();
        String type2 = conditions.get(1).getValue();

        // This path relies on the current directory having 0xC8 and 0xD5 as its first two
        // conditions, which holds for every title in setInstructions that reads 0xC8.
        int dec1 = HexConversionUtil.hexToDec_U16(type1);
        int dec2 = HexConversionUtil.hexToDec_U16(type2);
        if (dec1 == 0 && dec2 == 0) {
            value = "0000";
        } else if (dec1 == 0 && dec2 == 1) {
            value = "0001";
        } else if (dec1 == 1 && dec2 == 1) {
            value = "0002";
        } else if (dec1 == 0 && dec2 == 2) {
            value = "0003";
        } else {
            return "ERROR";
        }
        return super.getIndividualChoiceViewValue(value, item);
    }

    /*
     * 强制均充运行时间
     * */
    private String getEqualizationOperatingTime(String value, Item item) {
        // Formats the value the base way, then runs it through Integer.parseInt and back, which
        // removes leading zeros ("05" becomes "5"). Text with a decimal point would make parseInt
        // throw NumberFormatException.
        value = super.getNormalViewValue(value, item);
        int time = Integer.parseInt(value);
        return String.valueOf(time);
    }

    /**
     * Bit 0 clear gives option "0000"; bit 0 set gives "0001".
     */
    private String getGridSignal(String value, Item item) {
        String binary = HexConversionUtil.hexToBinary(value);
        String _value;
        if (HexConversionUtil.getBitValue(binary, 0) == 0) {
            _value = "0000";
        } else {
            _value = "0001";
        }
        return super.getIndividualChoiceViewValue(_value, item);
    }

    /**
     * The same two-option mapping as getGridSignal, but for bit 1.
     */
    private String getGenSignal(String value, Item item) {
        String binary = HexConversionUtil.hexToBinary(value);
        String _value;
        if (HexConversionUtil.getBitValue(binary, 1) == 0) {
            _value = "0000";
        } else {
            _value = "0001";
        }
        return super.getIndividualChoiceViewValue(_value, item);
    }

    /**
     * Collects bits from startBit down to endBit, highest first, and looks up the option by the
     * hex form of that bit string. Example: 13 to 13 yields a single bit, so Gen Force shows
     * option 0 or 1.
     */
    private String getChoiceValueBaseTargetBitRange(String value, Item item, int startBit, int endBit) {
        String binary = HexConversionUtil.hexToBinary(value);
        StringBuilder sb = new StringBuilder();
        for (int i = startBit; i >= endBit; i--) {
            sb.append(HexConversionUtil.getBitValue(binary, i));
        }
        binary = sb.toString();
        value = HexConversionUtil.binaryToHex(binary);
        return super.getIndividualChoiceViewValue(value, item);
    }

    /**
     * Maps the three meter-select bits to one of four options: bits 8,9,10 of 0,0,1 give option 0;
     * 1,1,0 give 1; 0,1,0 give 2; 1,0,0 give 3.
     */
    private String getMeterSelectChoiceValue(String value, Item item) {
        String binary = HexConversionUtil.hexToBinary(value);
        int bit8 = HexConversionUtil.getBitValue(binary, 8);
        int bit9 = HexConversionUtil.getBitValue(binary, 9);
        int bit10 = HexConversionUtil.getBitValue(binary, 10);
        // "--" is returned for a missing item or value info, for no range, for fewer than four
        // options, and for any other bit combination.
        if (item == null || item.getValueInfo() == null) {
            return "--";
        }
        ValueInfo valueInfo = item.getValueInfo();
        if (valueInfo.getRanges() == null || valueInfo.getRanges().size() < 1) {
            return "--";
        } else {
            OptionRange optionRange = (OptionRange) valueInfo.getRanges().get(0);
            if (optionRange.getOptions() == null || optionRange.getOptions().size() < 4) {
                return "--";
            }

            if (bit8 == 0 && bit9 == 0 && bit10 == 1) {
                return ((OptionRange) valueInfo.getRanges().get(0)).getOptions().get(0);
            } else if (bit8 == 1 && bit9 == 1 && bit10 == 0) {
                return ((OptionRange) valueInfo.getRanges().get(0)).getOptions().get(1);
            } else if (bit8 == 0 && bit9 == 1 && bit10 == 0) {
                return ((OptionRange) valueInfo.getRanges().get(0)).getOptions().get(2);
            } else if (bit8 == 1 && bit9 == 0 && bit10 == 0) {
                return ((OptionRange) valueInfo.getRanges().get(0)).getOptions().get(3);
            }
        }
        return "--";
    }

    /**
     * Time-of-use is a single flag in bit 0, so it reuses the grid signal decoding.
     */
    private String getTimeOfUse(String value, Item item) {
        return getGridSignal(value, item);
    }

    /**
     * Formats the value the base way and adds a leading minus to anything except exactly "0".
     * Example: "3" becomes "-3".
     */
    private String getTEMPCO(String value, Item item) {
        value = super.getNormalViewValue(value, item);

        if (!"0".equals(value)) {
            return "-" + value;
        }

        return value;
    }

    /**
     * Reads the register as a decimal number whose digits are hhmm. Example: 1230 is split into
     * "12" and "30", giving "12:30"; highFillZero pads shorter numbers to four digits first.
     */
    private String getSellingModeTime(String value) {
        int hex = HexConversionUtil.hexToDec_U16(value);
        String dec = String.valueOf(hex);
        dec = HexConversionUtil.highFillZero(dec, 4);
        String hour = dec.substring(0, 2);
        String min = dec.substring(2, 4);
        return hour + ":" + min;
    }

    /**
     * Same high-to-low bit extraction as getChoiceValueBaseTargetBitRange. Example: bits 15..12 of
     * 1,0,1,0 build "1010", whose binaryToHex form picks the option.
     */
    private String get0118NewHex(String value, Item item, int startBit, int endBit) {
        String binary = HexConversionUtil.hexToBinary(value);
        StringBuilder sb = new StringBuilder();
        for (int i = startBit; i >= endBit; i--) {
            sb.append(HexConversionUtil.getBitValue(binary, i));
        }
        value = HexConversionUtil.binaryToHex(sb.toString());
        return super.getIndividualChoiceViewValue(value, item);
    }

    /*
     * 逆变器输出电压
     * */
    private String getInverterOutputVoltage(String value, Item item) {
        // The value argument is not used. The method rereads the item's first register, returning
        // "--" when the register list is empty or the first register has no value.
        String error = "--";
        if (item != null && item.getRegisters() != null && item.getRegisters().size() < 1) {
            return error;
        }
        value = item.getRegisters().get(0).getValue();
        if (TextUtil.isEmpty(value)) {
            return error;
        }
        String binary = HexConversionUtil.hexToBinary(value);
        int bit0 = HexConversionUtil.getBitValue(binary, 0);
        int bit1 = HexConversionUtil.getBitValue(binary, 1);
        int bit2 = HexConversionUtil.getBitValue(binary, 2);
        int bit3 = HexConversionUtil.getBitValue(binary, 3);

        // For grid types 0 and 1, bits 2 and 3 must both be 0 and bits 0/1 choose the text.
        // Example: type 0 with only bit 1 set gives "240V".
        if (DEC_286 == 0) {
            if (bit2 == 0 && bit3 == 0) {
                if (bit0 == 0 && bit1 == 0) {
                    return "230V";
                } else if (bit0 == 1 && bit1 == 0) {
                    return "220V";
                } else if (bit0 == 0 && bit1 == 1) {
                    return "240V";
                } else if (bit0 == 1 && bit1 == 1) {
                    return "200V";
                }
            }
        } else if (DEC_286 == 1) {
            if (bit2 == 0 && bit3 == 0) {
                if (bit0 == 0 && bit1 == 0) {
                    return "120/240V";
                } else if (bit0 == 1 && bit1 == 0) {
                    return "110/220V";
                } else if (bit0 == 1 && bit1 == 1) {
                    return "100/200V";
                }
            }
        } else if (DEC_286 == 2) {
            // Grid type 2 does not test bits 2 and 3. Only the 0,0 and 1,0 patterns of bits 0/1
            // have text; other patterns end at "--".
            if (bit0 == 0 && bit1 == 0) {
                return "120/208V";
            } else if (bit0 == 1 && bit1 == 0) {
                return "127/220V";
            }
        } else {
            return error;
        }

        return error;
    }

    /*
     * 0x014A 解析Enable
     * */
    private String get0x014AEnable(String value, Item item) {
        // The item's index picks the enable bit: 0 uses bit 4, 1 uses bit 6, 5 uses bit 2, and any
        // other index uses bit 0. The bit's 0 or 1 is formatted by decToHex_U16 for the option
        // lookup.
        String binary = HexConversionUtil.hexToBinary(value);
        int bit;
        if (item.getIndex() == 0) {
            bit = 4;
        } else if (item.getIndex() == 1) {
            bit = 6;
        } else if (item.getIndex() == 5) {
            bit = 2;
        } else {
            bit = 0;
        }
        int enable = HexConversionUtil.getBitValue(binary, bit);
        value = HexConversionUtil.decToHex_U16(enable);
        return super.getIndividualChoiceViewValue(value, item);
    }

    /**
     * Splits the value into two-character chunks and needs exactly six of them; otherwise it
     * returns null. Each chunk is decoded, the first one gets 2000 added, and each is padded by
     * fillZero.
     */
    private String getSystemTime(String value) {
        String date = null;
        String[] values = TextUtil.split(value, 2);
        if (!TextUtil.isEmpty(values) && values.length == 6) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                int dec = HexConversionUtil.hexToDec_U16(values[i]);
                if (i == 0)
                    dec += 2000;
                sb.append(fillZero(dec));
                // Separators follow parts 0 to 4 ("-", "-", " ", ":", ":"). Nothing follows the
                // sixth part, so the text is shaped like Y-M-D h:m:s.
                switch (i) {
                    case 0:
                    case 1:
                        sb.append("-");
                        break;
                    case 2:
                        sb.append(" ");
                        break;
                    case 3:
                    case 4:
                        sb.append(":");
                        break;
                }
            }
            date = sb.toString();
        }
        return date;
    }

    private String getPeakShaving(String value, Item item) {
        int bit;
        if (item.getIndex() == 1) {
            bit = 4;
        } else {
            bit = 8;
        }
        String binary = HexConversionUtil.hexToBinary(value);
        int _value = HexConversionUtil.getBitValue(binary, bit);
        String hex = HexConversionUtil.decToHex_U16(_value);
        return super.getIndividualChoiceViewValue(hex, item);

    }

    /**
     * Index 5 shows bit 0 and every other index shows bit 1, formatted by decToHex_U16 as an
     * option value.
     */
    private String getParallelOrEquipmentMode(String value, Item item) {
        int bit;
        if (item.getIndex() == 5) {
            bit = 0;
        } else {
            bit = 1;
        }

        String binary = HexConversionUtil.hexToBinary(value);
        String hex = HexConversionUtil.decToHex_U16(HexConversionUtil.getBitValue(binary, bit));
        return super.getIndividualChoiceViewValue(hex, item);
    }

    /*
     * 获取SN
     * */
    private String getModbusSN(String value, Item item) {
        // Takes bits 15 down to 10 as a six-bit number and returns it as decimal text, with no
        // option lookup. Example: bits 0,0,0,1,0,1 give "000101", shown as 5.
        int bitStart = 15;
        int bitEnd = 10;
        String binary = HexConversionUtil.hexToBinary(value);
        StringBuilder sb = new StringBuilder();
        for (int i = bitStart; i >= bitEnd; i--) {
            sb.append(HexConversionUtil.getBitValue(binary, i));
        }
        return String.valueOf(HexConversionUtil.hexToDec_U16(HexConversionUtil.binaryToHex(sb.toString())));
    }

    /*
     * 相序类型
     * */
    private String getPhase(String value, Item item) {
        // Bits 9 and 8, highest first, form a two-bit value, so the option lookup gets one of four
        // values.
        int bitStart = 9;
        int bitEnd = 8;
        String binary = HexConversionUtil.hexToBinary(value);
        StringBuilder sb = new StringBuilder();
        for (int i = bitStart; i >= bitEnd; i--) {
            sb.append(HexConversionUtil.getBitValue(binary, i));
        }
        String hex = HexConversionUtil.binaryToHex(sb.toString());
        return super.getIndividualChoiceViewValue(hex, item);
    }

    /**
     * Only a register that decodes to 2 keeps its value; every other value is shown as option
     * "0000".
     */
    private String getLock(String value, Item item) {
        int dec = HexConversionUtil.hexToDec_U16(value);
        if (dec != 2) {
            value = "0000";
        }
        return super.getIndividualChoiceViewValue(value, item);
    }

    /**
     * Silently skips when no view is attached. An attached view must implement IReadViewCallback,
     * or the cast throws ClassCastException.
     */
    private void setDirectoryList(List<Directory> directoryList) {
        if (getViewCallback() == null) {
            return;
        }
        ((IReadViewCallback) getViewCallback()).setDirectoryList(directoryList);
    }

    /**
     * Sends an item list to the view under the same null check and cast as setDirectoryList; it is
     * called both when loading starts and after screening.
     */
    private void setItemList(List<Item> itemList) {
        if (getViewCallback() == null) {
            return;
        }
        ((IReadViewCallback) getViewCallback()).setItemList(itemList);
    }
}
