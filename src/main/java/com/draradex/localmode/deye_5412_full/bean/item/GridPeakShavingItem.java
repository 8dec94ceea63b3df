/*
 * Reads and writes a two-bit mode flag packed into one 16-bit register value. Bits 4 and 5 are
 * decoded into one of two options, both for display and for the selection index. Encoding sets bit
 * 5 and writes the choice into bit 4, keeping every other bit of the current value.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 电网协调有功功率工作模式
 * 第4、5位
 */
public class GridPeakShavingItem extends BaseItemEntity implements Serializable {


    @Override
    protected void parsingSingleChoiceValues() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean bit4 = HexConversionUtils.getBitValue(binary, 4);
        boolean bit5 = HexConversionUtils.getBitValue(binary, 5);
        String value;
        // Both bits set selects option 1, and only bit 5 set selects option 0. Bit 4 alone, or
        // neither bit, shows "--".
        if (bit4 && bit5) {
            value = getOptionRanges().get(1).getValue();
        } else if (!bit4 && bit5) {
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
        // Bit 5 is always set on write, so the written value always decodes to one of the two
        // options. A non-zero key sets bit 4.
        binary = HexConversionUtils.setBitValue(binary, 5, true);
        binary = HexConversionUtils.setBitValue(binary, 4, selectedKey != 0);

        return HexConversionUtils.binaryToHex_16(binary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean bit4 = HexConversionUtils.getBitValue(binary, 4);
        boolean bit5 = HexConversionUtils.getBitValue(binary, 5);
        // This follows the display rule, except that every pattern other than both bits set,
        // including the "--" cases, maps to index 0.
        if (bit4 && bit5) {
            return 1;
        }
        return 0;
    }


}
