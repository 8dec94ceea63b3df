/*
 * Maps bits 12 and 13 of the item's register to a two-option single choice. Parsing shows the
 * label, getSingleChoiceKeyIndex reports the selection, and getHexFromSingleChoiceValue builds the
 * value to write back.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

/**
 * bit12 / bit13
 * singleChoice
 */
public class DRMItem extends BaseItemEntity {
    @Override
    protected void parsingSingleChoiceValues() {
        String allRegisterValues = getAllRegisterValues();
        String hexToBinary_16 = HexConversionUtils.hexToBinary_16(allRegisterValues, false);

        boolean bitValue_12 = HexConversionUtils.getBitValue(hexToBinary_16, 12);
        boolean bitValue_13 = HexConversionUtils.getBitValue(hexToBinary_16, 13);
        // Stays "--" when bit 13 is clear, whatever bit 12 holds; with bit 13 set, option 1 shows
        // if bit 12 is set, else option 0.
        String value = "--";
        if (bitValue_12&&bitValue_13){
            value = getOptionRanges().get(1).getValue();
        }else if (!bitValue_12&&bitValue_13){
            value = getOptionRanges().get(0).getValue();

        }
        getViewValues().add(value);

    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity entity) {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);

        allBinary = HexConversionUtils.setBitValue(allBinary, 13, true); // 需要这位设置成1
        // Any nonzero key sets bit 12 and the other bits keep their current values. E.g. key 0 on
        // a register with both bits set leaves only bit 13, which reads back as option 0.
        allBinary = HexConversionUtils.setBitValue(allBinary, 12, entity.getKey()!=0);

        return HexConversionUtils.binaryToHex_16(allBinary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String allRegisterValues = getAllRegisterValues();
        String hexToBinary_16 = HexConversionUtils.hexToBinary_16(allRegisterValues, false);

        boolean bitValue_12 = HexConversionUtils.getBitValue(hexToBinary_16, 12);
        boolean bitValue_13 = HexConversionUtils.getBitValue(hexToBinary_16, 13);
        if (bitValue_12&&bitValue_13){
            return 1;
        }
        return 0;
    }
}
