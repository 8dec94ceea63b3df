/*
 * Displays a power value only when register 0 reads 2, and shows "--" otherwise. The value comes
 * from register 2 alone, or from registers 3 and 2 joined as high and low words when register 1
 * reads 260.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 微逆功率
 * 寄存器0的值为2时解析功率，否则显示为“--”
 */
public class MicroPower extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingNormalValues() {
        if (HexConversionUtils.hexToDec_U16(getRegisters().get(0).getValue()) == 2) {
            super.parsingNormalValues();
        } else {
            getViewValues().add("--");
        }
    }

    @Override
    protected String getAllRegisterValues() {
        int lowPosition = HexConversionUtils.hexToDec_U16(getRegisters().get(1).getValue());
        // 260 equals 0x0104, the same default threshold that TagHighLowParseItem uses.
        if (lowPosition == 260) {
            //寄存器3为高位，寄存器2为低位
            return getRegisters().get(3).getValue() + getRegisters().get(2).getValue();
        }
        // Any other value of register 1 yields the single word from register 2.
        return getRegisters().get(2).getValue();
    }
}
