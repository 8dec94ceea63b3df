/*
 * Shows the charge value only when register 0 reads 1, and "--" otherwise. getAllRegisterValues
 * returns only register 1's value.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 剩余电量SOC
 * 寄存器0的值为1时解析寄存器1的SOC，否则显示为“--”
 */
public class SOC extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingNormalValues() {
        int preReg = HexConversionUtils.hexToDec_U16(getRegisters().get(0).getValue());
        if (preReg == 1) {
            super.parsingNormalValues();
        } else {
            getViewValues().add("--");
        }
    }

    @Override
    protected String getAllRegisterValues() {
        return getRegisters().get(1).getValue();
    }
}
