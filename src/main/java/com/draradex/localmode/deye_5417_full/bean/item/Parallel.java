/*
 * Maps bit 0 of the register value to a two-entry option list. Reading gives position 1 when the
 * bit is set and position 0 when it is clear. Writing sets the bit for any nonzero option key and
 * keeps the other bits. Reads and writes agree when the option at position 0 has key 0 and the
 * option at position 1 has a nonzero key.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

public class Parallel extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isSetOne = HexConversionUtils.getBitValue(registersBinaryValue, 0);

        int optionIndex = isSetOne ? 1 : 0;
        OptionRangeEntity option = getOptionRanges().get(optionIndex);
        String viewValue = option.getValue();
        getViewValues().add(viewValue);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity option) {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        registersBinaryValue = HexConversionUtils.setBitValue(registersBinaryValue, 0, option.getKey() != 0);
        return HexConversionUtils.binaryToHex_16(registersBinaryValue, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isSetOne = HexConversionUtils.getBitValue(registersBinaryValue, 0);
        return isSetOne ? 1 : 0;
    }
}
