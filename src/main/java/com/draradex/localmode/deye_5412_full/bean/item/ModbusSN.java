/*
 * Exposes a six-bit number stored in bits 10 to 15 of a 16-bit register. Reading gathers those
 * bits into a small value for display. Writing copies bits 0 to 5 of the entered number into them
 * and leaves bits 0 to 9 of the current register value unchanged.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 终端地址
 */
public class ModbusSN extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingNormalValues() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        StringBuilder builder = new StringBuilder();
        // Each later bit is inserted at the front, so bit 10 ends up rightmost and bit 15 leftmost
        // before the string is converted.
        for (int i = 10; i < 16; i++) {
            String b = HexConversionUtils.getBitValue(binary, i) ? "1" : "0";
            builder.insert(0, b);
        }
        String b = HexConversionUtils.binaryToHex_16(builder.toString(), false);
        int value = HexConversionUtils.hexToDec_U16(b);

        getViewValues().add(String.valueOf(value));
    }

    @Override
    public String getHexFromInputValue(String inputValue) {
        // Non-numeric input makes Integer.parseInt throw NumberFormatException. Higher bits of the
        // entered number are ignored by the loop below.
        int originDecValue = Integer.parseInt(inputValue);
        String originHex = HexConversionUtils.decToHex_U16(originDecValue);
        String originBinary = HexConversionUtils.hexToBinary_16(originHex, false);
        String srcBinary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        //仅仅修改10~15的值
        for (int i = 10; i < 16; i++) {
            srcBinary = HexConversionUtils.setBitValue(srcBinary, i, HexConversionUtils.getBitValue(originBinary, i - 10));
        }
        return HexConversionUtils.binaryToHex_16(srcBinary, false);
    }
}
