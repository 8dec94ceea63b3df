/*
 * Maps one bit of the item's register value, the index getBit returns, to a two-entry option list
 * and back. Parsing and getSingleChoiceKeyIndex both read that bit as position 1 when set and
 * position 0 when clear. getHexFromSingleChoiceValue rewrites only that bit, setting it for any
 * nonzero option key, and keeps every other bit of the current register value.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

public class GridSignalItem extends BaseItemEntity implements Serializable {
    private static final int BIT = 0;

    /**
     * Fixed at bit 0, and final, so subclasses cannot move the flag to another bit.
     */
    protected final int getBit() {
        return 0;
    }

    @Override
    protected void parsingSingleChoiceValues() {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isSet = HexConversionUtils.getBitValue(registersBinaryValue, getBit());
        int optionIndex = isSet ? 1 : 0;
        OptionRangeEntity option = getOptionRanges().get(optionIndex);
        String viewValue = option.getValue();
        getViewValues().add(viewValue);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity option) {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        registersBinaryValue = HexConversionUtils.setBitValue(registersBinaryValue, getBit(), option.getKey() != 0);
        return HexConversionUtils.binaryToHex_16(registersBinaryValue, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isSet = HexConversionUtils.getBitValue(registersBinaryValue, getBit());
        return isSet ? 1 : 0;
    }
}
