/*
 * Maps bits 6 and 7 of the item's register to a two-option single choice for display, index lookup
 * and write-back. Writing always sets bit 7, and only bit 6 carries the choice.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * bit6 / bit7
 *
 * singleChoice
 */
public class GridAlwaysOnItem extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        boolean bitValue_6 = HexConversionUtils.getBitValue(allBinary, 6);
        boolean bitValue_7 = HexConversionUtils.getBitValue(allBinary, 7);
        // Stays "--" when bit 7 is clear; with bit 7 set, option 1 shows if bit 6 is set,
        // otherwise option 0.
        String value = "--";
        if (bitValue_6&&bitValue_7){
            value = getOptionRanges().get(1).getValue();
        }else if (!bitValue_6&&bitValue_7){
            value = getOptionRanges().get(0).getValue();
        }
        getViewValues().add(value);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity entity) {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        allBinary = HexConversionUtils.setBitValue(allBinary, 7, true);
        // Any nonzero key sets bit 6 and other bits are kept, e.g. key 1 on a value with both bits
        // clear sets both, read back as option 1.
        allBinary = HexConversionUtils.setBitValue(allBinary, 6, entity.getKey() != 0);

        return HexConversionUtils.binaryToHex_16(allBinary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        boolean bitValue_6 = HexConversionUtils.getBitValue(allBinary, 6);
        boolean bitValue_7 = HexConversionUtils.getBitValue(allBinary, 7);
        if (bitValue_6&&bitValue_7){
            return 1;
        }
        // Any other state, including bit 7 clear, reports index 0.
        return 0;
    }
}
