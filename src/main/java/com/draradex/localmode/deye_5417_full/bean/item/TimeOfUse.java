/*
 * Shows bit 0 of the register value as position 1 of the option list when the bit is set and
 * position 0 when it is clear. It adds no write or key-index mapping of its own.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

public class TimeOfUse extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isSetOne = HexConversionUtils.getBitValue(registersBinaryValue, 0);

        int optionIndex = isSetOne ? 1 : 0;
        OptionRangeEntity option = getOptionRanges().get(optionIndex);
        String viewValue = option.getValue();
        getViewValues().add(viewValue);
    }
}
