/*
 * Decodes bits 0 and 1 of the register as one of four options for display and for the selected
 * index. A new choice is written by changing only those two bits.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

/**
 * Fw0 /Fw1 /FW3
 */
public class FWItem extends BaseItemEntity {
    @Override
    protected void parsingSingleChoiceValues() {
        String hex = this.getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(hex, false);

        boolean is105_0 = HexConversionUtils.getBitValue(binary, 0);
        boolean is105_1 = HexConversionUtils.getBitValue(binary, 1);
        String viewValue;
        // The pair notation reads bit 0 then bit 1: neither set is option 0, bit 0 alone is option
        // 1, bit 1 alone is option 2 and both set is option 3, so four options must exist.
        if (!is105_0 && !is105_1) {
            // 00
            viewValue = getOptionRanges().get(0).getValue();
        } else if (is105_0 && !is105_1) {
            // 10
            viewValue = getOptionRanges().get(1).getValue();
        } else if (!is105_0 && is105_1) {
            // 01
            viewValue = getOptionRanges().get(2).getValue();
        } else if (is105_0 && is105_1) {
            // 11
            viewValue = getOptionRanges().get(3).getValue();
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

        int bit = 1;
        boolean value = true;
        // Bit 1 is always set and bit 0 follows the key. Key 0 therefore writes the pattern read
        // back as option 2, and any other key writes the pattern read back as option 3.
        binary = HexConversionUtils.setBitValue(binary, bit, value);
        bit = 0;
        value = selectRange.getKey() != 0;
        binary = HexConversionUtils.setBitValue(binary, bit, value);

        return HexConversionUtils.binaryToHex_16(binary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String hex = this.getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(hex, false);

        boolean is105_0 = HexConversionUtils.getBitValue(binary, 0);
        boolean is105_1 = HexConversionUtils.getBitValue(binary, 1);
        // The four branches cover every combination of the two bits, so the result is always 0 to
        // 3, matching the display mapping.
        int index = -1;
        if (!is105_0 && !is105_1) {
            // 00
            index = 0;
        } else if (is105_0 && !is105_1) {
            // 10
            index = 1;
        } else if (!is105_0 && is105_1) {
            // 01
            index = 2;
        } else if (is105_0 && is105_1) {
            // 11
            index = 3;
        }
        return index;
    }
}
