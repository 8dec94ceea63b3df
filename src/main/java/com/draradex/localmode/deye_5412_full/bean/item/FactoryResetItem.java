/*
 * Collapses bits 0 and 1 of the first register into "0001" when both are set, or else "0000", and
 * hands that value to the base single-choice parsing.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * bit0 和 bit1 同时为 1 时视为 0001，否则为 0000
 */
public class FactoryResetItem extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingSingleChoiceValues() {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        boolean bitValue_0 = HexConversionUtils.getBitValue(allBinary, 0);
        boolean bitValue_1 = HexConversionUtils.getBitValue(allBinary, 1);

        String value = "0000";
        if (bitValue_0&&bitValue_1){
            value = "0001";
        }
        // Setting it before the super call means base parsing runs with the collapsed value in
        // place; it also replaces the raw value for any later reader.
        getRegisters().get(0).setValue(value);
        super.parsingSingleChoiceValues();
    }
}
