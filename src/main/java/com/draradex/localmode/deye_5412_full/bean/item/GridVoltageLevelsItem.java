/*
 * Shows and edits a voltage level whose option set depends on register 0. A value of 0 exposes the
 * first eight configured options, and any other value exposes options 8 to 11. Register 1 holds
 * the level as an index into that visible subset, and the write path turns an option key back into
 * that index.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 电网电压等级
 * 寄存器0：为0时使用选项0~7，为1时使用选项8~11
 * 寄存器1：电压等级
 */
public class GridVoltageLevelsItem extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingSingleChoiceValues() {
        int gridIntervalSetVal = HexConversionUtils.hexToDec_U16(getRegisters().get(0).getValue());

        int voltageVal = HexConversionUtils.hexToDec_U16(getRegisters().get(1).getValue());
        int selectedKey;
        String realValue;
        // Register 1 indexes the subset returned by the override below. With register 0 at 1 and a
        // level of 2, the shown option is base-list entry 10.
        if (gridIntervalSetVal == 0 && voltageVal < 8) {
            selectedKey = voltageVal;
            realValue = getOptionRanges().get(selectedKey).getValue();
        } else if (gridIntervalSetVal == 1 && voltageVal < 4) {
            selectedKey = voltageVal;
            realValue = getOptionRanges().get(selectedKey).getValue();
        } else {
            // A level out of range, or register 0 at anything other than 0 or 1, shows a localized
            // prompt instead of an option.
            realValue = "zh".equals(getLanguage()) ? "请选择" : "Please choose";
        }

        getViewValues().add(realValue);
    }

    @Override
    public List<OptionRangeEntity> getOptionRanges() {
        int gridVoltageVal = HexConversionUtils.hexToDec_U16(getRegisters().get(0).getValue());
        if (gridVoltageVal == 0) {
            // Both branches return views backed by the base list. The second branch needs at least
            // 12 base options.
            return super.getOptionRanges().subList(0, 8);
        } else {
            return super.getOptionRanges().subList(8, 12);
        }
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity optionRange) {
        int gridVoltageVal = HexConversionUtils.hexToDec_U16(getRegisters().get(0).getValue());
        int key = optionRange.getKey();
        if (gridVoltageVal == 0) {
            // The string is built by concatenation, so it is four characters only while the index
            // is one digit. With register 0 non-zero, key 10 becomes "0002".
            return "000" + key;
        }
        return "000" + (key - 8);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        int gridIntervalSetVal = HexConversionUtils.hexToDec_U16(getRegisters().get(0).getValue());
        int voltageVal = HexConversionUtils.hexToDec_U16(getRegisters().get(1).getValue());
        int selectedKey;
        if (gridIntervalSetVal == 0 && voltageVal < 8) {
            selectedKey = voltageVal;
        } else if (gridIntervalSetVal == 1 && voltageVal < 4) {
            selectedKey = voltageVal;
        } else {
            // Falls back to index 0 in the cases where display shows the prompt.
            selectedKey = 0;
        }
        return selectedKey;
    }
}
