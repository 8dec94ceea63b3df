/*
 * Maps bits 10 and 11 of a 16-bit register to a two-option choice. Both bits set selects option 1,
 * and every other combination selects option 0, so no "--" placeholder is shown. A write starts
 * from the current register bits, sets bit 10 for any nonzero key and always sets bit 11.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 逆变器BMS停止项实体类
 */
public class BMSStop extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isTrueOf10 = HexConversionUtils.getBitValue(binary, 10);
        boolean isTrueOf11 = HexConversionUtils.getBitValue(binary, 11);


        // Requires at least two option ranges. A register with only bit 11 set and a register with
        // neither bit set both show option 0.
        int index = isTrueOf10 && isTrueOf11 ? 1 : 0;
        String value = getOptionRanges().get(index).getValue();
        getViewValues().add(value);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity optionRangeEntity) {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        String newBinary = HexConversionUtils.setBitValue(binary, 10, optionRangeEntity.getKey() != 0);
        newBinary = HexConversionUtils.setBitValue(newBinary, 11, true);
        return HexConversionUtils.binaryToHex_16(newBinary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isTrueOf10 = HexConversionUtils.getBitValue(binary, 10);
        boolean isTrueOf11 = HexConversionUtils.getBitValue(binary, 11);
        return isTrueOf10 && isTrueOf11 ? 1 : 0;

    }
}
