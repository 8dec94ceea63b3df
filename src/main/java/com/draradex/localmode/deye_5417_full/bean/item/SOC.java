/*
 * Shows the value in register 1, parsed by the base rules, only while register 0 equals 1; any
 * other register 0 value shows a placeholder.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

public class SOC extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingNormalValues() {
        String hexValue = ((RegisterEntity) getRegisters().get(0)).getValue();
        boolean isLocked = HexConversionUtils.hexToDec_U16(hexValue) == 0x0001;
        // 仅当第一个寄存器值为1时才显示SOC的值，其他状态下均显示--
        if (isLocked) {
            super.parsingNormalValues();
        } else {
            getViewValues().add("--");
        }
    }

    @Override
    protected String getAllRegisterValues() {
        // Always register 1 alone, whatever register 0 holds.
        return ((RegisterEntity) getRegisters().get(1)).getValue();
    }
}
