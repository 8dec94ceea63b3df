/*
 * Decodes a two-bit choice held in bits 12 and 13 of the register for display, for the selected
 * index and for writing a new value. Writes keep the other fourteen bits as read.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

/**
 * DRM0/5
 * <p>
 * Bit12.13 x1x0 DRM0   x1x1 DRM5
 */
public class DRMItem extends BaseItemEntity {

    @Override
    protected void parsingSingleChoiceValues() {
        String hex = this.getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(hex, false);
        boolean is105_12 = HexConversionUtils.getBitValue(binary, 12);
        boolean is105_13 = HexConversionUtils.getBitValue(binary, 13);
        String viewValue;
        // Bit 13 must be set for a valid reading: bit 13 set with bit 12 clear is option 0, both
        // set is option 1, and any reading with bit 13 clear shows "--".
        if (!is105_12 && is105_13) {
            // x1x0
            viewValue = getOptionRanges().get(0).getValue();
        } else if (is105_12 && is105_13) {
            // x1x1
            viewValue = getOptionRanges().get(1).getValue();
        } else {
            // 无效数据显示--
            viewValue = "--";
        }
        getViewValues().add(viewValue);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity selectRange) {
        String hex = this.getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(hex, false);

        int bit = 13;
        boolean value = true;
        // Bit 13 is always forced on and bit 12 follows the key, so key 0 writes the option 0
        // pattern and any other key writes the option 1 pattern.
        binary = HexConversionUtils.setBitValue(binary, bit, value);
        bit = 12;
        value = selectRange.getKey() != 0;
        binary = HexConversionUtils.setBitValue(binary, bit, value);

        return HexConversionUtils.binaryToHex_16(binary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String binary = HexConversionUtils.hexToBinary_16(this.getAllRegisterValues(), false);
        boolean is105_12 = HexConversionUtils.getBitValue(binary, 12);
        boolean is105_13 = HexConversionUtils.getBitValue(binary, 13);
        // Unlike the display, a reading with bit 13 clear falls back to index 0 here instead of
        // marking the value invalid.
        int index = 0;
        if (!is105_12 && is105_13) {
            // x1x0
            index = 0;
        } else if (is105_12 && is105_13) {
            // x1x1
            index = 1;
        }
        return index;
    }
}
