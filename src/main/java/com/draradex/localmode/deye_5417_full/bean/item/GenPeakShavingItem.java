/*
 * Decodes a two-bit choice held in bits 2 and 3 of the register for display, for the selected
 * index and for writes. Writes keep the remaining bits as read.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * Gen削峰(SUB)(bit 02/03)
 */

public class GenPeakShavingItem extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        String hex = this.getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(hex, false);

        boolean is105_2 = HexConversionUtils.getBitValue(binary, 2);
        boolean is105_3 = HexConversionUtils.getBitValue(binary, 3);

        String viewValue;
        // The pair notation reads bit 2 then bit 3: bit 3 alone is option 0, both set is option 1,
        // and any reading with bit 3 clear shows "--".
        if (!is105_2 && is105_3) {
            // 01
            viewValue = getOptionRanges().get(0).getValue();
        } else if (is105_2 && is105_3) {
            // 11
            viewValue = getOptionRanges().get(1).getValue();
        } else {
            // 无效数据显示 --
            viewValue = "--";
        }

        getViewValues().add(viewValue);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity selectRange) {
        String hex = this.getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(hex, false);

        int bit = 3;
        boolean value = true;
        // Bit 3 is always forced on and bit 2 follows the key, so key 0 writes the option 0
        // pattern and any other key writes the option 1 pattern.
        binary = HexConversionUtils.setBitValue(binary, bit, value);
        bit = 2;
        value = selectRange.getKey() != 0;
        binary = HexConversionUtils.setBitValue(binary, bit, value);

        return HexConversionUtils.binaryToHex_16(binary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String hex = this.getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(hex, false);

        boolean is105_2 = HexConversionUtils.getBitValue(binary, 2);
        boolean is105_3 = HexConversionUtils.getBitValue(binary, 3);
        // A reading with bit 3 clear falls back to index 0 here, while the display shows "--" for
        // the same reading.
        int index = 0;
        if (!is105_2 && is105_3) {
            // 01
            index = 0;
        } else if (is105_2 && is105_3) {
            // 11
            index = 1;
        }

        return index;
    }
}
