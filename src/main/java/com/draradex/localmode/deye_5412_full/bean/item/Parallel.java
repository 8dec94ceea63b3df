package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 并联检测
 * 第0位
 */
public class Parallel extends BaseItemEntity implements Serializable {

    /**
     * Bit 0 selects the option index, so options must be ordered clear then set.
     */
    @Override
    protected void parsingSingleChoiceValues() {
        String allRegisterValues = getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        //第0位对应并联检测
        boolean bitValue = HexConversionUtils.getBitValue(binary, 0);
        int selectedKey = bitValue ? 1 : 0;

        String value = getOptionRanges().get(selectedKey).getValue();
        getViewValues().add(value);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity optionRange) {
        int selectedKey = optionRange.getKey();
        String allRegisterValues = getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        // Key 0 clears bit 0 and any other key sets it. The remaining bits keep the values last
        // read.
        binary = HexConversionUtils.setBitValue(binary, 0, selectedKey != 0);
        return HexConversionUtils.binaryToHex_16(binary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        //第0位对应并联检测
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean bitValue = HexConversionUtils.getBitValue(binary, 0);
        return bitValue ? 1 : 0;
    }
}
