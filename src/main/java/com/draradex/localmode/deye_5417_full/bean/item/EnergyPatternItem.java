/*
 * Maps bit 0 of the register to a two-way choice for display, for the selected index and for
 * writing: a clear bit is option 0 and a set bit is option 1.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 能量模式
 */

public class EnergyPatternItem extends BaseItemEntity implements Serializable {

    /**
     * The parse method reads this directly and the other two methods read it through getBit(), so
     * changing it here moves all three together.
     */
    private static final int BIT = 0;

    @Override
    protected void parsingSingleChoiceValues() {
        String hex = this.getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(hex, false);
        boolean bitValue = HexConversionUtils.getBitValue(binary, BIT);
        int index = bitValue ? 1 : 0;
        String viewValue = getOptionRanges().get(index).getValue();
        getViewValues().add(viewValue);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity selectRange) {
        String binary = HexConversionUtils.hexToBinary_16(this.getAllRegisterValues(), false);
        // Starts from the current reading so that only bit 0 changes and every other bit is
        // written back as read; key 0 clears the bit and any other key sets it.
        binary = HexConversionUtils.setBitValue(binary, getBit(), selectRange.getKey() != 0);
        return HexConversionUtils.binaryToHex_16(binary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String binary = HexConversionUtils.hexToBinary_16(this.getAllRegisterValues(), false);
        boolean bitValue = HexConversionUtils.getBitValue(binary, getBit());
        return bitValue ? 1 : 0;
    }

    protected final int getBit() {
        return BIT;
    }
}
