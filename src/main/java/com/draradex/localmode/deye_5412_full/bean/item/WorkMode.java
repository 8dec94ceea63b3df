/*
 * Derives one of five work-mode options from two registers read as unsigned numbers. Register 0 at
 * 0 decides the option whatever register 1 holds.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 工作模式
 */
public class WorkMode extends BaseItemEntity implements Serializable {

    /**
     * 寄存器0,寄存器1 -> 选项索引
     * "0,x" -> 0
     * "1,1" -> 1
     * "2,1" -> 2
     * "1,0" -> 3
     * "2,0" -> 4
     * 其它显示为“--”
     */
    @Override
    protected void parsingSingleChoiceValues() {
        int firstVal = HexConversionUtils.hexToDec_U16(getRegisters().get(0).getValue());
        int secondVal = HexConversionUtils.hexToDec_U16(getRegisters().get(1).getValue());
        int selectedKey;
        if (firstVal == 0) {
            selectedKey = 0;
        } else if (firstVal == 1 && secondVal == 1) {
            selectedKey = 1;
        } else if (firstVal == 2 && secondVal == 1) {
            selectedKey = 2;
        } else if (firstVal == 1 && secondVal == 0) {
            selectedKey = 3;
        } else if (firstVal == 2 && secondVal == 0) {
            selectedKey = 4;
        } else {
            // -1 marks a pair with no option, such as register 0 at 3. The matched cases need at
            // least five options in the list.
            selectedKey = -1;
        }
        if (selectedKey > -1) {
            String value = getOptionRanges().get(selectedKey).getValue();
            getViewValues().add(value);
        } else {
            getViewValues().add("--");
        }
    }
}
