/*
 * Derives a work-mode label from the decimal values of registers 0 and 1, choosing one of five
 * options by their combination or showing a placeholder.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;
import java.util.List;

public class WorkMode extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        int optionIndex = -1;

        // 约定：
        // 当第一个寄存器值为0时，解析OPTIONS['0']
        // 当寄存器值为1,1时，解析OPTIONS['1']
        // 当寄存器值为2,1时，解析OPTIONS['2']
        // 当寄存器值为1,0时，仅解析OPTIONS['3']
        // 当寄存器值为2,0时，仅解析OPTIONS['4']
        // 其他情况显示--
        List<RegisterEntity> registers = getRegisters();
        int first = HexConversionUtils.hexToDec_U16(registers.get(0).getValue());
        int second = HexConversionUtils.hexToDec_U16((getRegisters().get(1)).getValue());
        // A first value of 0 wins whatever the second register holds; pairs such as 3,1 or 1,2
        // match no branch and leave the index at -1.
        if (first == 0) {
            optionIndex = 0;
        } else if (first == 1 && second == 1) {
            optionIndex = 1;
        } else if (first == 2 && second == 1) {
            optionIndex = 2;
        } else if (first == 1 && second == 0) {
            optionIndex = 3;
        } else if (first == 2 && second == 0) {
            optionIndex = 4;
        }

        // An index of -1 means no match; a match at position 4 needs at least five options
        // configured.
        if (optionIndex > -1) {
            OptionRangeEntity option = getOptionRanges().get(optionIndex);
            String viewValue = option.getValue();
            getViewValues().add(viewValue);
        } else {
            getViewValues().add("--");
        }
    }
}
