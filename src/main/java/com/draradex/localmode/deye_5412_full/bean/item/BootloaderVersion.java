/*
 * Shows the low eight bits of the item's register value as hexadecimal text, added to the view
 * values.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 取低 8 位显示为十六进制
 */
public class BootloaderVersion extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingNormalValues() {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        StringBuilder tempBinary = new StringBuilder();
        for (int i = 0; i < 8; i++){
            boolean bitValue = HexConversionUtils.getBitValue(allBinary, i);
            // Inserting at position 0 puts bit 7 leftmost, so the string reads most significant
            // bit first; bits 8 and above are dropped.
            tempBinary.insert(0, bitValue?"1":"0");
        }
        String hexValue = HexConversionUtils.binaryToHex_8(tempBinary.toString(), false);
        getViewValues().add(hexValue);
    }
}
