/*
 * Reduces the register reading to one of two fixed values before the base single-choice parse
 * runs.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 恢复出厂设置
 */
public class FactoryResetItem extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        String hex = this.getAllRegisterValues();

        String binary = HexConversionUtils.hexToBinary_16(hex, false);
        boolean is105_0 = HexConversionUtils.getBitValue(binary, 0);
        boolean is105_1 = HexConversionUtils.getBitValue(binary, 1);

        // bit0 与 bit1 均为 1 时按 "0001" 解析，否则按 "0000"
        String value = is105_0 && is105_1 ? "0001" : "0000";
        // Overwrites the first register's stored value, so the raw reading is lost on this item.
        // The base parse then sees "0001" when both bit 0 and bit 1 are set and "0000" in every
        // other case.
        getRegisters().get(0).setValue(value);

        // Must run after the overwrite so that the base parse reads the reduced value.
        super.parsingSingleChoiceValues();
    }
}
