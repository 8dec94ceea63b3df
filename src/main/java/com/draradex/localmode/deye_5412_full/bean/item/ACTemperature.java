/*
 * Decodes a temperature item by reading the register as unsigned 16-bit, subtracting a fixed
 * offset of 1000, then scaling by the item's ratio.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;
import com.draradex.localmode.deye_5412_full.util.StringUtils;

import java.io.Serializable;

/**
 * 逆变器交流转换器温度项实体类
 */
public class ACTemperature extends BaseItemEntity implements Serializable {
    @Override
    protected double getDecValue(String hexValue) {
        // Example: a register of 04B0 reads as 1200, which gives 200 before scaling by getRatio().
        int temperature = HexConversionUtils.hexToDec_U16(hexValue) - 1000;
        return StringUtils.multiply(temperature, getRatio());
    }
}
