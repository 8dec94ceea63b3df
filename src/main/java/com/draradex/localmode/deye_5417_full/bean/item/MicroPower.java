/*
 * Shows a value only when register 0 holds 2, and a placeholder otherwise. The
 * getAllRegisterValues override chooses the value source: register 2 alone, or registers 3 and 2
 * joined with register 3 first when register 1 holds the flag 0x104.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

public class MicroPower extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingNormalValues() {
        String hexValue = ((RegisterEntity) getRegisters().get(0)).getValue();
        boolean isLocked = HexConversionUtils.hexToDec_U16(hexValue) == 0x0002;
        // 仅当第一个寄存器值为2时才解析，其他状态下均显示--
        if (isLocked) {
            super.parsingNormalValues();
        } else {
            getViewValues().add("--");
        }
    }

    @Override
    protected String getAllRegisterValues() {
        // 第二个寄存器值为0x104时，取高位和低位两个寄存器，否则只取低位寄存器
        String statusHexValue = ((RegisterEntity) getRegisters().get(1)).getValue();
        boolean isAdminUnlock = HexConversionUtils.hexToDec_U16(statusHexValue) == 0x104;
        if (isAdminUnlock) {
            // Register 3 is prepended as the high half; this path needs at least four registers,
            // the other path at least three.
            return ((RegisterEntity) getRegisters().get(3)).getValue() + ((RegisterEntity) getRegisters().get(2)).getValue();
        }
        return ((RegisterEntity) getRegisters().get(2)).getValue();
    }
}
