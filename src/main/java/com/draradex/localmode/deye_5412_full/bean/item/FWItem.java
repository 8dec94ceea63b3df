/*
 * Decodes bits 0 and 1 of the item's register into one of four options and reports the matching
 * index. Writing a choice always sets bit 1, so it yields option 2 for key 0 and option 3 for any
 * other key.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

/**
 * bit0 / bit1
 * <p>
 * singleChoice
 */
public class FWItem extends BaseItemEntity {
    @Override
    protected void parsingSingleChoiceValues() {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        boolean bitValue_0 = HexConversionUtils.getBitValue(allBinary, 0);
        boolean bitValue_1 = HexConversionUtils.getBitValue(allBinary, 1);
        // The four branches cover every bit pair, so "--" never stays; bit 1 counts 2 and bit 0
        // counts 1 toward the option index, e.g. bit 0 set and bit 1 clear gives option 1.
        String value = "--";
        if (!bitValue_0 && !bitValue_1) {
            value = getOptionRanges().get(0).getValue();
        } else if (bitValue_0 && !bitValue_1) {
            value = getOptionRanges().get(1).getValue();
        } else if (!bitValue_0 && bitValue_1) {
            value = getOptionRanges().get(2).getValue();
        } else if (bitValue_0 && bitValue_1) {
            value = getOptionRanges().get(3).getValue();
        }
        getViewValues().add(value);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity entity) {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        allBinary = HexConversionUtils.setBitValue(allBinary, 1, true); // 需要这位设置成1
        // Key 0 leaves bits 1 and 0 as 10 (option 2); any nonzero key gives 11 (option 3); the
        // other bits are kept.
        allBinary = HexConversionUtils.setBitValue(allBinary, 0, entity.getKey() != 0);
        return HexConversionUtils.binaryToHex_16(allBinary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        boolean bitValue_0 = HexConversionUtils.getBitValue(allBinary, 0);
        boolean bitValue_1 = HexConversionUtils.getBitValue(allBinary, 1);
        // Returns the same index the parse picks for each bit pair.
        if (bitValue_0 && bitValue_1) {
            return 3;
        } else if (!bitValue_0 && bitValue_1) {
            return 2;
        } else if (bitValue_0 && !bitValue_1) {
            return 1;
        } else {
            return 0;
        }
    }
}
