/*
 * Maps bits 6 and 7 of a 16-bit register to a two-option choice. Both bits set selects option 1,
 * only bit 7 set selects option 0, and any other combination is displayed as "--". Writing begins
 * from the current register bits, always sets bit 7 and sets bit 6 only when the key is nonzero.
 * So key 0 reads back as option 0 and every other key reads back as option 1.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 逆变器自动变光项实体类
 */
public class AutoDimItem extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingSingleChoiceValues() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isTrueOf6 = HexConversionUtils.getBitValue(binary, 6);
        boolean isTrueOf7 = HexConversionUtils.getBitValue(binary, 7);

        String value;
        if (isTrueOf6 && isTrueOf7) {
            // get(1) requires at least two option ranges.
            value = getOptionRanges().get(1).getValue();
        } else if (!isTrueOf6 && isTrueOf7) {
            value = getOptionRanges().get(0).getValue();
        } else {
            value = "--";
        }
        getViewValues().add(value);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity optionRangeEntity) {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        String newBinary = HexConversionUtils.setBitValue(binary, 7, true);
        newBinary = HexConversionUtils.setBitValue(newBinary, 6, optionRangeEntity.getKey() != 0);
        return HexConversionUtils.binaryToHex_16(newBinary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isTrueOf6 = HexConversionUtils.getBitValue(binary, 6);
        boolean isTrueOf7 = HexConversionUtils.getBitValue(binary, 7);

        if (isTrueOf6 && isTrueOf7) {
            return 1;
        } else {
            return 0;
        }
    }

}
