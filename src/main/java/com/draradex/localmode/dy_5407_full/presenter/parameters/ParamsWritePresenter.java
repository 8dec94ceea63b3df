/*
 * Builds and sends register write commands for device parameters, and turns user choices, typed
 * values and dates into the hex strings those writes carry. A write starts in either setValue
 * method, which shows the loading state, records the items being written in upDateItems and fills
 * sendInstructions, usually with one command. Battery type at address 200 gets two commands
 * instead. The model callback sends those commands one after another, using sendInstructionIndex
 * as a shared cursor. When the last reply arrives it closes the dialog and reports each item as a
 * success. Interaction types 1 to 4 choose the input, uniterming, multiple choice or time dialog
 * throughout.
 */
package com.draradex.localmode.dy_5407_full.presenter.parameters;

import android.content.Context;

import com.draradex.localmode.dy_5407_full.bean.command.BLE.BLESendOfWriteCommand;
import com.draradex.localmode.dy_5407_full.bean.command.base.ReceiveWriteInstructions;
import com.draradex.localmode.dy_5407_full.bean.command.base.SendInstructions;
import com.draradex.localmode.dy_5407_full.bean.command.wifi.WifiSendOfWriteCommand;
import com.draradex.localmode.dy_5407_full.config.GlobalConfig;
import com.draradex.localmode.dy_5407_full.model.WriteModel;
import com.draradex.localmode.dy_5407_full.util.HexConversionUtils;
import com.draradex.localmodelibrary2.bean.item.Item;
import com.draradex.localmodelibrary2.bean.item.range.InputRange;
import com.draradex.localmodelibrary2.bean.item.range.Range;
import com.draradex.localmodelibrary2.bean.item.value.Register;
import com.draradex.localmodelibrary2.presenter.BaseContract;
import com.draradex.localmodelibrary2.presenter.BasePresenter;
import com.draradex.localmodelibrary2.util.HexConversionUtil;
import com.draradex.localmodelibrary2.util.TextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ParamsWritePresenter extends BasePresenter<SendInstructions,ReceiveWriteInstructions> {

    /**
     * Passed only to the Wi-Fi write command; the BLE command is built without it.
     */
    private static final String FUNCTION_CODE="10";

    /**
     * Device serial number, used only when building Wi-Fi commands.
     */
    private String deviceSN;

    public ParamsWritePresenter(Context context, String deviceSN) {
        super(context);
        this.deviceSN=deviceSN;
        // modelCallback is assigned by a field initializer below, and Java runs all field
        // initializers before this constructor body, so the model gets a non-null callback.
        setModel(new WriteModel(context, modelCallback));
    }

    /**
     * Items covered by the write in progress, replaced at the start of each setValue; the
     * callbacks read it to pick which dialog to close and which items to report.
     */
    private List<Item> upDateItems = new ArrayList<>();

    /**
     * Commands for the current write, sent in list order and rebuilt by setSendInstructions for
     * each new write.
     */
    private List<SendInstructions> sendInstructions = new ArrayList<>();

    /**
     * Returns the live list, so later writes change what the caller holds.
     */
    public List<Item> getUpDateItems() {
        return upDateItems;
    }

    /**
     * Drives the command chain: each success either ends the write or sends the next command, and
     * an error stops the chain at the failed command.
     */
    private BaseContract.IBaseModelCallback<ReceiveWriteInstructions> modelCallback=new BaseContract.IBaseModelCallback<ReceiveWriteInstructions>() {
        @Override
        public void getReplySuccess(ReceiveWriteInstructions instructions) {
            // The view may already be detached when a reply arrives; nothing is shown or advanced
            // in that case.
            if (getViewCallback() == null) {
                return;
            }
            // Only the reply to the last command closes the dialog. With the two battery type
            // commands, the first reply (index 0 of size 2) takes the else branch and sends the
            // second.
            if (sendInstructionIndex==sendInstructions.size()-1){
                // A single item was written from its own dialog; several items mean the tied item
                // list dialog was used.
                if (upDateItems.size() == 1) {
                    switch (upDateItems.get(0).getValueInfo().getInteractionType()) {
                        case 1:
                            ((IParamsViewCallback)getViewCallback()).inputDialogDismiss();
                            break;
                        case 2:
                            ((IParamsViewCallback)getViewCallback()).unitermingDialogDismiss();
                            break;
                        case 3:
                            ((IParamsViewCallback)getViewCallback()).multipleChoiceDialogDismiss();
                            break;
                        case 4:
                            ((IParamsViewCallback)getViewCallback()).timeDialogDismiss();
                            break;
                    }
                }else {
                    ((IParamsViewCallback)getViewCallback()).tiedItemListDialogDismiss();
                }
                // Reports every written item so the view can show the new value for each one.
                List<Item> list=upDateItems;
                for (Item item:list){
                    getViewCallback().success(item);
                }
            }else {
                // Advance before requesting so the next reply is matched to this command; the
                // index is reset to 0 only by setSendInstructions.
                sendInstructionIndex++;
                request(sendInstructions.get(sendInstructionIndex));
            }
        }

        @Override
        public void getReplyError(String msg) {
            if (getViewCallback() == null) {
                return;
            }
            // On error the index is left where it failed and no later command is sent, so a
            // multi-command write can end partly applied.
            if (upDateItems.size() == 1) {
                switch (upDateItems.get(0).getValueInfo().getInteractionType()) {
                    case 1:
                        ((IParamsViewCallback)getViewCallback()).onInputDialogError(msg);
                        break;
                    case 2:
                        ((IParamsViewCallback)getViewCallback()).onUnitermingDialogError(msg);
                        break;
                    case 3:
                        ((IParamsViewCallback)getViewCallback()).onMultipleChoiceDialogError(msg);
                        break;
                    // The time dialog is closed before the error is reported, unlike the other
                    // dialog types, which only get the error.
                    case 4:
                        ((IParamsViewCallback)getViewCallback()).timeDialogDismiss();
                        ((IParamsViewCallback)getViewCallback()).onTimeDialogError(msg);
                        break;
                }
            }else {
                ((IParamsViewCallback)getViewCallback()).onTiedItemListDialogError(msg);
            }
        }
    };

    /**
     * Collects every item whose first register has the same address as currentItem's, currentItem
     * included if it is in items. Null currentItem or empty items give an empty list. Example: two
     * items whose first registers are both at 0x0146 are tied to each other.
     */
    public List<Item> getTiedItemList(List<Item> items,Item currentItem){
        List<Item> tiedItemList=new ArrayList<>();
        if (TextUtil.isEmpty(items)||currentItem==null){
            return tiedItemList;
        }
        for (Item item:items){
            if (item.getRegisters().get(0).getAddress()==currentItem.getRegisters().get(0).getAddress()){
                tiedItemList.add(item);
            }
        }
        return tiedItemList;
    }

    public boolean isTied(Item currentItem){
        return false;
    }

    /**
     * 展现对话框
     */
    public void showDialog(Item currentItem){
        // Interaction types outside 1 to 4 show nothing; there is no null check on the view here,
        // unlike setValue.
        switch (currentItem.getValueInfo().getInteractionType()){
            case 1:
                ((IParamsViewCallback)getViewCallback()).showInputDialog(currentItem);
                break;
            case 2:
                ((IParamsViewCallback)getViewCallback()).showUnitermingDialog(currentItem);
                break;
            case 3:
                ((IParamsViewCallback)getViewCallback()).showMultipleChoiceDialog(currentItem);
                break;
            case 4:
                ((IParamsViewCallback)getViewCallback()).showTimeDialog(currentItem);
                break;
        }
    }

    /**
     * Shown for a group of tied items that share one register.
     */
    public void showDialog(List<Item> list){
        ((IParamsViewCallback)getViewCallback()).showTiedItemListDialog(list);
    }

    /**
     * 发送参数
     *
     * @param val
     */
    public void setValue(String val, Item item){
        // Without a view no loading state can be shown, so the write is not started at all.
        if (getViewCallback()==null){
            return;
        }
        switch (item.getValueInfo().getInteractionType()) {
            case 1:
                ((IParamsViewCallback)getViewCallback()).inputDialogLoading();
                break;
            case 2:
                ((IParamsViewCallback)getViewCallback()).unitermingDialogLoading();
                break;
            case 3:
                ((IParamsViewCallback)getViewCallback()).multipleChoiceDialogLoading();
                break;
            case 4:
                ((IParamsViewCallback)getViewCallback()).timeDialogLoading();
                break;
        }
        // The list is cleared and refilled rather than replaced, so a list obtained earlier from
        // getUpDateItems reflects this write.
        upDateItems.clear();
        upDateItems.add(item);
        // setSendInstructions resets the index to 0, so the request below always sends the first
        // command of the new write.
        setSendInstructions(val,item);
        request(sendInstructions.get(sendInstructionIndex));
    }

    /**
     * Position in sendInstructions of the command awaiting a reply; read and advanced by the model
     * callback.
     */
    private int sendInstructionIndex;

    /**
     * items must not be empty: the register addresses come from the first item only, and val
     * should hold the combined value of the shared register.
     */
    public void setValue(String val, List<Item> items){
        if (getViewCallback()==null){
            return;
        }
        ((IParamsViewCallback)getViewCallback()).tiedItemListDialogLoading();
        upDateItems.clear();
        upDateItems.addAll(items);
        setSendInstructions(val,items.get(0));
        request(sendInstructions.get(sendInstructionIndex));
    }

    /**
     * Val must already be the hex for the whole register range. For the general case one command
     * writes from the first register's address to the last. Example: registers at 0x0112 and
     * 0x0113 give a single write of 0x0112 through 0x0113.
     */
    private void setSendInstructions(String val, Item item) {
        sendInstructions.clear();
        sendInstructionIndex=0;
        List<Register> registers = item.getRegisters();
        // Battery type becomes two writes, to addresses 200 and 213, instead of one write to the
        // item's own registers.
        if (registers.get(0).getAddress()==200){ //电池类型情况特殊
            setBattTypeSendInstructions(val);
        }else {
            int startAddress=registers.get(0).getAddress();
            int endAddress=registers.get(registers.size()-1).getAddress();
            sendInstructions.add(getInstruction(startAddress,endAddress,val));
        }
    }

    private void setBattTypeSendInstructions(String val){
        // Each of the four accepted codes is split into a value for 200 and a value for 213; for
        // example "0002" writes "0001" to both. Any other val adds no command, leaving the list
        // empty, so the get in setValue then throws IndexOutOfBoundsException.
        switch (val){
            case "0000":
                sendInstructions.add(getInstruction(200,200,"0000"));
                sendInstructions.add(getInstruction(213,213,"0000"));
                break;
            case "0001":
                sendInstructions.add(getInstruction(200,200,"0000"));
                sendInstructions.add(getInstruction(213,213,"0001"));
                break;
            case "0002":
                sendInstructions.add(getInstruction(200,200,"0001"));
                sendInstructions.add(getInstruction(213,213,"0001"));
                break;
            case "0003":
                sendInstructions.add(getInstruction(200,200,"0000"));
                sendInstructions.add(getInstruction(213,213,"0002"));
                break;
        }
    }

    /**
     * Addresses go out as 16-bit hex strings, e.g. 200 becomes "00C8", and the global BLE setting
     * chooses the command type at the moment each write is built.
     */
    private SendInstructions getInstruction(int startAddress,int endAddress,String val) {
        if (GlobalConfig.getInstance().isBLE()){
            return new BLESendOfWriteCommand(HexConversionUtils.decToHex_U16(startAddress), HexConversionUtils.decToHex_U16(endAddress), val);
        }else {
            return new WifiSendOfWriteCommand(deviceSN, FUNCTION_CODE, HexConversionUtils.decToHex_U16(startAddress), HexConversionUtils.decToHex_U16(endAddress), val);
        }
    }


    @Override
    public String getNormalHexValue(Item currentItem, String inputVal) {
        // Only the first register's address picks the special case; all other addresses use the
        // base conversion.
        List<Register> registers = currentItem.getRegisters();
        int startAddress = registers.get(0).getAddress();
        if (startAddress == 208) {  //均衡运行时间
            return getEqualizationOperatingTime(currentItem, inputVal);
        } else if (startAddress == 417) {  //mobus  Sn
            return getModbusSN(currentItem, inputVal);
        }else {
            return super.getNormalHexValue(currentItem, inputVal);
        }
    }

    /**
     * Combines the current values of all the item's registers into one hex string, with "0000" for
     * any empty register, then picks a bit-level encoder by first register address and, where
     * several items share that address, by title or index. Items with no match fall through to the
     * base conversion.
     */
    @Override
    public String getIndividualChoiceHexValue(Item currentItem, int choice) {
        String hex="";
        for (Register register : currentItem.getRegisters()) {
            String hexValue = register.getValue();
            if (TextUtil.isEmpty(hexValue)){
                hexValue="0000";
            }
            hex=hex + hexValue;
        }
        List<Register> registers = currentItem.getRegisters();
        int startAddress = registers.get(0).getAddress();
        // At 0x118 several items share one register, so the title decides which bits change. Both
        // language variants of each title are accepted, and these branches start from register 0's
        // own value rather than the combined hex.
        if (startAddress == 0x118) {
            final String title = currentItem.getTitle();
            if(title.startsWith("微逆输出") || title.startsWith("Micinv")) {
                return getMicroinverter(currentItem, choice);
            }else if (title.startsWith("电网始终") || title.startsWith("On Grid")){
                return getGrid(currentItem, choice);
            } else if(currentItem.getTitle().startsWith("发电机调峰") || currentItem.getTitle().startsWith("Gen peak")) {
                return getGenPeakShaving(currentItem, choice);
            }else if(currentItem.getTitle().startsWith("电网调峰") || currentItem.getTitle().startsWith("Grid peak")) {
                return getGridPeakShaving(currentItem, choice);
                // DRM B15
            }else if("DRM".equals(currentItem.getTitle())) {
                // Toggles position 15 of the register's current value on for choice 1 and off for
                // any other choice.
                return HexConversionUtil.binaryToHex(HexConversionUtil.setBitValue(HexConversionUtil.hexToBinary(currentItem.getRegisters().get(0).getValue()), 15, choice == 1));
                // 岛屿信号 B13
            }else if("Signal Island Mode".equals(currentItem.getTitle())) {
                return HexConversionUtil.binaryToHex(HexConversionUtil.setBitValue(HexConversionUtil.hexToBinary(currentItem.getRegisters().get(0).getValue()), 13, choice == 1));
            }
        } else if (startAddress==0x01A1){
            // At 0x01A1, index 8 is the phase setting; index 5 uses position 0 and any other index
            // position 1.
            if (currentItem.getIndex()!=8) {
                return getParallelOrEquipmentMode(currentItem, choice, currentItem.getIndex() == 5); //并联或者设备模式
            }else {
                return getPhase(currentItem,choice); //相位
            }
        }else if (startAddress == 0x00F2) {
            if(currentItem.getIndex()==2) {//电网信号
                return getGridSignalNewHexValue(hex, choice);
            }else {//发电机信号
                return getGenSignalNewHexValue(hex, choice);
            }
        }else if (startAddress==0x0146){
            if (currentItem.getTitle().equals("发电机强制开启") || currentItem.getTitle().equals("Gen Force")){
                return getGenForceNewHexValue(hex,choice);
                //外置电表
            }else if("外置电表".equals(currentItem.getTitle()) || "EX_MeterCT".equals(currentItem.getTitle())) {
                // Choice 0 clears the position and any non-zero choice sets it.
                return getSingleBitChangeNewHexValue(hex, 0, choice != 0);
                //A相
            }else if("A相".equals(currentItem.getTitle()) || "A Phase".equals(currentItem.getTitle())) {
                return getSingleBitChangeNewHexValue(hex, 1, choice != 0);
                //B相
            }else if("B相".equals(currentItem.getTitle()) || "B Phase".equals(currentItem.getTitle())) {
                return getSingleBitChangeNewHexValue(hex, 2, choice != 0);
                //C相
            }else if("C相".equals(currentItem.getTitle()) || "C Phase".equals(currentItem.getTitle())) {
                return getSingleBitChangeNewHexValue(hex, 3, choice != 0);
                //电表选择
            }else if("电表选择".equals(currentItem.getTitle()) || "Meter Select".equals(currentItem.getTitle())) {
                return getMeterSelectNewHexValue(hex, choice);
            }
        } else if (startAddress == 0x00F8) { //248
            return getTimeOfUseNewHexValue(hex, choice);
        } else if (startAddress >= 0x0112 && startAddress <= 0x0117) {
            return getSysWorkMode2NewHexValue(hex, choice); //工作模式
        } else if (startAddress==0x014A){
            // At 0x014A, indexes 0, 1, 4 and 5 each own a pair of positions; other indexes fall
            // through to the base conversion.
            if (currentItem.getIndex()==0){
                return getAMPMNewHexValue(hex,choice);
            }else if (currentItem.getIndex()==1){
                return getAutoDimNewHexValue(hex,choice);
            }else if (currentItem.getIndex()==4){
                return getTimeSyncsHexValue(hex,choice);
            }else if (currentItem.getIndex()==5){
                return getBEEPSyncsHexValue(hex,choice);
            }
        }
        return super.getIndividualChoiceHexValue(currentItem, choice);
    }

    /**
     * Round-trips through a binary string so one position can change while the rest of the
     * register keeps its current value.
     */
    private String getSingleBitChangeNewHexValue(String hexValue,int bit,boolean val){
        String binary=HexConversionUtil.hexToBinary(hexValue);
        binary=HexConversionUtil.setBitValue(binary,bit,val);
        return HexConversionUtil.binaryToHex(binary);
    }

    /**
     * Sets positions 8, 9 and 10 together. Choice 0 gives (off, off, on), 1 gives (on, on, off), 2
     * gives (off, on, off) and 3 gives (on, off, off). Only choices 0 to 3 have a pattern.
     */
    private String getMeterSelectNewHexValue(String hexValue, int index){
        String binary=HexConversionUtil.hexToBinary(hexValue);
        List<Integer> bits=new ArrayList<>();
        List<Boolean> values=new ArrayList<>();
        bits.add(8);
        bits.add(9);
        bits.add(10);
        switch (index){
            case 0:
                values.add(false);
                values.add(false);
                values.add(true);
                break;
            case 1:
                values.add(true);
                values.add(true);
                values.add(false);
                break;
            case 2:
                values.add(false);
                values.add(true);
                values.add(false);
                break;
            case 3:
                values.add(true);
                values.add(false);
                values.add(false);
                break;
            default:
                break;
        }
        binary=HexConversionUtil.setBitValue(binary,bits,values);
        return HexConversionUtil.binaryToHex(binary);
    }

    /**
     * Choice 0 clears position 0 and any other choice sets it, keeping the other positions.
     */
    private String getGridSignalNewHexValue(String hexValue, int index) {
        String binary=HexConversionUtil.hexToBinary(hexValue);
        binary=HexConversionUtil.setBitValue(binary, 0,index!=0);
        return HexConversionUtil.binaryToHex(binary);
    }

    /**
     * Same as the grid signal encoding, but on position 1.
     */
    private String getGenSignalNewHexValue(String hexValue, int index) {
        String binary=HexConversionUtil.hexToBinary(hexValue);
        binary=HexConversionUtil.setBitValue(binary, 1,index!=0);
        return HexConversionUtil.binaryToHex(binary);
    }

    /**
     * Choice 0 clears position 13 and any other choice sets it.
     */
    private String getGenForceNewHexValue(String hexValue,int index){
        String binary=HexConversionUtil.hexToBinary(hexValue);
        binary=HexConversionUtil.setBitValue(binary, 13,index!=0);
        return HexConversionUtil.binaryToHex(binary);
    }

    /**
     * Uses the same position 0 rule as the grid signal.
     */
    private String getTimeOfUseNewHexValue(String hexValue, int index) {
        return getGridSignalNewHexValue(hexValue,index);
    }

    /**
     * Writes the choice's two low bits into positions 0 and 1. Example: choice 2 gives position 0
     * off and position 1 on, and choice 3 sets both.
     */
    private String getSysWorkMode2NewHexValue(String hexValue, int index) {
        String binary=HexConversionUtil.hexToBinary(hexValue);
        List<Integer> bits=new ArrayList<>();
        bits.add(0);
        bits.add(1);
        List<Boolean> values=new ArrayList<>();
        switch (index){
            case 0:
                values.add(false);
                values.add(false);
                break;
            case 1:
                values.add(true);
                values.add(false);
                break;
            case 2:
                values.add(false);
                values.add(true);
                break;
            case 3:
                values.add(true);
                values.add(true);
                break;
            default:
                break;
        }
        binary=HexConversionUtil.setBitValue(binary,bits,values);
        return HexConversionUtil.binaryToHex(binary);
    }

    /**
     * Position 5 is always set; position 4 is cleared for choice 0 and set for any other choice.
     */
    private String getAMPMNewHexValue(String hexValue,int index){
        String binary=HexConversionUtil.hexToBinary(hexValue);
        List<Integer> bitList=new ArrayList<>();
        bitList.add(5);
        bitList.add(4);
        List<Boolean> values=new ArrayList<>();
        if (index==0){
            values.add(true);
            values.add(false);
        }else {
            values.add(true);
            values.add(true);
        }
        binary=HexConversionUtil.setBitValue(binary,bitList,values);
        return HexConversionUtil.binaryToHex(binary);
    }

    /**
     * Same pattern as the AM/PM encoding on positions 7 and 6: position 7 is always set, and
     * position 6 follows whether the choice is non-zero.
     */
    private String getAutoDimNewHexValue(String hexValue,int index){
        String binary=HexConversionUtil.hexToBinary(hexValue);
        List<Integer> bitList=new ArrayList<>();
        bitList.add(7);
        bitList.add(6);
        List<Boolean> values=new ArrayList<>();
        if (index==0){
            values.add(true);
            values.add(false);
        }else {
            values.add(true);
            values.add(true);
        }
        binary=HexConversionUtil.setBitValue(binary,bitList,values);
        return HexConversionUtil.binaryToHex(binary);
    }

    /**
     * Position 1 is always set; position 0 is cleared for choice 0 and set otherwise.
     */
    private String getTimeSyncsHexValue(String hexValue,int index){
        String binary=HexConversionUtil.hexToBinary(hexValue);
        List<Integer> bitList=new ArrayList<>();
        bitList.add(1);
        bitList.add(0);
        List<Boolean> values=new ArrayList<>();
        if (index==0){
            values.add(true);
            values.add(false);
        }else {
            values.add(true);
            values.add(true);
        }
        binary=HexConversionUtil.setBitValue(binary,bitList,values);
        return HexConversionUtil.binaryToHex(binary);
    }

    /**
     * Position 3 is always set; position 2 is cleared for choice 0 and set otherwise.
     */
    private String getBEEPSyncsHexValue(String hexValue,int index){
        String binary=HexConversionUtil.hexToBinary(hexValue);
        List<Integer> bitList=new ArrayList<>();
        bitList.add(3);
        bitList.add(2);
        List<Boolean> values=new ArrayList<>();
        if (index==0){
            values.add(true);
            values.add(false);
        }else {
            values.add(true);
            values.add(true);
        }
        binary=HexConversionUtil.setBitValue(binary,bitList,values);
        return HexConversionUtil.binaryToHex(binary);
    }

    /**
     * Picks a position by item index (0 gives 4, 1 gives 6, 5 gives 2, any other index 0) and sets
     * it only for choice 1.
     */
    private String get0x014AEnable1(Item item,int index){
        int bit=0;
        switch (item.getIndex()){
            case 0:
                bit=4;
                break;
            case 1:
                bit=6;
                break;
            case 5:
                bit=2;
                break;
            default:
                break;
        }
        String jurisdictionHex=item.getRegisters().get(0).getValue();
        String binaryJurisdiction = HexConversionUtil.hexToBinary(jurisdictionHex);
        binaryJurisdiction=HexConversionUtil.setBitValue(binaryJurisdiction,bit,index==1);
        String hexJurisdiction=HexConversionUtil.binaryToHex(binaryJurisdiction);
        return hexJurisdiction;
    }

    @Override
    public String getDateTimeHexValue(Item item, Date date) {
        // 0xFA to 0xFF hold hour and minute values, and 0x16 holds the full clock; other addresses
        // use the base conversion.
        int startAddress = item.getRegisters().get(0).getAddress();
        if (startAddress >= 0xFA && startAddress <= 0xFF) {   //销售模式时间
            return getSellingModeTime(date);
        } else if (startAddress == 0x16) {  //系统时间
            return getSystemTime(date);
        }else {
            return super.getDateTimeHexValue(item,date);
        }
    }

    /**
     * 均衡运行时间
     * @param currentItem
     * @param inputVal
     * @return
     */
    private String getEqualizationOperatingTime(Item currentItem, String inputVal) {
        // Parsing as an int and printing it again normalizes the text, e.g. "007" becomes "7".
        // Non-integer text such as "1.5" throws NumberFormatException.
        return super.getNormalHexValue(currentItem, String.valueOf(Integer.parseInt(inputVal)));
    }

    /**
     * 两项首寄存器值相同时返回该值，否则返回 "0000"
     * @param regList
     * @return
     */
    public String getGridAndGen(List<Item> regList) {
        // Compares the numeric values of the first register of the first two items; regList needs
        // at least two items.
        int gridValue = HexConversionUtil.hexToDec_U16(regList.get(0).getRegisters().get(0).getValue());
        int genValue = HexConversionUtil.hexToDec_U16(regList.get(1).getRegisters().get(0).getValue());
        if (gridValue != genValue) {
            return "0000";
        }
        // When the values match, the first item's original string is returned unchanged.
        return regList.get(0).getRegisters().get(0).getValue();
    }

    /**
     * Packs hour and minute as decimal digits, not as separate bytes. Example: 08:30 gives "08" +
     * "30" = "0830", which parses to 830 and is sent as its 16-bit hex.
     */
    private String getSellingModeTime(Date date) {
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        int hh=calendar.get(Calendar.HOUR_OF_DAY);
        int mm=calendar.get(Calendar.MINUTE);
        String hourHex=HexConversionUtil.highFillZero(String.valueOf(hh),2);
        String minHex=HexConversionUtil.highFillZero(String.valueOf(mm),2);
        return HexConversionUtil.decToHex_U16(Integer.parseInt(hourHex+minHex));
    }

    /**
     * Converts the choice to 16-bit binary and copies its positions 0 to 3 into positions 0 to 3
     * of register 0's current value. The rest of that value is kept.
     */
    private String getMicroinverter(Item item, int index) {
        String currentHex=HexConversionUtil.decToHex_U16(index);
        String currentBinary= HexConversionUtil.hexToBinary(currentHex);
        List<Integer> bits=new ArrayList<>();
        List<Boolean> values=new ArrayList<>();
        for(int i = 0; i <= 3; i++) {
            bits.add(i);
            values.add((HexConversionUtil.getBitValue(currentBinary, i)) == 1);
        }
        String jurisdictionHex=item.getRegisters().get(0).getValue();
        String binaryJurisdiction = HexConversionUtil.hexToBinary(jurisdictionHex);
        binaryJurisdiction=HexConversionUtil.setBitValue(binaryJurisdiction,bits,values);
        String hexJurisdiction=HexConversionUtil.binaryToHex(binaryJurisdiction);
        return hexJurisdiction;
    }

    /**
     * Copies positions 0 to 3 of the choice into positions 12 to 15 of register 0's value, so a
     * choice of up to 15 fits.
     */
    private String getGrid(Item item, int index) {
        String currentHex=HexConversionUtil.decToHex_U16(index);
        String currentBinary= HexConversionUtil.hexToBinary(currentHex);
        List<Integer> bits=new ArrayList<>();
        List<Boolean> values=new ArrayList<>();
        for(int i = 12; i <=15; i++) {
            bits.add(i);
            values.add(HexConversionUtil.getBitValue(currentBinary, i - 12) == 1);
        }
        String jurisdictionHex=item.getRegisters().get(0).getValue();
        String binaryJurisdiction = HexConversionUtil.hexToBinary(jurisdictionHex);
        binaryJurisdiction=HexConversionUtil.setBitValue(binaryJurisdiction,bits,values);
        String hexJurisdiction=HexConversionUtil.binaryToHex(binaryJurisdiction);
        return hexJurisdiction;
    }

    /**
     * Sets position 4 only for choice 1 and always clears positions 5 to 7.
     */
    private String getGenPeakShaving(Item item, int index) {
        String jurisdictionHex=item.getRegisters().get(0).getValue();
        String binaryJurisdiction = HexConversionUtil.hexToBinary(jurisdictionHex);
        binaryJurisdiction=HexConversionUtil.setBitValue(binaryJurisdiction,4,index==1);
        for(int i = 5; i <=7; i++) {
            binaryJurisdiction=HexConversionUtil.setBitValue(binaryJurisdiction,i,false);
        }
        String hexJurisdiction=HexConversionUtil.binaryToHex(binaryJurisdiction);
        return hexJurisdiction;
    }

    /**
     * Same rule as gen peak shaving, eight positions higher: position 8 follows choice 1, and
     * positions 9 to 11 are cleared.
     */
    private String getGridPeakShaving(Item item, int index) {
        String jurisdictionHex=item.getRegisters().get(0).getValue();
        String binaryJurisdiction = HexConversionUtil.hexToBinary(jurisdictionHex);
        binaryJurisdiction=HexConversionUtil.setBitValue(binaryJurisdiction,8,index==1);
        for(int i = 9; i <=11; i++) {
            binaryJurisdiction=HexConversionUtil.setBitValue(binaryJurisdiction,i,false);
        }
        String hexJurisdiction=HexConversionUtil.binaryToHex(binaryJurisdiction);
        return hexJurisdiction;
    }

    /**
     * Builds six one-byte fields: year minus 2000, month, day, hour, minute and second.
     * Calendar.MONTH is zero-based, so one is added, making January 1.
     */
    private String getSystemTime(Date date){
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        String result=HexConversionUtil.decToHex_U8(calendar.get(Calendar.YEAR)-2000); //年
        result=result+HexConversionUtil.decToHex_U8(calendar.get(Calendar.MONTH)+1);   //月
        result=result+HexConversionUtil.decToHex_U8(calendar.get(Calendar.DAY_OF_MONTH)); //日
        result=result+HexConversionUtil.decToHex_U8(calendar.get(Calendar.HOUR_OF_DAY)); //时
        result=result+HexConversionUtil.decToHex_U8(calendar.get(Calendar.MINUTE));      //分
        result=result+HexConversionUtil.decToHex_U8(calendar.get(Calendar.SECOND));      //秒
        return result;
    }

    //并联或者设备模式
    private String getParallelOrEquipmentMode(Item item, int index, boolean isParallel) {
        String jurisdictionHex=item.getRegisters().get(0).getValue();
        String binaryJurisdiction = HexConversionUtil.hexToBinary(jurisdictionHex);
        // The parallel setting uses position 0 and the other mode position 1; either is set only
        // for choice 1.
        binaryJurisdiction=HexConversionUtil.setBitValue(binaryJurisdiction,isParallel ? 0 : 1,index==1);
        String hexJurisdiction=HexConversionUtil.binaryToHex(binaryJurisdiction);
        return  hexJurisdiction;
    }

    //modbusSn
    private String getModbusSN(Item item,String inputVal){
        // The typed value is read as a decimal integer, and only its positions 0 to 5 are copied
        // into positions 10 to 15. Values above 63 therefore lose their higher bits.
        String hexVal=HexConversionUtil.decToHex_U16(Integer.parseInt(inputVal));
        String binaryVal=HexConversionUtil.hexToBinary(hexVal);
        List<Integer> bits=new ArrayList<>();
        List<Boolean> values=new ArrayList<>();
        for (int i = 10; i <= 15; i++) {
            bits.add(i);
            values.add(HexConversionUtil.getBitValue(binaryVal, i - 10) == 1);
        }
        String binaryJurisdiction = HexConversionUtil.hexToBinary(item.getRegisters().get(0).getValue());
        binaryJurisdiction = HexConversionUtil.setBitValue(binaryJurisdiction, bits, values);
        String hexJurisdiction = HexConversionUtil.binaryToHex(binaryJurisdiction);
        return hexJurisdiction;
    }

    /**
     * Copies the choice's positions 0 and 1 into positions 8 and 9 of register 0's value, covering
     * choices 0 to 3.
     */
    private String getPhase(Item item, int index) {
        String currentHex=HexConversionUtil.decToHex_U16(index);
        String currentBinary= HexConversionUtil.hexToBinary(currentHex);
        List<Integer> bits=new ArrayList<>();
        List<Boolean> values=new ArrayList<>();
        for(int i = 8; i <=9; i++) {
            bits.add(i);
            values.add(HexConversionUtil.getBitValue(currentBinary, i - 8) == 1);
        }
        String jurisdictionHex=item.getRegisters().get(0).getValue();
        String binaryJurisdiction = HexConversionUtil.hexToBinary(jurisdictionHex);
        binaryJurisdiction=HexConversionUtil.setBitValue(binaryJurisdiction,bits,values);
        String hexJurisdiction=HexConversionUtil.binaryToHex(binaryJurisdiction);
        return hexJurisdiction;
    }

    /**
     * 同地值修改
     * @param itemList
     * @param oldAddress
     * @param newHexValue
     */
    public void setSameRegisterValue(List<Item> itemList,int oldAddress,String newHexValue){
        // Writes the new value into the first register of every item at oldAddress, so items that
        // share one register keep the same value in memory. It changes the Register objects in
        // place.
        for (Item item:itemList){
            Register register=item.getRegisters().get(0);
            if (register.getAddress()==oldAddress){
                register.setValue(newHexValue);
            }
        }
    }

    @Override
    public boolean isOutOfRange(Item currentItem, String inputVal) {
        int address=currentItem.getRegisters().get(0).getAddress();
        // Address 0x0127 accepts values inside any one of several inclusive ranges instead of a
        // single range. Example: with ranges 0 to 10 and 20 to 30, input 15 is out of range and 20
        // is in. With no ranges the value counts as out of range.
        if (address==0x0127){ //值须落在任一区间内
            double val=Double.parseDouble(inputVal);
            List<Range> ranges = currentItem.getValueInfo().getRanges();
            boolean isOutOfRange=true;
            for (Range range:ranges){
                // Each range of this item is cast to InputRange, so any other Range type throws
                // ClassCastException.
                InputRange inputRange=(InputRange)range;
                if (val>=inputRange.getMin()&&val<=inputRange.getMax()){
                    isOutOfRange=false;
                    break;
                }
            }
            return isOutOfRange;
        }else {
            return super.isOutOfRange(currentItem,inputVal);
        }
    }

}
