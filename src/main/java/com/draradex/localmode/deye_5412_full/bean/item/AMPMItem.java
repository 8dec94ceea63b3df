/*
 * Maps bits 4 and 5 of a 16-bit register to a two-option choice. Both bits set selects option 1,
 * only bit 5 set selects option 0, and any other combination is shown as "--". Writing starts from
 * the current register bits rather than zero, always sets bit 5 and sets bit 4 only for a nonzero
 * key. As a result, key 0 reads back as option 0 and any other key reads back as option 1.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 逆变器AM/PM项实体类
 */
public class AMPMItem extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingSingleChoiceValues() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isTrueOf4 = HexConversionUtils.getBitValue(binary, 4);
        boolean isTrueOf5 = HexConversionUtils.getBitValue(binary, 5);

        String value;
        if (isTrueOf4 && isTrueOf5) {
            // Needs at least two option ranges, or get(1) throws IndexOutOfBoundsException.
            value = getOptionRanges().get(1).getValue();
        } else if (!isTrueOf4 && isTrueOf5) {
            value = getOptionRanges().get(0).getValue();
        } else {
            value = "--";
        }
        getViewValues().add(value);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity optionRangeEntity) {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        String newBinary = HexConversionUtils.setBitValue(binary, 5, true);
        newBinary = HexConversionUtils.setBitValue(newBinary, 4, optionRangeEntity.getKey() != 0);
        return HexConversionUtils.binaryToHex_16(newBinary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isTrueOf4 = HexConversionUtils.getBitValue(binary, 4);
        boolean isTrueOf5 = HexConversionUtils.getBitValue(binary, 5);

        if (isTrueOf4 && isTrueOf5) {
            return 1;
        } else {
            return 0;
        }
    }
}
