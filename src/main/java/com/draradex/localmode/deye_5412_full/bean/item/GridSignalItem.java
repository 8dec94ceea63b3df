/*
 * Maps bit 0 of a 16-bit register value to a two-option choice: a set bit selects option 1 and a
 * clear bit selects option 0. Writing stores whether the chosen key is non-zero into that bit and
 * leaves the other bits as they are.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * PF：检测电网信号
 * PF：电网信号
 */
public class GridSignalItem extends BaseItemEntity implements Serializable {
    private static final int BIT = 0;

    @Override
    protected void parsingSingleChoiceValues() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);

        boolean bit = HexConversionUtils.getBitValue(binary, getBit());
        // The bit value is used directly as the list index, so the option list must hold at least
        // two entries.
        int selectedKey = bit ? 1 : 0;

        String value = getOptionRanges().get(selectedKey).getValue();

        getViewValues().add(value);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity optionRange) {
        int selectedKey = optionRange.getKey();
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        // Any non-zero key sets the bit, so keys other than 0 and 1 still encode as option 1.
        binary = HexConversionUtils.setBitValue(binary, getBit(), selectedKey != 0);

        return HexConversionUtils.binaryToHex_16(binary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);

        boolean bit = HexConversionUtils.getBitValue(binary, getBit());

        return bit ? 1 : 0;
    }


    /**
     * Declared final, so subclasses keep bit 0 for all three methods that call it.
     */
    protected final int getBit() {
        return BIT;
    }
}
