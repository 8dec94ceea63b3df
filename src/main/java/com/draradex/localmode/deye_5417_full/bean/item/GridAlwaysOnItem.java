/*
 * Decodes a two-bit choice held in bits 6 and 7 of the register for display, for the selected
 * index and for writes. Writes keep the remaining bits as read.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 并网常开(bit 6/7)
 */

public class GridAlwaysOnItem extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        String hex = this.getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(hex, false);

        boolean is105_6 = HexConversionUtils.getBitValue(binary, 6);
        boolean is105_7 = HexConversionUtils.getBitValue(binary, 7);

        String viewValue;
        // The pair notation reads bit 6 then bit 7: bit 7 alone is option 0, both set is option 1,
        // and any reading with bit 7 clear shows "--".
        if (!is105_6 && is105_7) {
            // 01
            viewValue = getOptionRanges().get(0).getValue();
        } else if (is105_6 && is105_7) {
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

        int bit = 7;
        boolean value = true;
        // Bit 7 is always forced on and bit 6 follows the key, so key 0 writes the option 0
        // pattern and any other key writes the option 1 pattern.
        binary = HexConversionUtils.setBitValue(binary, bit, value);
        bit = 6;
        value = selectRange.getKey() != 0;
        binary = HexConversionUtils.setBitValue(binary, bit, value);

        return HexConversionUtils.binaryToHex_16(binary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String hex = this.getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(hex, false);

        boolean is105_6 = HexConversionUtils.getBitValue(binary, 6);
        boolean is105_7 = HexConversionUtils.getBitValue(binary, 7);
        // A reading with bit 7 clear falls back to index 0 here, while the display shows "--" for
        // the same reading.
        int index = 0;
        if (!is105_6 && is105_7) {
            // 01
            index = 0;
        } else if (is105_6 && is105_7) {
            // 11
            index = 1;
        }

        return index;
    }
}
