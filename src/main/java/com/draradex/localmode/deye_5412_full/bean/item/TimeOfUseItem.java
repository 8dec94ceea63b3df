/*
 * Maps bit 0 of a 16-bit register value to option 1 when set and option 0 when clear. Writing
 * stores whether the chosen key is non-zero into that bit, keeping the rest of the current value.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 第0位，值：0/1
 * key - 用来传递给设备的值
 * value_zh - 用来在界面展示的文字，中文
 * value_en - 用来在界面展示的文字，英文
 */
public class TimeOfUseItem extends BaseItemEntity implements Serializable {
    private static final int BIT = 0;

    @Override
    protected void parsingSingleChoiceValues() {
        String allRegisterValues = getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);

        boolean bit = HexConversionUtils.getBitValue(binary, getBit());
        // The bit value indexes the option list directly, so the list needs at least two entries.
        int selectedKey = bit ? 1 : 0;
        String realValue = getOptionRanges().get(selectedKey).getValue();
        getViewValues().add(realValue);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity optionRange) {
        int selectedKey = optionRange.getKey();
        String allRegisterValues = getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        // Any non-zero key sets the bit, so keys beyond 1 still encode as option 1.
        binary = HexConversionUtils.setBitValue(binary, getBit(), selectedKey != 0);

        return HexConversionUtils.binaryToHex_16(binary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String allRegisterValues = getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        boolean bit = HexConversionUtils.getBitValue(binary, getBit());
        return bit ? 1 : 0;
    }

    /**
     * Declared final, so every subclass uses bit 0 for display, encoding and index lookup.
     */
    protected final int getBit() {
        return BIT;
    }
}
