/*
 * Maps bits 2 and 3 of a 16-bit register to a two-option choice. Both bits set shows option 1, bit
 * 3 alone shows option 0, and the remaining combinations show "--". A write takes the current
 * register bits, forces bit 3 on and sets bit 2 only for a nonzero key. This means key 0 reads
 * back as option 0 and any nonzero key reads back as option 1.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 逆变器蜂鸣声项实体类
 */
public class BEEPItem extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingSingleChoiceValues() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isTrueOf2 = HexConversionUtils.getBitValue(binary, 2);
        boolean isTrueOf3 = HexConversionUtils.getBitValue(binary, 3);
        String value;
        if (isTrueOf2 && isTrueOf3) {
            // Requires at least two option ranges; otherwise get(1) throws.
            value = getOptionRanges().get(1).getValue();
        } else if (!isTrueOf2 && isTrueOf3) {
            value = getOptionRanges().get(0).getValue();
        } else {
            value = "--";
        }
        getViewValues().add(value);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity optionRangeEntity) {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        String newBinary = HexConversionUtils.setBitValue(binary, 3, true);
        newBinary = HexConversionUtils.setBitValue(newBinary, 2, optionRangeEntity.getKey() != 0);
        return HexConversionUtils.binaryToHex_16(newBinary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isTrueOf2 = HexConversionUtils.getBitValue(binary, 2);
        boolean isTrueOf3 = HexConversionUtils.getBitValue(binary, 3);

        if (isTrueOf2 && isTrueOf3) {
            return 1;
        } else {
            return 0;
        }
    }
}
