package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 取低 8 位显示为十六进制
 */
public class BootloaderSoftwareVersionItem extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingNormalValues() {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        StringBuilder tempBinary = new StringBuilder();
        // Collects bit indices 7 down to 0 with index 7 leftmost; the ternary appends either the string
        // "1" or the int 0, and both render as one digit.
        for (int i = 7; i >= 0; i--){
            boolean bitValue = HexConversionUtils.getBitValue(allBinary, i);
            tempBinary.append(bitValue?"1":0);
        }
        String hexValue = HexConversionUtils.binaryToHex_16(tempBinary.toString(), false);
        getViewValues().add(hexValue);
    }
}
