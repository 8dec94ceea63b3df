/*
 * Reads and writes bit 1 of the item's register as a two-option single choice; parsing, index
 * lookup and hex building each reconvert the current register value.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * bit1
 * singleChoice
 */
public class EquipmentMode extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        boolean bitValue = HexConversionUtils.getBitValue(allBinary, 1);

        // A set bit 1 shows option 1 and a clear one shows option 0, so the option list needs at
        // least two entries.
        int key = bitValue?1:0;
        getViewValues().add(getOptionRanges().get(key).getValue());

    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity entity) {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        // Any nonzero key sets bit 1 and zero clears it; the other fifteen bits are kept from the
        // current value.
        allBinary = HexConversionUtils.setBitValue(allBinary, 1, entity.getKey() != 0);

        return HexConversionUtils.binaryToHex_16(allBinary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        boolean bitValue = HexConversionUtils.getBitValue(allBinary, 1);
        return bitValue?1:0;
    }
}
