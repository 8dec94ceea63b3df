/*
 * Displays bit 0 of the register value as option 1 when set and option 0 when clear. Only the
 * display is overridden here.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 第0位
 */
public class TimeOfUse extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingSingleChoiceValues() {
        String allRegisterValues = getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);

        boolean bit = HexConversionUtils.getBitValue(binary, 0);

        int selectedKey = bit ? 1 : 0;

        String realValue = getOptionRanges().get(selectedKey).getValue();

        getViewValues().add(realValue);
    }
}
