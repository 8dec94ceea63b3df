/*
 * Converts the item's concatenated register hex to a number through hexToDec_U16 and scales it by
 * getRatio(); for example, a decoded 250 with a ratio of 0.1 yields 25.0.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;
import com.draradex.localmode.deye_5417_full.util.StringUtils;

import java.io.Serializable;

/**
 * 电池温度
 */
public class BatteryTemperature extends BaseItemEntity implements Serializable {
    @Override
    protected double getDecValue(String allRegisterValues) {
        return StringUtils.multiply(HexConversionUtils.hexToDec_U16(allRegisterValues), getRatio());
    }
}
