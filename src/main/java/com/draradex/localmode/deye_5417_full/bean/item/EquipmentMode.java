/*
 * Maps bit 1 of the register to a two-way choice for display, for the selected index and for
 * writing: a clear bit means option 0 and a set bit means option 1.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 设备开关机
 */
public class EquipmentMode extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        String binary = HexConversionUtils.hexToBinary_16(this.getAllRegisterValues(), false);
        boolean bitValue = HexConversionUtils.getBitValue(binary, 1);
        int index = bitValue ? 1 : 0;
        String viewValue = getOptionRanges().get(index).getValue();
        getViewValues().add(viewValue);
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity selectRange) {
        String binary = HexConversionUtils.hexToBinary_16(this.getAllRegisterValues(), false);
        // The other bits are copied from the current reading, so only bit 1 changes; key 0 clears
        // it and any other key sets it. The bit number is written out in all three methods and
        // must be changed in each.
        binary = HexConversionUtils.setBitValue(binary, 1, selectRange.getKey() != 0);
        return HexConversionUtils.binaryToHex_16(binary, false);
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        String binary = HexConversionUtils.hexToBinary_16(this.getAllRegisterValues(), false);
        boolean bitValue = HexConversionUtils.getBitValue(binary, 1);
        return bitValue ? 1 : 0;
    }
}
