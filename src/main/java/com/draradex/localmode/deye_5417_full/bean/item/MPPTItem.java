/*
 * Shows the high byte of the item's unsigned 16-bit register value as a decimal number.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

public class MPPTItem extends BaseItemEntity {
    private int parseMPPTValue(Double hex) {
        if (hex == null) {
            return 0;
        }
        // Masks the upper eight bits and shifts them down, so 0x0A03 gives 10.
        return (hex.intValue() & 0xff00) >> 8;
    }

    @Override
    protected void parsingNormalValues() {
        double hexValue = HexConversionUtils.hexToDec_U16(getAllRegisterValues());

        String viewValue = parseMPPTValue(hexValue) + "";
        getViewValues().add(viewValue);
    }
}
