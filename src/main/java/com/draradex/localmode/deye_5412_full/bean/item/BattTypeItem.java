/*
 * Decodes a battery-type choice from the first two registers, read as a pair of unsigned 16-bit
 * values. The choice is written back as a fixed eight-hex-digit string chosen by option key.
 * Display and selected index use the same pair table. An unmatched pair shows a "please choose"
 * prompt in the display but falls back to index 0 for the selection.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 逆变器电池类型项实体类
 */
public class BattTypeItem extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        // Needs at least two registers and three option ranges. The pairs (0,1) and (1,1) both map
        // to option 1.
        RegisterEntity registerEntityInv = getRegisters().get(0);
        RegisterEntity registerEntityInvEva = getRegisters().get(1);
        int valueInv = HexConversionUtils.hexToDec_U16(registerEntityInv.getValue());
        int valueEva = HexConversionUtils.hexToDec_U16(registerEntityInvEva.getValue());
        if (valueInv == 0x0000 && valueEva == 0x0000) {
            getViewValues().add(getOptionRanges().get(0).getValue());
        } else if (valueInv == 0 && valueEva == 1) {
            getViewValues().add(getOptionRanges().get(1).getValue());
        } else if (valueInv == 1 && valueEva == 1) {
            getViewValues().add(getOptionRanges().get(1).getValue());
        } else if (valueInv == 0 && valueEva == 2) {
            getViewValues().add(getOptionRanges().get(2).getValue());
        } else{
            // Only a language exactly equal to "zh" gets the Chinese prompt; any other value,
            // including "ZH" or null, gets English.
            getViewValues().add("zh".equals(getLanguage())?"请选择" :"Please choose");
        }
    }

    @Override
    public String getHexFromSingleChoiceValue(OptionRangeEntity optionRangeEntity) {
        // Keys 0, 1 and 2 each get their own string, and any other key returns 00000002.
        switch (optionRangeEntity.getKey()) {
            case 0:
                return "00000000";
            case 1:
                return "00000001";
            case 2:
                return "00010001";
            default:
                return "00000002";
        }
    }

    @Override
    public int getSingleChoiceKeyIndex() {
        RegisterEntity registerEntityInv = getRegisters().get(0);
        RegisterEntity registerEntityInvEva = getRegisters().get(1);
        int valueInv = HexConversionUtils.hexToDec_U16(registerEntityInv.getValue());
        int valueEva = HexConversionUtils.hexToDec_U16(registerEntityInvEva.getValue());
        int index;
        if (valueInv == 0x0000 && valueEva == 0x0000) {
            index = 0;
        } else if (valueInv == 0 && valueEva == 1) {
            index = 1;
        } else if (valueInv == 1 && valueEva == 1) {
            index = 1;
        } else if (valueInv == 0 && valueEva == 2) {
            index = 2;
        } else {
           index = 0;
        }
        return index;
    }


}
