/*
 * Shows one of two option labels chosen by bit 2 of the item's register; only parsing is
 * overridden here.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * singleChoice
 */
public class GridConStatus extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        // bit 2
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        boolean bitValue = HexConversionUtils.getBitValue(allBinary, 2);

        // Bit 2 set picks option 1 and clear picks option 0.
        int key = bitValue?1:0;
        String value = getOptionRanges().get(key).getValue();
        getViewValues().add(value);
    }
}
