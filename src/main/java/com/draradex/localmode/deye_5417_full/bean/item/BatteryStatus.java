/*
 * Maps the battery's decoded register value to one of its first three option labels by thresholds
 * instead of exact key match.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import java.io.Serializable;

/**
 * 逆变器电池状态项实体类
 */
public class BatteryStatus extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingSingleChoiceValues() {
        double value = getDecValue(getAllRegisterValues());
        int index;
        // -10.0 falls in option 1; 10.0 falls in option 2.
        if (value < -10.0) {
            index = 0;
        } else if (value >= -10.0 && value < 10.0) {
            index = 1;
        } else {
            index = 2;
        }
        String translationValue = getOptionRanges().get(index).getValue();
        getViewValues().add(translationValue);
    }
}
