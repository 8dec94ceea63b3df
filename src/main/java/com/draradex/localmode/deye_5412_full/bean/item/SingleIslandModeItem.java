/*
 * Reads and writes a two-bit flag in bits 8 and 9 of one 16-bit register value. Both bits set is
 * option 1, and only bit 9 set is option 0. Writing forces bit 9 and puts the choice in bit 8
 * without touching the other bits.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

/**
 * 微网单岛
 * 第8、9位
 */
public class SingleIslandModeItem extends BaseItemEntity {

    @Override
    protected void parsingSingleChoiceValues() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean bit8 = HexConversionUtils.getBitValue(binary, 8);
        boolean bit9 = HexConversionUtils.getBitValue(binary, 9);
        String value;
        // Bit 8 alone, or neither bit, shows "--".
        if (bit8 && bit9) {
            value = getOptionRanges().get(1).getValue();
        } else if (!bit8 && bit9) {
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
        // Because bit 9 is always set, the written value always decodes to a valid option. A
        // non-zero key sets bit 8.
        binary = HexConversionUtils.setBitValue(binary, 9, true);
        binary = HexConversionUtils.setBitValue(binary, 8, selectedKey != 0);

        return HexConversionUtils.binaryToHex_16(binary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean bit8 = HexConversionUtils.getBitValue(binary, 8);
        boolean bit9 = HexConversionUtils.getBitValue(binary, 9);
        // Every other pattern, including those displayed as "--", maps to index 0.
        if (bit8 && bit9) {
            return 1;
        }
        return 0;
    }
}
