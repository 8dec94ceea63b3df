/*
 * Builds the display value from bits 0 to 7 of the 16-bit register reading only and shows them as
 * an 8-bit hex string, so bits 8 to 15 never reach the view.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * bootloader版本 8位
 */
public class BootloaderVersion extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingNormalValues() {
        String hex = this.getAllRegisterValues();

        String binary = HexConversionUtils.hexToBinary_16(hex, false);
        StringBuilder allBinary = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            boolean bitValue = HexConversionUtils.getBitValue(binary, i);
            // Each bit is prepended, so bit 7 ends up leftmost and bit 0 rightmost in the string
            // handed to binaryToHex_8.
            allBinary.insert(0, bitValue ? "1" : "0");
        }
        String viewValue = HexConversionUtils.binaryToHex_8(allBinary.toString(), false);
        getViewValues().add(viewValue);
    }
}
