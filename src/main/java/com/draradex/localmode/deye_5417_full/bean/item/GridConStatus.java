/*
 * Shows bit 2 of the register as one of two options: a clear bit shows option 0 and a set bit
 * shows option 1. No write or index override is defined here, and the option list needs at least
 * two entries.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * GRID CON状态
 */
public class GridConStatus extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        String binary = HexConversionUtils.hexToBinary_16(this.getAllRegisterValues(), false);

        boolean bitValue = HexConversionUtils.getBitValue(binary, 2);
        int index = bitValue ? 1 : 0;
        String viewValue = getOptionRanges().get(index).getValue();
        getViewValues().add(viewValue);
    }
}
