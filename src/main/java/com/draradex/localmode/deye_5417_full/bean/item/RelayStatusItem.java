/*
 * Shows a relay state from bits 0 and 1 of the register value.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

public class RelayStatusItem extends BaseItemEntity {
    @Override
    protected void parsingNormalValues() {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        boolean isSetLeft = HexConversionUtils.getBitValue(registersBinaryValue, 0);
        boolean isSetRight = HexConversionUtils.getBitValue(registersBinaryValue, 1);
        String viewValue;
        // Bit 1 set marks the reading as unusable and shows a placeholder; otherwise, bit 0 set
        // picks option 0 and bit 0 clear picks option 1.
        if (!isSetRight) {
            if (isSetLeft) {
                viewValue = getOptionRanges().get(0).getValue();
            } else {
                viewValue = getOptionRanges().get(1).getValue();
            }
        } else {
            viewValue = "--";
        }
        getViewValues().add(viewValue);
    }
}
