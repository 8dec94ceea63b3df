/*
 * Maps bit 1 of the register to a two-way choice for display, for the selected index and when
 * writing: a clear bit selects option 0 and a set bit selects option 1.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * Gen充电控制
 */

public class GenChargeItem extends BaseItemEntity implements Serializable {

    /**
     * The parse reads this directly and the other two methods read it through getBit(), so one
     * change here moves them all.
     */
    private static final int BIT = 1;

    @Override
    protected void parsingSingleChoiceValues() {
        String binary = HexConversionUtils.hexToBinary_16(this.getAllRegisterValues(), false);
        boolean bitValue = HexConversionUtils.getBitValue(binary, BIT);
        int index = bitValue ? 1 : 0;
        String viewValue = getOptionRanges().get(index).getValue();
        getViewValues().add(viewValue);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity selectRange) {
        String binary = HexConversionUtils.hexToBinary_16(this.getAllRegisterValues(), false);
        // Starts from the current reading so that only bit 1 changes and the other bits are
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
