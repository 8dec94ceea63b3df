/*
 * Chooses between a one-register and a two-register value according to a flag in register 0,
 * compared with the configured constant, which is 0x104 by default.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

/**
 * 高低位标识，用于解析寄存器值
 * 默认0x104，提供一个可指定标识值的构造方法
 */
public class TagHighLowParseItem extends BaseItemEntity {
    private int constantHighLow;

    public TagHighLowParseItem(){
        this(0x104);
    }

    public TagHighLowParseItem(int constantHighLow){
        this.constantHighLow = constantHighLow;
    }

    @Override
    protected String getAllRegisterValues() {
        int hexRegisterValue = HexConversionUtils.hexToDec_U16(getRegisters().get(0).getValue());
        // 标识值匹配时，取高位和低位两个寄存器，否则只取低位寄存器
        boolean isAdminUnlock = hexRegisterValue == constantHighLow;
        if (!isAdminUnlock) {
            return ((RegisterEntity) getRegisters().get(1)).getValue();
        }
        // Register 2 is prepended as the high half, so the flag path needs three registers.
        return ((RegisterEntity) getRegisters().get(2)).getValue() + ((RegisterEntity) getRegisters().get(1)).getValue();
    }

    @Override
    public int getParserRule() {
        int hexRegisterValue = HexConversionUtils.hexToDec_U16(getRegisters().get(0).getValue());
        int parserRule = super.getParserRule();
        boolean isAdminUnlock = hexRegisterValue == constantHighLow;
        if (isAdminUnlock) {
            // The two-register path forces a 32-bit rule and keeps only the sign of the base rule:
            // -16 becomes -32, while 16 or 0 becomes 32.
            parserRule = parserRule < 0 ? -32 : 32;
        }
        return parserRule;
    }
}
