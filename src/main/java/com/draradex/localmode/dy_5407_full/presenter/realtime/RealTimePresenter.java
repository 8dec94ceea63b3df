/*
 * Reads live register values from the device and turns them into display text for the items of one
 * chosen directory. getItemList resets the directory's items and builds a list of read commands
 * from the directory title, using BLE or Wi-Fi according to GlobalConfig. It then sends only the
 * first command. Each reply goes through modelCallback, which stores condition registers, hands
 * the values to distributionHexValue, and renders items whose registers are all filled. It then
 * sends the next command or calls complete. The current directory, the command list, its index and
 * the condition registers are shared state that the view-value overrides read while a reply is
 * being handled.
 */
package com.draradex.localmode.dy_5407_full.presenter.realtime;

import android.content.Context;
import android.util.SparseArray;

import com.draradex.localmode.RatioManager;
import com.draradex.localmode.dy_5407_full.R;
import com.draradex.localmode.dy_5407_full.bean.command.BLE.BLESendOfReadCommand;
import com.draradex.localmode.dy_5407_full.bean.command.base.ReceiveReadInstructions;
import com.draradex.localmode.dy_5407_full.bean.command.base.SendInstructions;
import com.draradex.localmode.dy_5407_full.bean.command.wifi.WifiSendOfReadCommand;
import com.draradex.localmode.dy_5407_full.config.GlobalConfig;
import com.draradex.localmode.dy_5407_full.model.ReadModel;
import com.draradex.localmode.dy_5407_full.presenter.IReadViewCallback;
import com.draradex.localmode.dy_5407_full.util.HexConversionUtils;
import com.draradex.localmode.dy_5407_full.util.StringUtils;
import com.draradex.localmodelibrary2.bean.item.Directory;
import com.draradex.localmodelibrary2.bean.item.Item;
import com.draradex.localmodelibrary2.bean.item.range.OptionRange;
import com.draradex.localmodelibrary2.bean.item.range.Range;
import com.draradex.localmodelibrary2.bean.item.value.Register;
import com.draradex.localmodelibrary2.constant.ResourceConsts;
import com.draradex.localmodelibrary2.presenter.BaseContract;
import com.draradex.localmodelibrary2.presenter.BasePresenter;
import com.draradex.localmodelibrary2.util.FileUtil;
import com.draradex.localmodelibrary2.util.HexConversionUtil;
import com.draradex.localmodelibrary2.util.JSONUtil;
import com.draradex.localmodelibrary2.util.TextUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RealTimePresenter extends BasePresenter<SendInstructions, ReceiveReadInstructions> {
    /**
     * Asset name passed to ResourceConsts.getJSONData to build the directory list.
     */
    private static final String FILE = "local_5407_realTime.json";
    private static final String FUNCTION_CODE = "03";
    /**
     * Set by getItemList and read by every reply, so replies are always matched against the most
     * recently requested directory.
     */
    private Directory directory;
    private List<SendInstructions> sendInstructions = new ArrayList<>();
    /**
     * Registers whose values decide how other items are shown. Their order is fixed per directory
     * title, and the helpers read them by index (for example, index 0 is register 235 for
     * Inverter).
     */
    private List<Register> conditions = new ArrayList<>();
    /**
     * Position in sendInstructions of the command whose reply is awaited.
     */
    private int sendInstructionIndex;
    private String deviceSN;
    /**
     * Filled lazily with six OptionRanges, one per alert register.
     */
    private List<Range> alertOptionRanges = new ArrayList<>(6);

    public RealTimePresenter(Context context, String deviceSN) {
        super(context);
        this.deviceSN = deviceSN;
        // modelCallback is a field initializer, so it has already been assigned when this
        // constructor body runs and is not null here.
        setModel(new ReadModel(context, modelCallback));
    }

    /**
     * 获取目录列表
     */
    public void getDirectoryList() {
        setDirectoryList(ResourceConsts.getJSONData(getContext(), FILE));
    }

    /**
     * 获取目录下的项目的列表
     */
    public void getItemList(Directory directory) {
        // A null directory is ignored and leaves the previous directory's state untouched.
        if (directory == null) {
            return;
        }
        this.directory = directory;
        // Starting from an empty list, index 0 and empty conditions keeps a new directory from
        // reusing commands or condition values from the last one.
        sendInstructions.clear();
        sendInstructionIndex = 0;
        conditions.clear();

        setInstructions(directory.getTitle());// Set instructions to iterate over instruction collections
        // A title not matched by setInstructions adds no commands, so nothing is reset or sent.
        if (!TextUtil.isEmpty(sendInstructions)) {
            prepare();
            resetItemList(directory.getItemList());
            // Only the first command is sent here; each later one is sent from getReplySuccess
            // after the previous reply arrives.
            request(sendInstructions.get(sendInstructionIndex));// Send instructions
        }
    }

    /**
     * Set instructions according to directory title
     */
    private void setInstructions(String title) {
        switch (title) {
            case "Grid":
                // Over BLE the addresses are read in several narrow ranges, while Wi-Fi reads
                // wider spans. For example, Wi-Fi reads 150..171 in one command, but BLE reads
                // 150..151 and 167..171.
                if (GlobalConfig.getInstance().isBLE()) {
                    sendInstructions.add(getInstruction(76, 82));
                    sendInstructions.add(getInstruction(150, 151));
                    sendInstructions.add(getInstruction(167, 171));
                } else {
                    sendInstructions.add(getInstruction(76, 82));
                    sendInstructions.add(getInstruction(150, 171));
                }
                break;
            case "Inverter":
                // The order matters: index 0 is register 235 and index 1 is register 195, which
                // getSmartLoadEnableStatus reads by position.
                conditions.add(new Register(235));
                conditions.add(new Register(195));
                // Register 235 is requested first, so condition 0 already holds a value when the
                // smart load (195) is parsed.
                if(GlobalConfig.getInstance().isBLE()) {
                    sendInstructions.add(getInstruction(235, 235));
                    sendInstructions.add(getInstruction(3, 14));
                    sendInstructions.add(getInstruction(59, 59));
                    sendInstructions.add(getInstruction(90, 91));
                    sendInstructions.add(getInstruction(164, 175));
                    sendInstructions.add(getInstruction(194, 195));
                    sendInstructions.add(getInstruction(244, 248));
                } else {
                    sendInstructions.add(getInstruction(235, 235));
                    sendInstructions.add(getInstruction(3, 14));
                    sendInstructions.add(getInstruction(59, 91));
                    sendInstructions.add(getInstruction(164, 195));
                    sendInstructions.add(getInstruction(244, 248));
                }
                break;
            case "solar":
                // getMicroInverterPower reads conditions.get(0) as this register.
                conditions.add(new Register(235));
                // Register 235 is requested first, so condition 0 already holds a value when the
                // later ranges are parsed.
                if (GlobalConfig.getInstance().isBLE()) {
                    sendInstructions.add(getInstruction(235, 235));
                    sendInstructions.add(getInstruction(96, 97));
                    sendInstructions.add(getInstruction(108, 112));
                    sendInstructions.add(getInstruction(166, 166));
                    sendInstructions.add(getInstruction(186, 187));
                } else {
                    sendInstructions.add(getInstruction(235, 235));
                    sendInstructions.add(getInstruction(96, 112));
                    sendInstructions.add(getInstruction(166, 187));
                }
                break;
            case "Battery":
                // Index 0 is register 190 and index 1 is register 213, which getBatterySOC reads.
                conditions.add(new Register(190));
                conditions.add(new Register(213));
                // Register 213 is requested first, so the SOC (184) is parsed with its condition.
                sendInstructions.add(getInstruction(213, 213));
                sendInstructions.add(getInstruction(182, 191));
                break;
            case "Upsload":
                // Same condition order as Inverter: index 0 is 235 and index 1 is 195.
                conditions.add(new Register(235));
                conditions.add(new Register(195));
                if(GlobalConfig.getInstance().isBLE()) {
                    sendInstructions.add(getInstruction(84, 86));
                    sendInstructions.add(getInstruction(157, 158));
                    sendInstructions.add(getInstruction(176, 178));
                    sendInstructions.add(getInstruction(195, 195));
                    sendInstructions.add(getInstruction(235, 235));
                } else {
                    sendInstructions.add(getInstruction(84, 86));
                    sendInstructions.add(getInstruction(157, 195));
                    sendInstructions.add(getInstruction(235, 235));
                }
                break;
            case "Alert":
                // Six registers, 101..106, matching the six option ranges that
                // getMultipleChoiceViewValues applies to registers 0..5 of the alert item.
                sendInstructions.add(getInstruction(101, 106));
                break;
        }

    }

    /**
     * Both addresses are converted with decToHex_U16. The Wi-Fi command also carries the device
     * serial given to the constructor.
     */
    private SendInstructions getInstruction(int startAddress, int endAddress) {
        if (GlobalConfig.getInstance().isBLE()) {
            return new BLESendOfReadCommand(HexConversionUtils.decToHex_U16(startAddress), HexConversionUtils.decToHex_U16(endAddress));
        } else {
            return new WifiSendOfReadCommand(deviceSN, HexConversionUtils.decToHex_U16(startAddress),
                    HexConversionUtils.decToHex_U16(endAddress));
        }
    }

    /**
     * Reset information
     */
    private void resetItemList(List<Item> itemList) {
        // Clearing register values and view values makes getItemViewValue parse each item again,
        // and loading=true marks it as pending until its reply arrives.
        for (Item item : itemList) {
            List<Register> registers = item.getRegisters();
            for (Register register : registers) {
                register.setValue(null);
            }
            item.getValueInfo().setViewValues(null);
            item.setLoading(true);
        }
        // Pushes the reset list to the view so every item shows as loading before the first reply.
        setItemList(itemList);
    }

    //model 模块回调
    private BaseContract.IBaseModelCallback<ReceiveReadInstructions> modelCallback = new BaseContract.IBaseModelCallback<ReceiveReadInstructions>() {

        @Override
        public void getReplySuccess(ReceiveReadInstructions receiveReadInstructions) {
            //Set the register value
            int startAddress = getSendInstruction().getStartAddress();
            int endAddress = getSendInstruction().getEndAddress();
            String[] values = receiveReadInstructions.getValues();

            // Conditions are stored before any item is rendered, so view-value overrides called
            // later in this same reply can already read them.
            setConditionValue(startAddress, endAddress, values);

            List<Item> itemList = directory.getItemList();
            // Only the items returned here are rendered. An item whose registers are split across
            // two commands stays pending until the later reply fills it.
            List<Item> items = distributionHexValue(itemList, startAddress, endAddress, values);
            for (Item item : items) {
                getItemViewValue(item);
            }

            //Send the next command
            if (sendInstructionIndex < sendInstructions.size() - 1) {
                sendInstructionIndex++;
                request(sendInstructions.get(sendInstructionIndex));
            } else {// The command in the directory is sent
                complete();//Sending is complete
            }
        }

        @Override
        public void getReplyError(String errorStr) {
            // On error every item stops loading and is pushed through success, even without a
            // value, so none stays stuck in loading; no further commands are sent.
            for (Item item : directory.getItemList()) {
                item.setLoading(false);
                success(item);
            }
            complete();
            error(errorStr);
        }
    };

    /**
     * Set conditions
     */
    private void setConditionValue(int startAddress, int endAddress, String[] values) {
        // A condition is filled only once, only when its address lies inside this range, and only
        // when the reply is long enough. For example, range 182..191 with condition 190 takes
        // values[8].
        for (Register register : conditions) {
            if (TextUtil.isEmpty(register.getValue()) && register.getAddress() >= startAddress && register.getAddress() <= endAddress) {
                if (values.length > register.getAddress() - startAddress) {
                    String value = values[register.getAddress() - startAddress];
                    register.setValue(value);
                }
            }
        }
    }

    /**
     * Get the view value of the item
     */
    private void getItemViewValue(Item item) {
        // An item is rendered only when every one of its registers has a value.
        List<Register> registers = item.getRegisters();
        boolean isViewValue = true;
        for (Register register : registers) {
            boolean b = TextUtil.isEmpty(register.getValue());
            if (b) {// A register without a value means the item is not complete yet
                isViewValue = false;
                break;
            }
        }

        // An item whose view values are already set is not parsed again until resetItemList clears
        // them.
        if (TextUtil.isEmpty(item.getValueInfo().getViewValues()) && isViewValue) {// If there is no view value, obtain it according to the register value
            parsing(item);
            item.setLoading(false);
            success(item);
        }
    }

    @Override
    public String getNormalViewValue(String value, Item item) {
        // Dispatches on the first register's address, and for 166 and 184 also on the directory
        // index. Earlier branches win: address 166 goes to getMicroInverterPower at index 0 and to
        // getGenPower at index 4, and otherwise falls to the later checks.
        int address = item.getRegisters().get(0).getAddress();
        if (directory.getIndex() == 0 && address == 166) {// Micro Inverter
            return getMicroInverterPower(value, item);
        } else if (directory.getIndex() == 1 && address == 184) {// battery soc
            return getBatterySOC(value, item);
        } else if (address == 182 || address == 90 || address == 91) {
            return getTemperature(value, item);
        } else if (address == 13 || address == 14) {
            return getVersionNo(value);
        } else if (address == 3) {// Inverter ID
            return getInverterID(value, item);
        } else if (directory.getIndex() == 4 && address == 166) {// Generator
            return getGenPower(value, item);
        } else if (item.getRegisters().size() > 1) {// This item contains multiple addresses
            return getTwoAddressItem(item);
        } else if (RatioManager.INSTANCE.shouldMultiplyByTen(address)) {
            return RatioManager.INSTANCE.getMultiplyByTen(value, item);
        } else {
            return super.getNormalViewValue(value, item);
        }
    }

    @Override
    public String getIndividualChoiceViewValue(String value, Item item) {
        // Same first-address dispatch for single-choice items; the matching helpers remap the raw
        // value before the base lookup.
        int address = item.getRegisters().get(0).getAddress();
        if (address == 244) {// work mode
            return getWorkMode(value, item);
        }else  if (address == 59) {// running status, 4 is shown as 3
        	return getRunningStatus(value, item);
        }else if (address == 248) {// time ouf use
            return getTimeOfUse(value, item);
        } else if (address == 190) {// battery status
            return getBatteryStatus(value, item);
        } else if (address == 194) {// grid connected status
            return getGridConnectedStatus(value, item);
        } else if (address== 195) {// smart load
            // Smart load ignores the value and derives its state from the condition registers.
            return getSmartLoadEnableStatus(item);
        } else if (address == 169) {// grid status
            return getGridStatus(value, item);
        } else if (address == 166) {
            return getGenConnectedStatus(item);
        } else {
            return super.getIndividualChoiceViewValue(value, item);
        }
    }

    /**
     * Micro Inverter
     */
    private String getMicroInverterPower(String value, Item item) {
        // Power is shown only when register 235 (condition 0) equals 2; otherwise null is
        // returned.
        String strConditionValue = conditions.get(0).getValue();
        int functionMode = HexConversionUtil.hexToDec_U16(strConditionValue);
        if (functionMode == 2) {
            return super.getNormalViewValue(value, item);
        } else {
            return null;
        }
    }

    /**
     * battery status
     */
    private String getBatteryStatus(String value, Item item) {
        // The value is read as signed 16-bit. Below -20 gives "0000", -20..19 gives "0001", and 20
        // or more gives "0002". For example, "FFE0" is -32 and maps to "0000".
        int number = HexConversionUtil.hexToDec_I16(value);
        String viewValue = null;
        if (number < -20) {
            viewValue = "0000";
        } else if (number < 20) {
            viewValue = "0001";
        } else {
            viewValue = "0002";
        }
        return super.getIndividualChoiceViewValue(viewValue, item);
    }

    /**
     * Battry SOC
     */
    private String getBatterySOC(String value, Item item) {
        // Condition 1 (register 213 in the Battery directory) must equal 1 for the SOC to be
        // shown; otherwise null is returned.
        String strConditionValue = conditions.get(1).getValue();
        int functionMode = HexConversionUtil.hexToDec_U16(strConditionValue);
        if (functionMode == 1) {
            return super.getNormalViewValue(value, item);
        } else {
            return null;
        }
    }

    /**
     * grid status
     */
    private String getGridStatus(String value, Item item) {
        // The value is read as signed. Below -10 gives "0000", above 10 gives "0001", and -10..10
        // inclusive gives "0002". For example, 5 maps to "0002".
        int number = HexConversionUtil.hexToDec_I16(value);
        String viewValue = null;
        if (number < -10) {
            viewValue = "0000";
        } else if (number > 10) {
            viewValue = "0001";
        } else {
            viewValue = "0002";
        }
        return super.getIndividualChoiceViewValue(viewValue, item);
    }

    /**
     * smart load
     */
    private String getSmartLoadEnableStatus(Item item) {
        String strConditionValue = conditions.get(0).getValue();
        int functionMode = HexConversionUtil.hexToDec_U16(strConditionValue);
        String viewValue = null;
        // When register 235 is not 1, viewValue stays null and null is what gets looked up.
        if (functionMode == 1) {
            strConditionValue = conditions.get(1).getValue();
            // Only the low byte of register 195 counts. For example, 0x0201 gives 1, which maps to
            // "0001".
            int status = HexConversionUtil.hexToDec_U16(strConditionValue) & 0x00FF;
            if (status == 1) {
                viewValue = "0001";
            } else {
                viewValue = "0000";
            }
        }
        return super.getIndividualChoiceViewValue(viewValue, item);
    }

    /**
     * Inverter ID
     */
    private String getInverterID(String value, Item item) {
        // Each byte of the value is one character of the ID
        String[] addresses = TextUtil.split(value, 2);
        StringBuilder stringBuilder = new StringBuilder();
        for (String address : addresses) {
            int number = HexConversionUtil.hexToDec_U16(address);
            stringBuilder.append((char) number);
        }
        return stringBuilder.toString();//Inverter ID
    }

    /**
     * Running status
     */
    private String getRunningStatus(String value, Item item) {

        int number = HexConversionUtil.hexToDec_U16(value);
        if (number == 4){
            value = "0003";
        }
        return super.getIndividualChoiceViewValue(value, item);
    }


    /**
     * Temperature
     */
    private String getTemperature(String value, Item item) {
        // The raw value is unsigned with an offset of 1000, then scaled by the item ratio and
        // formatted with the pattern getPattern derives from that ratio. For example, 1250 with
        // ratio 0.1 gives 250 × 0.1 = 25.0. Raw values below 1000 give negative temperatures.
        int number = HexConversionUtil.hexToDec_U16(value);
        number -= 1000;
        double ratio = item.getValueInfo().getRatio();
        NumberFormat numberFormat = StringUtils.getNumberDecimalFormat(getPattern(ratio));
        double v = StringUtils.multiply(number, ratio);
        value = numberFormat.format(v);
        return value;
    }

    /**
     * Grid connected status
     */
    private String getGridConnectedStatus(String value, Item item) {
        int number = HexConversionUtil.hexToDec_U16(value);
        String viewValue = null;
        // Only 1 counts as connected; any other value maps to "0000".
        if (number == 1) {
            viewValue = "0001";
        } else {
            viewValue = "0000";
        }
        return super.getIndividualChoiceViewValue(viewValue, item);
    }

    /**
     * Determine if generator can trun on
     */
    private boolean isGenEnable() {
        String strConditionValue = conditions.get(0).getValue();
        int functionMode = HexConversionUtil.hexToDec_U16(strConditionValue);

        strConditionValue = conditions.get(1).getValue();
        int status = HexConversionUtil.hexToDec_U16(strConditionValue) & 0x00FF;

        return functionMode == 0 && status == 3;
    }

    /**
     * Inverter showed connecting to generator
     */
    private String getGenConnectedStatus(Item item) {
        //If there is no power of the generator, it is not connected
        int number = HexConversionUtil.hexToDec_I16(item.getRegisters().get(0).getValue());
        int index = 0;
        // A power beyond ±5 picks option index 1, otherwise index 0; for example, -3 picks 0. The
        // option is taken by list position from the first range, bypassing the base lookup.
        if (number > 5 || number < -5) {// gen is connected
            index = 1;
        }
        return ((OptionRange) item.getValueInfo().getRanges().get(0)).getOptions().get(index);
    }

    /**
     * Generator power
     */
    private String getGenPower(String value, Item item) {
        return super.getNormalViewValue(value, item);
    }

    /**
     * work mode
     */
    private String getWorkMode(String value, Item item) {
        String viewValue;

        // Needs at least two registers on the item. The pairs map as follows: (0, any) gives 0000,
        // (1,1) gives 0001, (2,1) gives 0002, (1,0) gives 0003, and (2,0) gives 0004. Any other
        // pair returns the raw value unmapped.
        int hexValue1 = HexConversionUtil.hexToDec_U16(item.getRegisters().get(0).getValue());
        int hexValue2 = HexConversionUtil.hexToDec_U16(item.getRegisters().get(1).getValue());
        if (hexValue1 == 0)
        {
            viewValue="0000";
        }else if (hexValue1 == 1 && hexValue2 == 1)
        {
        	viewValue="0001";
        }else if (hexValue1 == 2 && hexValue2 == 1)
        {
        	viewValue="0002";
        }else if (hexValue1 == 1 && hexValue2 == 0)
        {
        	viewValue="0003";
        }else if (hexValue1 == 2 && hexValue2 == 0)
        {
        	viewValue="0004";
        } else {
            return value;
        }
        
        value = super.getIndividualChoiceViewValue(viewValue, item);
        return value;
    }

    /**
     * Time of use
     */
    private String getTimeOfUse(String value, Item item) {
        int number = HexConversionUtil.hexToDec_U16(value);
        String viewValue = null;
        // Zero maps to "0000" and any non-zero value maps to "0001".
        if (number == 0) {
            viewValue = "0000";
        } else {
            viewValue = "0001";
        }
        return super.getIndividualChoiceViewValue(viewValue, item);
    }

    /**
     * This item spans two registers; the second register holds the high part
     */
    private String getTwoAddressItem(Item item) {
        List<Register> registers = item.getRegisters();
        StringBuilder valueStr = new StringBuilder();
        // The hex strings are joined high then low before the normal conversion. For example,
        // register 0 "0010" and register 1 "0001" give "00010010".
        valueStr.append(registers.get(1).getValue());
        valueStr.append(registers.get(0).getValue());
        return super.getNormalViewValue(valueStr.toString(), item);
    }

    @Override
    public List<String> getMultipleChoiceViewValues(String value, Item item) {//Alert
        //Set 6 option ranges
        setAlertOptionRanges();
        List<String> viewValues = new ArrayList<>();
        List<Range> ranges;
        // The item's ranges are replaced with one alert range per pass and register i is rendered
        // with it. The item therefore needs six registers and is left holding the last range.
        for (int i = 0; i < 6; i++) {
            ranges = new ArrayList<>();
            ranges.add(alertOptionRanges.get(i));
            item.getValueInfo().setRanges(ranges);
            List<String> viewValue = super.getMultipleChoiceViewValues(item.getRegisters().get(i).getValue(), item);
            viewValues.addAll(viewValue);
        }
        // When no alert bit yields text, the list shows the "none" string resource instead of
        // being empty.
        if (TextUtil.isEmpty(viewValues)) {
            viewValues.add(getContext().getString(R.string.none));
        }
        return viewValues;
    }

    //Initialize the option range
    private void setAlertOptionRanges() {
        // The ranges load only once; later calls reuse them.
        if (!TextUtil.isEmpty(alertOptionRanges)) {
            return;
        }
        for (int i = 0; i < 6; i++) {
            // Six asset files numbered 0..5. Each is a JSON array of key/value objects read into a
            // SparseArray, and null entries are skipped.
            String file = "local_5407_AlertOptionRanges" + i + ".json";
            String data = FileUtil.readTxtFromAssets(getContext(), file);
            JSONArray jsonArray = JSONUtil.getJSONArray(data);
            SparseArray<String> options = new SparseArray<>();
            JSONObject jsonObject;
            int key;
            String value;
            for (int j = 0, length = jsonArray.length(); j < length; j++) {
                jsonObject = JSONUtil.getJSONObject(jsonArray, j);
                if (jsonObject != null) {
                    value = JSONUtil.getString(jsonObject, "value");
                    key = JSONUtil.getInt(jsonObject, "key");
                    options.put(key, value);
                }
            }
            Range optionRange = new OptionRange(options);
            alertOptionRanges.add(optionRange);
        }
    }

    /**
     * Set directory list
     */
    private void setDirectoryList(List<Directory> directoryList) {
        // With no view attached, the list is dropped silently.
        if (getViewCallback() == null) {
            return;
        }
        ((IReadViewCallback) getViewCallback()).setDirectoryList(directoryList);
    }

    /**
     * Set item list
     */
    private void setItemList(List<Item> itemList) {
        if (getViewCallback() == null) {
            return;
        }
        ((IReadViewCallback) getViewCallback()).setItemList(itemList);
    }
    
    /**
     * Version registers are shown as their raw hex text, unchanged.
     */
    private String getVersionNo(String value ) {
        return value;
    }

}
