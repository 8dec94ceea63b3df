/*
 * Overrides decimal decoding for battery temperature items: the hex goes through hexToDec_S16, is
 * offset-corrected for one title, then scaled by the item's ratio.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;
import com.draradex.localmode.deye_5412_full.util.StringUtils;

import java.io.Serializable;

/**
 * 电池温度 dec
 */
public class BatteryTemperature extends BaseItemEntity implements Serializable {

    @Override
    protected double getDecValue(String hexValue) {
        double dec = HexConversionUtils.hexToDec_S16(hexValue);
        // 电池1温度带有 1000 的偏移量
        if (getItemTitle_zh().equals("电池1温度")){
            // E.g. a decoded 1250 becomes 250 before scaling.
            dec = dec-1000;
        }
        return StringUtils.multiply(dec, getRatio());
    }
}
