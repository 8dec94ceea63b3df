/*
 * Chooses between a 16-bit and a 32-bit reading based on register 0. When register 0 equals the
 * threshold (0x0104 by default), registers 2 and 1 are joined as high and low words and the parse
 * rule becomes 0x20 with the base rule's sign. Otherwise register 1 is used alone with the base
 * rule unchanged.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

/**
 * 寄存器0的值等于阈值时，寄存器2为高位、寄存器1为低位合并解析；否则只解析寄存器1
 */
public class TagHighLowParseItem extends BaseItemEntity {
    private int threshold;

    public TagHighLowParseItem() {
        this(0x0104);
    }

    public TagHighLowParseItem(int threshold) {
        this.threshold = threshold;
    }


    @Override
    protected String getAllRegisterValues() {
        int lowPosition = HexConversionUtils.hexToDec_U16(getRegisters().get(0).getValue());
        // The same comparison is repeated in getParserRule, which keeps the number of words and
        // the rule in step.
        if (lowPosition == threshold) {
            //寄存器2为高位，寄存器1为低位
            return getRegisters().get(2).getValue() + getRegisters().get(1).getValue();
        }
        return getRegisters().get(1).getValue();
    }

    @Override
    public int getParserRule() {
        int valuePre = HexConversionUtils.hexToDec_U16(getRegisters().get(0).getValue());
        //解析规则从正常解析来，有负值
        int parseRule = super.getParserRule();
        boolean isClose = valuePre == threshold;
        if (isClose) {
            //按32位解析，保留原规则的符号
            if (parseRule < 0) {
                // A negative base rule keeps its sign: -5 becomes -0x20 (-32), while 5 becomes
                // 0x20.
                return -( 0x20 );
            }
            return 0x20;
        } else {
            return parseRule;
        }
    }
}
