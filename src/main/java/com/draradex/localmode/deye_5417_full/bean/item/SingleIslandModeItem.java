/*
 * Encodes a two-state choice in bits 8 and 9 of the register value, where bit 9 acts as a validity
 * flag and bit 8 as the choice. Both bits set reads as option 1 and only bit 9 set reads as option
 * 0. The other two states show a placeholder.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

public class SingleIslandModeItem extends BaseItemEntity {
    @Override
    protected void parsingSingleChoiceValues() {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isSetLeft = HexConversionUtils.getBitValue(registersBinaryValue, 8);
        boolean isSetRight = HexConversionUtils.getBitValue(registersBinaryValue, 9);
        String viewValue;
        if (isSetLeft && isSetRight) {
            viewValue = getOptionRanges().get(1).getValue();
        } else if (isSetLeft) {
            viewValue = "--";
        } else if (isSetRight) {
            viewValue = getOptionRanges().get(0).getValue();
        } else {
            viewValue = "--";
        }
        getViewValues().add(viewValue);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity option) {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        // Bit 9 is always set first, so the written value is a valid state; bit 8 then carries the
        // choice and is set for any nonzero key.
        registersBinaryValue = HexConversionUtils.setBitValue(registersBinaryValue, 9, true);
        registersBinaryValue = HexConversionUtils.setBitValue(registersBinaryValue, 8, option.getKey() != 0);
        return HexConversionUtils.binaryToHex_16(registersBinaryValue, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isSetLeft = HexConversionUtils.getBitValue(registersBinaryValue, 8);
        boolean isSetRight = HexConversionUtils.getBitValue(registersBinaryValue, 9);
        // Placeholder states report position 0, the same as option 0.
        return (isSetLeft && isSetRight) ? 1 : 0;
    }
}
