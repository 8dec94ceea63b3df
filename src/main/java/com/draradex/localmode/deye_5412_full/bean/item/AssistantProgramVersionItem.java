package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 逆变器管家程序版本项实体类
 */
public class AssistantProgramVersionItem extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingNormalValues() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        StringBuilder newBinary = new StringBuilder();
        // Copies bits 15 down to 8 of the register into an 8-character binary string, most
        // significant bit first.
        for (int i = 15; i >= 8; i--) {
            boolean isTrue = HexConversionUtils.getBitValue(binary, i);
            newBinary.append(isTrue ? "1" : 0);
        }
        String value = HexConversionUtils.binaryToHex_16(newBinary.toString(), false);
        getViewValues().add(value);
    }
}
