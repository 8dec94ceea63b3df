package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 逆变器管家版本项实体类
 */
public class AssistantVersion extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingNormalValues() {
        String binary = HexConversionUtils.hexToBinary_16(getAllRegisterValues(), false);
        StringBuilder newBinary = new StringBuilder();
        // insert(0, ...) reverses the order, so bit 15 ends up leftmost in the 8-character string
        // before it becomes one hex byte.
        for (int i = 8; i < 16; i++) {
            boolean isTrue = HexConversionUtils.getBitValue(binary, i);
            newBinary.insert(0, isTrue ? "1" : "0");
        }
        String value = HexConversionUtils.binaryToHex_8(newBinary.toString(), false);
        getViewValues().add(value);
    }
}
