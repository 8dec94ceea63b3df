/*
 * Maps bit 0 of the register value, the index getBit returns, to a two-entry option list and back.
 * Parsing and getSingleChoiceKeyIndex read that bit as position 1 when set and position 0 when
 * clear. getHexFromSingleChoiceValue rewrites only that bit, setting it for any nonzero option
 * key.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

public class TimeOfUseItem extends BaseItemEntity implements Serializable {
    private static final int BIT = 0;

    /**
     * Final, so every read and write path here uses the same bit.
     */
    protected final int getBit() {
        return 0;
    }

    @Override
    protected void parsingSingleChoiceValues() {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isSetOne = HexConversionUtils.getBitValue(registersBinaryValue, getBit());

        int optionIndex = isSetOne ? 1 : 0;
        OptionRangeEntity option = getOptionRanges().get(optionIndex);
        String viewValue = option.getValue();
        getViewValues().add(viewValue);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity option) {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        // The other fifteen bits keep their current values from the registers.
        registersBinaryValue = HexConversionUtils.setBitValue(registersBinaryValue, getBit(), option.getKey() != 0);
        return HexConversionUtils.binaryToHex_16(registersBinaryValue, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isSetOne = HexConversionUtils.getBitValue(registersBinaryValue, getBit());
        return isSetOne ? 1 : 0;
    }
}
