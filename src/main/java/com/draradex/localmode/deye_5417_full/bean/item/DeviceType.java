/*
 * Picks the first option when the base getDecValue of the register reading equals exactly 512 and
 * the second option for every other value, so at least two options must exist.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import java.io.Serializable;

/**
 * 并联&三相开关机
 */

public class DeviceType extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        String value = this.getAllRegisterValues();

        int index;
        if (512 == getDecValue(value)) {
            index = 0;
        } else  {
            index = 1;
        }

        String viewValue = this.getOptionRanges().get(index).getValue();
        getViewValues().add(viewValue);
    }
}
