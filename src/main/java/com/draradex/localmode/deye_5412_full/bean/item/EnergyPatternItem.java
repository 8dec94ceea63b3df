/*
 * Ties bit 0 of the item's register to a two-option single choice: it reads the bit for display
 * and for the selected index, and sets it when a choice is written.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * singleChoice
 */
public class EnergyPatternItem extends BaseItemEntity implements Serializable {
    /**
     * All three methods read this fixed index through the final getBit(), so subclasses cannot
     * move it.
     */
    private static final int BIT = 0;
    @Override
    protected void parsingSingleChoiceValues() {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        boolean bitValue = HexConversionUtils.getBitValue(allBinary, getBit());

        // The bit doubles as the index into the option list: cleared shows option 0, set shows
        // option 1, so the list needs two entries.
        int key = bitValue?1:0;
        getViewValues().add(getOptionRanges().get(key).getValue());
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity entity) {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        // Only the chosen bit changes.
        allBinary = HexConversionUtils.setBitValue(allBinary, getBit(), entity.getKey() != 0);
        return HexConversionUtils.binaryToHex_16(allBinary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        boolean bitValue = HexConversionUtils.getBitValue(allBinary, getBit());
        return bitValue?1:0;
    }

    protected final int getBit(){
        return BIT;
    }
}
