package com.draradex.localmodelibrary2.presenter;

import android.content.Context;
import android.util.SparseArray;

import com.draradex.localmodelibrary2.bean.item.Item;
import com.draradex.localmodelibrary2.bean.item.range.InputRange;
import com.draradex.localmodelibrary2.bean.item.range.OptionRange;
import com.draradex.localmodelibrary2.bean.item.range.Range;
import com.draradex.localmodelibrary2.bean.item.value.Register;
import com.draradex.localmodelibrary2.bean.item.value.ValueInfo;
import com.draradex.localmodelibrary2.model.BaseModel;
import com.draradex.localmodelibrary2.util.HexConversionUtil;
import com.draradex.localmodelibrary2.util.TextUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Sends instructions through its model, keeps the one in flight, reports to the attached view, and
 * turns register values into the texts shown (and entered values back into register values) by
 * each item's parser rule, ratio and interaction type. Subclasses override the conversions for
 * their special registers.
 */
public abstract class BasePresenter<S, R> {
    private final Context context;
    private BaseContract.IBaseViewCallback viewCallback;
    private BaseModel<S, R> model;
    private S sendInstruction;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public BaseContract.IBaseViewCallback getViewCallback() {
        return viewCallback;
    }

    public void attachView(BaseContract.IBaseViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    public void detachView() {
        viewCallback = null;
    }

    public void setModel(BaseModel<S, R> model) {
        this.model = model;
    }

    /**
     * The instruction last sent, which the reply in hand answers.
     */
    public S getSendInstruction() {
        return sendInstruction;
    }

    public void request(S sendInstruction) {
        this.sendInstruction = sendInstruction;
        model.request(sendInstruction);
    }

    public void prepare() {
        if (viewCallback != null) {
            viewCallback.prepare();
        }
    }

    public void complete() {
        if (viewCallback != null) {
            viewCallback.complete();
        }
    }

    public void success(Item item) {
        if (viewCallback != null) {
            viewCallback.success(item);
        }
    }

    public void error(String error) {
        if (viewCallback != null) {
            viewCallback.error(error);
        }
    }

    /**
     * Puts the values of a reply to registers start..end (one value a register, in address order)
     * into the items' registers in that range, and returns the items that got a value.
     */
    public List<Item> distributionHexValue(List<Item> items, int start, int end, String[] values) {
        List<Item> filled = new ArrayList<>();
        if (TextUtil.isEmpty(items) || values == null) {
            return filled;
        }
        for (Item item : items) {
            boolean isFilled = false;
            for (Register register : item.getRegisters()) {
                int offset = register.getAddress() - start;
                if (register.getAddress() <= end && offset >= 0 && offset < values.length) {
                    register.setValue(values[offset]);
                    isFilled = true;
                }
            }
            if (isFilled) {
                filled.add(item);
            }
        }
        return filled;
    }

    /**
     * Sets the item's view values from its registers (joined in list order) by its interaction type.
     */
    protected void parsing(Item item) {
        StringBuilder hexValue = new StringBuilder();
        for (Register register : item.getRegisters()) {
            if (register.getValue() == null) {
                hexValue.setLength(0);
                break;
            }
            hexValue.append(register.getValue());
        }
        List<String> viewValues = new ArrayList<>();
        switch (item.getValueInfo().getInteractionType()) {
            case 2:
                viewValues.add(getIndividualChoiceViewValue(hexValue.toString(), item));
                break;
            case 3:
                viewValues.addAll(getMultipleChoiceViewValues(hexValue.toString(), item));
                break;
            case 4:
                viewValues.add(getDateTimeViewValue(hexValue.toString(), item));
                break;
            default:
                viewValues.add(getNormalViewValue(hexValue.toString(), item));
                break;
        }
        item.getValueInfo().setViewValues(viewValues);
    }

    /**
     * The number the registers hold by the parser rule, times the ratio, with as many decimals as the
     * ratio has; text for rule 5.
     */
    public String getNormalViewValue(String hexValue, Item item) {
        ValueInfo valueInfo = item.getValueInfo();
        long value;
        switch (valueInfo.getParserRule()) {
            case 2:
                value = HexConversionUtil.hexToDec_I16(hexValue);
                break;
            case 3:
                value = HexConversionUtil.hexToDec_U32(hexValue);
                break;
            case 4:
                value = HexConversionUtil.hexToDec_I32(hexValue);
                break;
            case 5:
                return HexConversionUtil.hexToText(hexValue);
            default:
                value = HexConversionUtil.hexToDec_U16(hexValue);
                break;
        }
        BigDecimal result = BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(valueInfo.getRatio()));
        return getDecimalFormat(getPattern(valueInfo.getRatio())).format(result);
    }

    /**
     * The option whose key is the register value; null when there is no value.
     */
    public String getIndividualChoiceViewValue(String hexValue, Item item) {
        if (TextUtil.isEmpty(hexValue)) {
            return null;
        }
        return getOptions(item).get(HexConversionUtil.hexToDec_U16(hexValue));
    }

    /**
     * The options whose key is a bit set in the register value (bit 0 the lowest).
     */
    public List<String> getMultipleChoiceViewValues(String hexValue, Item item) {
        List<String> viewValues = new ArrayList<>();
        String binary = HexConversionUtil.hexToBinary(hexValue);
        SparseArray<String> options = getOptions(item);
        for (int i = 0; i < options.size(); i++) {
            if (HexConversionUtil.getBitValue(binary, options.keyAt(i)) == 1) {
                viewValues.add(options.valueAt(i));
            }
        }
        return viewValues;
    }

    /**
     * A time of day held as hour (high byte) and minute (low byte): "HH:mm".
     */
    public String getDateTimeViewValue(String hexValue, Item item) {
        String[] values = TextUtil.split(hexValue, 2);
        if (TextUtil.isEmpty(values) || values.length < 2) {
            return null;
        }
        return fillZero(HexConversionUtil.hexToDec_U8(values[0])) + ":" + fillZero(HexConversionUtil.hexToDec_U8(values[1]));
    }

    /**
     * The register value of an entered number: divided by the ratio, written by the parser rule.
     */
    public String getNormalHexValue(Item item, String inputValue) {
        ValueInfo valueInfo = item.getValueInfo();
        long value = new BigDecimal(inputValue.trim())
                .divide(BigDecimal.valueOf(valueInfo.getRatio()), 0, RoundingMode.HALF_UP).longValue();
        switch (valueInfo.getParserRule()) {
            case 2:
                return HexConversionUtil.decToHex_I16((int) value);
            case 3:
                return HexConversionUtil.decToHex_U32(value);
            case 4:
                return HexConversionUtil.decToHex_I32((int) value);
            default:
                return HexConversionUtil.decToHex_U16((int) value);
        }
    }

    /**
     * The register value of the option chosen at the given position.
     */
    public String getIndividualChoiceHexValue(Item item, int choice) {
        return HexConversionUtil.decToHex_U16(getOptions(item).keyAt(choice));
    }

    /**
     * The register value of a time of day: hour in the high byte, minute in the low byte.
     */
    public String getDateTimeHexValue(Item item, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return HexConversionUtil.decToHex_U8(calendar.get(Calendar.HOUR_OF_DAY))
                + HexConversionUtil.decToHex_U8(calendar.get(Calendar.MINUTE));
    }

    /**
     * Whether an entered value is no number or lies outside the item's first input range.
     */
    public boolean isOutOfRange(Item item, String inputValue) {
        double value;
        try {
            value = Double.parseDouble(inputValue.trim());
        } catch (NumberFormatException e) {
            return true;
        }
        List<Range> ranges = item.getValueInfo().getRanges();
        if (TextUtil.isEmpty(ranges) || !(ranges.get(0) instanceof InputRange)) {
            return false;
        }
        InputRange inputRange = (InputRange) ranges.get(0);
        return value < inputRange.getMin() || value > inputRange.getMax();
    }

    /**
     * The number pattern that keeps as many decimals as the ratio has: 0.1 gives "0.0", 10 gives "0".
     */
    public String getPattern(double ratio) {
        int scale = Math.max(BigDecimal.valueOf(ratio).stripTrailingZeros().scale(), 0);
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < scale; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        return pattern.toString();
    }

    /**
     * Two digits at least: 5 gives "05".
     */
    public String fillZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private SparseArray<String> getOptions(Item item) {
        List<Range> ranges = item.getValueInfo().getRanges();
        if (!TextUtil.isEmpty(ranges)) {
            for (Range range : ranges) {
                if (range instanceof OptionRange) {
                    return ((OptionRange) range).getOptions();
                }
            }
        }
        return new SparseArray<>();
    }

    private static DecimalFormat getDecimalFormat(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }
}
