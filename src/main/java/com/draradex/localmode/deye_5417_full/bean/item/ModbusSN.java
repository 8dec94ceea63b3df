/*
 * Treats bits 10 to 15 of the register value as a six-bit number. Parsing extracts it for display
 * as decimal, and input writes a decimal entry back into those bits while keeping bits 0 to 9
 * unchanged.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

public class ModbusSN extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingNormalValues() {
        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 10; i < 16; i++) {
            boolean isSet = HexConversionUtils.getBitValue(registersBinaryValue, i);
            // Inserting at the front puts bit 15 first and bit 10 last, so bit 10 becomes the
            // lowest digit of the extracted field.
            stringBuilder.insert(0, isSet ? "1" : "0");
        }
        String viewValue = HexConversionUtils.binaryToHex_16(stringBuilder.toString(), false);
        int decValue = HexConversionUtils.hexToDec_U16(viewValue);
        getViewValues().add(String.valueOf(decValue));
    }

    @Override
    public String getHexFromInputValue(String value) {
        String hexValue = HexConversionUtils.decToHex_U16(Integer.parseInt(value));
        String hexBinaryValue = HexConversionUtils.hexToBinary_16(hexValue, false);

        String registersBinaryValue = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);

        for (int i = 10; i < 16; i++) {
            // Bit i−10 of the entered number goes to register bit i, so input bits 0 to 5 fill
            // bits 10 to 15 and any higher input bits are dropped.
            registersBinaryValue = HexConversionUtils.setBitValue(registersBinaryValue, i, HexConversionUtils.getBitValue(hexBinaryValue, i - 10));
        }
        return HexConversionUtils.binaryToHex_16(registersBinaryValue, false);
    }
}
