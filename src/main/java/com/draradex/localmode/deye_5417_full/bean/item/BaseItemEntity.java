/*
 * Holds one device reading or setting: its titles in three languages, the registers it spans, and
 * the rules that turn register hex into display text and user input back into hex. parsingValues
 * or setNewValue first checks that every register has a value. It then joins the register hex and
 * passes it to a numeric, text, single-choice or time handler, or to the empty hooks for
 * multiple-choice and other interactions, which subclasses may override; the handler fills
 * viewValues. Numbers are decoded per parserRule and scaled by ratio, and the getHexFrom methods
 * go the other way, dividing by ratio and encoding with the same rule.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import android.text.TextUtils;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;
import com.draradex.localmode.deye_5417_full.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 列表项实体类
 * 封装了项的标题、值、数据解析规则、输入输出规则
 */
public class BaseItemEntity implements Serializable {

    /**
     * Static, so setting it changes the title language of every item at once; getItemTitle reads
     * it on each call.
     */
    public static String language;

    private int index;

    private int id;
    private String itemTitle_zh;
    private String itemTitle_en;
    private String itemTitle_jp;
    /**
     * 数据交互规则
     * 1-3：数值
     * 4-6：单选
     * 7-9：多选
     * 10-12：时间
     */
    private int interaction;
    /**
     * 数据解析规则
     * 3：文本
     * 8：U8
     * 16：U16
     * 32：U32
     * 64：U64
     * -8：S8
     * -16：S16
     * -32：S32
     * -64：S64
     */
    private int parserRule;

    /**
     * 备注可选范围
     */
    private List<OptionRangeEntity> optionRanges;

    /**
     * 备注输入范围
     */
    private List<InputRangeEntity> inputRanges;

    /**
     * 备注单位转换
     */
    private double ratio = 1;
    private String unit;

    /**
     * 条目加载中
     */
    private boolean loading;

    /**
     * 对应的寄存器
     */
    private List<RegisterEntity> registers;
    /**
     * 显示的内容集合
     */
    private List<String> viewValues = new ArrayList<String>();
    private static final String NO_VALUE = "--";

    /**
     * Items of one catalog that share a group name are shown together under it; hideLine drops the
     * divider below the item.
     */
    private String groupName;
    private boolean hideLine;

    public String getGroupName() {
        return groupName;
    }

    public boolean isHideLine() {
        return hideLine;
    }

    /**
     * An item with no registers counts as complete. Any register with a null or empty value makes
     * it incomplete, so parsing leaves viewValues empty instead of decoding partial data.
     */
    private boolean isCompleteRegister() {
        for (RegisterEntity registerEntity : getRegisters()) {
            if (TextUtils.isEmpty(registerEntity.getValue())) {
                return false;
            }
        }
        return true;
    }

    public String getItemTitle_jp() {
        return itemTitle_jp;
    }

    public void setItemTitle_jp(String itemTitle_jp) {
        this.itemTitle_jp = itemTitle_jp;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String language) {
        BaseItemEntity.language = language;
    }

    public String getItemTitle_zh() {
        return itemTitle_zh;
    }

    public void setItemTitle_zh(String itemTitle_zh) {
        this.itemTitle_zh = itemTitle_zh;
    }

    public String getItemTitle_en() {
        return itemTitle_en;
    }

    public void setItemTitle_en(String itemTitle_en) {
        this.itemTitle_en = itemTitle_en;
    }

    /**
     * A language of "ja" or "zh" in any letter case picks that title; every other value, null
     * included, falls back to English.
     */
    public String getItemTitle() {
        if("ja".equalsIgnoreCase(getLanguage())){
            return getItemTitle_jp();
        }
        if("zh".equalsIgnoreCase(getLanguage())){
            return getItemTitle_zh();
        }else{
            return getItemTitle_en();
        }
    }

    public List<RegisterEntity> getRegisters() {
        return registers;
    }

    public void setRegisters(List<RegisterEntity> registers) {
        this.registers = registers;
    }

    public int getInteraction() {
        return interaction;
    }

    public void setInteraction(int interaction) {
        this.interaction = interaction;
    }

    public int getParserRule() {
        return parserRule;
    }

    public void setParserRule(int parserRule) {
        this.parserRule = parserRule;
    }

    public List<OptionRangeEntity> getOptionRanges() {
        return optionRanges;
    }

    public void setOptionRanges(List<OptionRangeEntity> optionRanges) {
        this.optionRanges = optionRanges;
    }

    public List<InputRangeEntity> getInputRanges() {
        return inputRanges;
    }

    public void setInputRanges(List<InputRangeEntity> inputRanges) {
        this.inputRanges = inputRanges;
    }

    /**
     * A stored ratio of 0 reads as 1, so decoding and input conversion never scale by zero.
     */
    public double getRatio() {
        if (ratio == 0) {
            return 1;
        } else {
            return ratio;
        }
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public List<String> getViewValues() {
        return viewValues;
    }

    public void setViewValues(List<String> viewValues) {
        this.viewValues = viewValues;
    }


    /**
     * Joins register hex in list order: registers "0001" and "0002" give "00010002".
     */
    protected String getAllRegisterValues() {
        StringBuilder allValues = new StringBuilder();
        for (RegisterEntity registerEntity : registers) {
            allValues.append(registerEntity.getValue());
        }
        return allValues.toString();
    }

    /**
     * Rebuilds viewValues from the current register values, so call it after the registers are
     * filled. Interactions 1-3 with parser rule 3 are shown as text, and the other numeric
     * interactions are decoded as numbers.
     */
    public final void parsingValues() {
        if (viewValues == null) {
            viewValues = new ArrayList<>();
        }
        // Cleared first so that a repeated call, or an incomplete read that returns early, leaves
        // no stale text.
        viewValues.clear();

        if (!isCompleteRegister()) {
            return;
        }

        switch (getInteraction()) {
            case 1:
            case 2:
            case 3:
                if (getParserRule() == 0x03) {
                    parsingNormalTextValues();
                } else {
                    parsingNormalValues();
                }
                break;
            case 4:
            case 5:
            case 6:
                parsingSingleChoiceValues();
                break;
            case 7:
            case 8:
            case 9:
                parsingMultipleChoiceValues();
                break;
            case 10:
            case 11:
            case 12:
                parsingTimeValues();
                break;
            // Interactions outside 1-12, such as 0, go to parsingOtherValues, which adds nothing
            // here.
            default:
                parsingOtherValues();
                break;
        }
    }

    /**
     * Decodes the hex as the integer type named by parserRule, then scales it by getRatio()
     * through StringUtils.multiply; for rule 16 and ratio 0.1, a register decoded as 250 gives 25.
     * Any other rule, text rule 3 included, leaves the value at 0 before scaling.
     */
    protected double getDecValue(String hex) {
        double value = 0;
        switch (getParserRule()) {
            case 8: {
                int tempValue = HexConversionUtils
                        .hexToDec_U8(hex);
                value = tempValue;
                break;
            }
            case 16: {
                int tempValue = HexConversionUtils
                        .hexToDec_U16(hex);
                value = tempValue;
                break;
            }
            case 32: {
                long tempValue = HexConversionUtils
                        .hexToDec_U32(hex);
                value = tempValue;
                break;
            }
            case 64: {
                long tempValue = HexConversionUtils
                        .hexToDec_U64(hex);
                value = tempValue;
                break;
            }
            case -8: {
                int tempValue = HexConversionUtils
                        .hexToDec_S8(hex);
                value = tempValue;
                break;
            }
            case -16: {
                int tempValue = HexConversionUtils
                        .hexToDec_S16(hex);
                value = tempValue;
                break;
            }
            case -32: {
                int tempValue = HexConversionUtils
                        .hexToDec_S32(hex);
                value = tempValue;
                break;
            }
            case -64: {
                long tempValue = HexConversionUtils
                        .hexToDec_S64(hex);
                value = tempValue;
                break;
            }
            default:
                break;
        }

        return StringUtils.multiply(value, getRatio());
    }

    /**
     * Formats the scaled value with a pattern chosen from the ratio and appends the unit when it
     * is set; ratio 1 gives pattern "0", so 25 shows as "25" followed by the unit.
     */
    protected void parsingNormalValues() {
        double value = getDecValue(getAllRegisterValues());

        String text = StringUtils.getNumberDecimalFormat(getPattern(ratio)).format(value)
                + (getUnit() == null ? "" : getUnit());
        viewValues.add(text);
    }

    /**
     * Rule 3 items decode the joined register hex as text instead of as a number.
     */
    protected void parsingNormalTextValues() {
        String value = HexConversionUtils.hexToText(getAllRegisterValues());
        viewValues.add(value);
    }

    /**
     * Whole ratios such as 1 or 10 give "0", which shows no decimals; fractional ratios such as
     * 0.1 get their pattern from StringUtils.getNumberDecimalFormat4Keep.
     */
    public static String getPattern(double ratio) {
        // 比例为整数时只显示整数部分，否则按比例生成小数格式
        if (ratio == Math.rint(ratio)) {
            return "0";
        } else {
            String numberDecimalFormat4Keep = StringUtils.getNumberDecimalFormat4Keep(ratio);
            return numberDecimalFormat4Keep;
        }
    }


    /**
     * Adds the label of each option whose key equals the decoded value, so duplicate keys add
     * several labels. With no match, the raw double is shown, for example "3.0"; with no options,
     * nothing is added.
     */
    protected void parsingSingleChoiceValues() {
        if (optionRanges != null && !optionRanges.isEmpty()) {
            double value = getDecValue(getAllRegisterValues());
            // 不存在，那就展示默认的值
            boolean isNoValue = true;
            for (OptionRangeEntity optionRangeEntity : optionRanges) {
                if (optionRangeEntity.getKey() == value) {
                    viewValues.add(optionRangeEntity.getValue());
                    isNoValue = false;
                }
            }
            if (isNoValue) {
                viewValues.add(String.valueOf(value));
            }
        }
    }

    /**
     * Empty hook for interactions 7-9; a subclass fills viewValues here if it needs to.
     */
    protected void parsingMultipleChoiceValues() {

    }

    /**
     * Needs at least 12 hex characters, read as six one-byte fields: year offset from 2000, month,
     * day, hour, minute and second. A shorter string makes substring throw
     * StringIndexOutOfBoundsException.
     */
    protected void parsingTimeValues() {
        String value = getAllRegisterValues();
        // e.g. 17070606152A  2023-07-06 06:21:42
        int year = HexConversionUtils.hexToDec_U16(value.substring(0, 2)) + 2000;
        int month = HexConversionUtils.hexToDec_U16(value.substring(2, 4));
        int day = HexConversionUtils.hexToDec_U16(value.substring(4, 6));
        int hour = HexConversionUtils.hexToDec_U16(value.substring(6, 8));
        int min = HexConversionUtils.hexToDec_U16(value.substring(8, 10));
        int second = HexConversionUtils.hexToDec_U16(value.substring(10, 12));
        String viewDateTime = year + "-" + fillZero(month) + "-" + fillZero(day) + " "
                + fillZero(hour) + ":" + fillZero(min) + ":" + fillZero(second);
        getViewValues().add(viewDateTime);
    }

    /**
     * Pads to two digits for the date-time text, so 7 becomes "07".
     */
    protected String fillZero(int value) {
        return value >= 10 ? String.valueOf(value) : "0" + value;
    }

    protected void parsingOtherValues() {

    }

    /**
     * Does the same reset and completeness check as parsingValues, but interactions 1-3 always go
     * to parsingNormalValues, with no text branch for rule 3.
     */
    public final void setNewValue() {
        if (viewValues == null) {
            viewValues = new ArrayList<>();
        }
        viewValues.clear();

        if (!isCompleteRegister()) {
            return;
        }

        switch (getInteraction()) {
            case 1:
            case 2:
            case 3:
                parsingNormalValues();
                break;
            case 4:
            case 5:
            case 6:
                parsingSingleChoiceValues();
                break;
            case 7:
            case 8:
            case 9:
                parsingMultipleChoiceValues();
                break;
            case 10:
            case 11:
            case 12:
                parsingTimeValues();
                break;
            default:
                parsingOtherValues();
                break;
        }
    }


    /**
     * Returns an empty string for an unknown parser rule. The input is a long, so the 32- and 64-bit
     * rules take values beyond the int range.
     */
    protected String getHexValue(long value) {
        String hex = "";
        switch (getParserRule()) {
            case 8:
                // The 8- and 16-bit rules and S32 narrow the long to int before encoding.
                hex = HexConversionUtils.decToHex_U8((int) value);
                break;
            case 16:
                hex = HexConversionUtils.decToHex_U16((int) value);
                break;
            case 32:
                hex = HexConversionUtils.decToHex_U32(value);
                break;
            case 64:
                hex = HexConversionUtils.decToHex_U64(value);
                break;
            case -8:
                hex = HexConversionUtils.decToHex_S8((int) value);
                break;
            case -16:
                hex = HexConversionUtils.decToHex_S16((int) value);
                break;
            case -32:
                hex = HexConversionUtils.decToHex_S32((int) value);
                break;
            case -64:
                hex = HexConversionUtils.decToHex_S64(value);
                break;
            default:
                break;
        }
        return hex;
    }

    /**
     * 根据输入框中的值，返回对应的寄存器值
     *
     * @param input 从输入框中输入的值
     * @return 返回的寄存器值
     */
    public String getHexFromInputValue(String input) {
        // Spaces are removed first; a null input throws here because this line is outside the try
        // block.
        input = input.replaceAll(" ", "");
        try {
            // The parsed value is divided by getRatio() and the cast truncates toward zero, so
            // "12.5" with ratio 0.1 gives 125, which is then encoded per parserRule. Any failure,
            // such as non-numeric text, returns null.
            double value = Double.parseDouble(input);
            return getHexValue((long) StringUtils.divide(value, getRatio()));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Encodes the key as U16 whatever parserRule says.
     */
    public String getHexFromSingleChoiceValue(OptionRangeEntity optionRangeEntity) {
        return HexConversionUtils.decToHex_U16(optionRangeEntity.getKey());
    }

    /**
     * 根据选择的时间，返回对应的寄存器值
     *
     * @param date 选择的时间
     * @return 返回的寄存器值
     */
    public String getHexFromTimeValue(Date date) {
        // Uses the default calendar and time zone; the six one-byte fields match the layout that
        // parsingTimeValues reads.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The year is stored as an offset from 2000 to fit one byte, the reverse of the +2000 in
        // parsingTimeValues.
        int year = calendar.get(Calendar.YEAR) - 2000;
        // Calendar months start at 0, hence the +1 to store months 1-12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return HexConversionUtils.decToHex_U8(year) +
                HexConversionUtils.decToHex_U8(month) +
                HexConversionUtils.decToHex_U8(day) +
                HexConversionUtils.decToHex_U8(hour) +
                HexConversionUtils.decToHex_U8(minute) +
                HexConversionUtils.decToHex_U8(second);
    }

    /**
     * 判断值是否在输入范围内
     */
    public boolean isOutOfInputRange(double value) {
        // With no ranges, any value passes. Otherwise the value must fall inside at least one
        // range, bounds included: 5 is in [0,5] but 5.1 is not.
        List<InputRangeEntity> inputRangeEntities = getInputRanges();
        if (inputRangeEntities != null && getInputRanges().size() != 0) {
            boolean inRange = false;
            for (InputRangeEntity inputRangeEntity : getInputRanges()) {
                if (value >= inputRangeEntity.getMin() && value <= inputRangeEntity.getMax()) {
                    inRange = true;
                    break;
                }
            }
            return !inRange;
        }
        return false;
    }


    /**
     * Returns the position of the first option whose key equals the decoded value. No match, no
     * options, and a match at the first option all return 0.
     */
    public int getSingleChoiceKeyIndex() {
        if (optionRanges != null && optionRanges.size() > 0) {
            double value = getDecValue(getAllRegisterValues());
            for (int index = 0; index < optionRanges.size(); index++) {
                OptionRangeEntity optionRangeEntity = optionRanges.get(index);
                if (optionRangeEntity != null && optionRangeEntity.getKey() == value) {
                    return index;
                }
            }
        }
        return 0;
    }

    /**
     * Returns "" when registers is null or the index is past the end, so callers need not check
     * the size.
     */
    public String getRegisterRawValue(int index) {
        if (registers != null && index < registers.size()) {
            return registers.get(index).getValue();
        }
        return "";
    }
}
