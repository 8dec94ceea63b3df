/*
 * Maps bits 2 and 3 of the item's register to a two-option single choice for display, index lookup
 * and write-back. Bit 3 acts as a flag that writing always sets.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * bit2 / bit3
 * singleChoice
 */
public class GenPeakShavingItem extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingSingleChoiceValues() {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        boolean bitValue_2 = HexConversionUtils.getBitValue(allBinary, 2);
        boolean bitValue_3 = HexConversionUtils.getBitValue(allBinary, 3);
        // Stays "--" when bit 3 is clear; with bit 3 set, option 1 shows if bit 2 is set,
        // otherwise option 0.
        String value = "--";
        if (bitValue_2 && bitValue_3) {
            value = getOptionRanges().get(1).getValue();
        } else if (!bitValue_2 && bitValue_3) {
            value = getOptionRanges().get(0).getValue();
        }
        getViewValues().add(value);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity entity) {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        allBinary = HexConversionUtils.setBitValue(allBinary, 3, true);
        // Any nonzero key sets bit 2 and other bits are kept, e.g. key 0 on a value with bits 2
        // and 3 set leaves only bit 3, read back as option 0.
        allBinary = HexConversionUtils.setBitValue(allBinary, 2, entity.getKey() != 0);

        return HexConversionUtils.binaryToHex_16(allBinary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        boolean bitValue_2 = HexConversionUtils.getBitValue(allBinary, 2);
        boolean bitValue_3 = HexConversionUtils.getBitValue(allBinary, 3);
        if (bitValue_2 && bitValue_3) {
            return 1;
        }
        // Any state other than both bits set, including bit 3 clear, reports index 0.
        return 0;
    }
}
