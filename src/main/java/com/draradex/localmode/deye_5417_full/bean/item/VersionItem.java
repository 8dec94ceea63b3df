/*
 * Shows the register value as hex after rebuilding its sixteen bits into a string with bit 15
 * first and bit 0 last, reading each bit through getBitValue.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

public class VersionItem extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingNormalValues() {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            boolean isSet = HexConversionUtils.getBitValue(registersBinaryValue, i);
            // Inserting at the front reverses the loop order, so bit 0 ends up rightmost.
            stringBuilder.insert(0, isSet ? "1" : "0");
        }
        String viewValue = HexConversionUtils.binaryToHex_16(stringBuilder.toString(), false);
        getViewValues().add(viewValue);
    }
}
