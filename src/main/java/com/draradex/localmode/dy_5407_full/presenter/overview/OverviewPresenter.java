/*
 * Loads the overview directories from the JSON file named by FILE and reads their register values
 * by sending a fixed series of address-range read commands through ReadModel. The commands go one
 * at a time, and the next range is requested only after the previous reply or error arrives. Each
 * reply's values are spread over the items by address, and an item is pushed to the view once all
 * its registers hold values. getDirectoryList must be called before getItemList. After the last
 * range, the directory list is sent again and complete() is called.
 */
package com.draradex.localmode.dy_5407_full.presenter.overview;

import android.content.Context;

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
import com.draradex.localmodelibrary2.bean.item.value.Register;
import com.draradex.localmodelibrary2.constant.ResourceConsts;
import com.draradex.localmodelibrary2.presenter.BaseContract;
import com.draradex.localmodelibrary2.presenter.BasePresenter;
import com.draradex.localmodelibrary2.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public final class OverviewPresenter extends BasePresenter<SendInstructions, ReceiveReadInstructions> {
    private static final String FILE = "local_5407_overview.json";
    private static final String FUNCTION_CODE = "03";
    /**
     * Serial number placed in every Wi-Fi read command; BLE commands do not carry it.
     */
    private String deviceSN;

    private List<Directory> directoryList;
    /**
     * Ranges for the current round, rebuilt by every getItemList call. sendInstructionIndex marks
     * the range whose reply is awaited.
     */
    private List<SendInstructions> sendInstructions = new ArrayList<>();
    private int sendInstructionIndex;

    public OverviewPresenter(Context context, String sn) {
        super(context);
        deviceSN = sn;
        // modelCallback is a field initializer, so it has already run when this line executes
        // after super() and is never null here.
        setModel(new ReadModel(context, modelCallback));
    }

    private BaseContract.IBaseModelCallback<ReceiveReadInstructions> modelCallback = new BaseContract.IBaseModelCallback<ReceiveReadInstructions>() {
        @Override
        public void getReplySuccess(ReceiveReadInstructions replyInstruction) {
            // The range of the command being answered tells distributionHexValue which item
            // registers these values belong to.
            int startAddress = getSendInstruction().getStartAddress();
            int endAddress = getSendInstruction().getEndAddress();
            String[] values = replyInstruction.getValues();
            for (Directory directory : directoryList) {
                List<Item> itemList = directory.getItemList();
                List<Item> list = distributionHexValue(itemList, startAddress, endAddress, values);
                for (Item item : list) {
                    getItemViewValue(item);
                }
            }
            // With the 17 BLE ranges, replies at indexes 0 to 15 each send the next request, and
            // only index 16 ends the round.
            if (sendInstructionIndex < sendInstructions.size() - 1) {
                sendInstructionIndex++;
                request(sendInstructions.get(sendInstructionIndex));
            } else {
                setDirectoryList(directoryList);
                complete();
            }
        }

        @Override
        public void getReplyError(String error) {
            // A failed range is skipped so the remaining ranges are still read.
            if (sendInstructionIndex < sendInstructions.size() - 1) {
                sendInstructionIndex++;
                request(sendInstructions.get(sendInstructionIndex));
            } else {
                // When the last range fails, every item leaves the loading state and is pushed,
                // including items that were already pushed earlier.
                for (Directory directory : directoryList) {
                    List<Item> itemList = directory.getItemList();
                    for (Item item : itemList) {
                        item.setLoading(false);
                        success(item);
                    }
                }
                setDirectoryList(directoryList);
                complete();
            }
        }
    };

    public void getDirectoryList() {
        setDirectoryList(directoryList = ResourceConsts.getJSONData(getContext(), FILE));
    }

    public void getItemList() {
        if (directoryList == null || directoryList.isEmpty()) {
            return;
        }
        // Clearing the list and resetting the index makes a repeated call start a fresh round
        // instead of appending ranges.
        sendInstructions.clear();
        sendInstructionIndex = 0;
        setInstructions();
        if (TextUtil.isEmpty(sendInstructions)) {
            return;
        }
        prepare();
        for (Directory directory : directoryList) {
            List<Item> itemList = directory.getItemList();
            // The reset runs before the first request so that stale register values cannot let
            // getItemViewValue push an item early.
            resetItemList(itemList);
        }
        request(sendInstructions.get(sendInstructionIndex));
    }

    private void setInstructions() {
        if (GlobalConfig.getInstance().isBLE()) {
            // Each reply is mapped by its own start and end, so the unsorted order of these ranges
            // does not affect distribution.
            sendInstructions.add(getInstruction(18, 18));
            sendInstructions.add(getInstruction(54, 54));
            sendInstructions.add(getInstruction(59, 59));
            sendInstructions.add(getInstruction(71, 79));
            sendInstructions.add(getInstruction(80, 86));
            sendInstructions.add(getInstruction(96, 111));
            sendInstructions.add(getInstruction(112, 116));
            sendInstructions.add(getInstruction(150, 158));
            sendInstructions.add(getInstruction(166, 175));
            sendInstructions.add(getInstruction(176, 191));
            sendInstructions.add(getInstruction(193, 195));
            sendInstructions.add(getInstruction(213, 213));
            sendInstructions.add(getInstruction(235, 235));
            sendInstructions.add(getInstruction(280, 286));
            sendInstructions.add(getInstruction(244, 247));
            sendInstructions.add(getInstruction(417, 417));
            sendInstructions.add(getInstruction(440, 440));
        } else {

            sendInstructions.add(getInstruction(18, 18));
            sendInstructions.add(getInstruction(59, 169));
            sendInstructions.add(getInstruction(96, 177));
            sendInstructions.add(getInstruction(178, 247));
            sendInstructions.add(getInstruction(286, 286));
            sendInstructions.add(getInstruction(417, 417));
        }
    }

    private SendInstructions getInstruction(int start, int end) {
        if (GlobalConfig.getInstance().isBLE()) {
            // Decimal addresses become unsigned 16-bit hex; for example, 417 is 0x01A1.
            return new BLESendOfReadCommand(HexConversionUtils.decToHex_U16(start), HexConversionUtils.decToHex_U16(end));
        } else {
            return new WifiSendOfReadCommand(deviceSN, HexConversionUtils.decToHex_U16(start), HexConversionUtils.decToHex_U16(end));
        }
    }

    private void resetItemList(List<Item> itemList) {
        for (Item item : itemList) {
            for (Register register : item.getRegisters()) {
                register.setValue(null);
            }
            item.getValueInfo().setViewValues(null);
            item.setLoading(true);
        }
        setItemList(itemList);
    }

    /**
     * An item is pushed only when every register has a value and it has no view values yet. Under
     * BLE, an item with registers 116 and 150 is skipped after the 112-116 reply and pushed after
     * the 150-158 reply.
     */
    private void getItemViewValue(Item item) {
        boolean isAllValues = true;
        for (Register register : item.getRegisters()) {
            if (TextUtil.isEmpty(register.getValue())) {
                isAllValues = false;
                break;
            }
        }
        if (!TextUtil.isEmpty(item.getValueInfo().getViewValues()) || !isAllValues) {
            return;
        }
        item.setLoading(false);
        success(item);
    }

    @Override
    protected void parsing(Item item) {
        super.parsing(item);
    }

    @Override
    public String getNormalViewValue(String hexValue, Item item) {
        // Only the first register decides scaling, so the item needs at least one register or
        // get(0) throws.
        int address = item.getRegisters().get(0).getAddress();
        if (RatioManager.INSTANCE.shouldMultiplyByTen(address)) {
            return RatioManager.INSTANCE.getMultiplyByTen(hexValue, item);
        }
        return super.getNormalViewValue(hexValue, item);
    }

    @Override
    public String getIndividualChoiceViewValue(String hexValue, Item item) {
        return super.getIndividualChoiceViewValue(hexValue, item);
    }

    private void setDirectoryList(List<Directory> directoryList) {
        // Both view setters do nothing when no view is attached. They cast to IReadViewCallback,
        // so an attached view must implement it.
        if (null == getViewCallback()) {
            return;
        }
        ((IReadViewCallback) getViewCallback()).setDirectoryList(directoryList);
    }

    private void setItemList(List<Item> itemList) {
        if (null == getViewCallback()) {
            return;
        }
        ((IReadViewCallback) getViewCallback()).setItemList(itemList);
    }
}
