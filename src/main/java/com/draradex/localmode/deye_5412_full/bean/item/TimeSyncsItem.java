/*
 * Reads and writes a two-bit flag in bits 0 and 1 of one 16-bit register value. Both bits set is
 * option 1, and only bit 1 set is option 0. Writing forces bit 1 and puts the choice in bit 0
 * while keeping the other bits.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 第0、1位
 */
public class TimeSyncsItem extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingSingleChoiceValues() {
        String allRegisterValues = getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);

        boolean bit0 = HexConversionUtils.getBitValue(binary, 0);
        boolean bit1 = HexConversionUtils.getBitValue(binary, 1);
        String value;
        // Bit 0 alone, or neither bit, matches no option and shows "--".
        if (bit0 && bit1) {
            value = getOptionRanges().get(1).getValue();
        } else if (!bit0 && bit1) {
            value = getOptionRanges().get(0).getValue();
        } else {
            value = "--";
        }
        getViewValues().add(value);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity optionRange) {
        int selectedKey = optionRange.getKey();
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        // Forcing bit 1 on keeps every written value decodable. A non-zero key sets bit 0.
        binary = HexConversionUtils.setBitValue(binary, 1, true);
        binary = HexConversionUtils.setBitValue(binary, 0, selectedKey != 0);

        return HexConversionUtils.binaryToHex_16(binary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean bit0 = HexConversionUtils.getBitValue(binary, 0);
        boolean bit1 = HexConversionUtils.getBitValue(binary, 1);
        // Patterns displayed as "--" still return index 0 here.
        if (bit0 && bit1) {
            return 1;
        }
        return 0;
    }
}
