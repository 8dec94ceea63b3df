/*
 * Classifies the number from getDecValue into one of three options. Below -10 selects option 0,
 * above 10 selects option 1, and anything from -10 to 10 inclusive selects option 2. For example,
 * 10 itself falls to option 2.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import java.io.Serializable;

/**
 * 电网状态
 */
public class GridStatus extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingSingleChoiceValues() {
        double allRegisterValue = getDecValue(getAllRegisterValues());
        double value = allRegisterValue;

        int keyIndex;
        String realValue;
        if (value < -10) {
            keyIndex = 0;
            realValue = getOptionRanges().get(keyIndex).getValue();
        } else if (value > 10) {
            keyIndex = 1;
            realValue = getOptionRanges().get(keyIndex).getValue();
        } else {
            keyIndex = 2;
            realValue = getOptionRanges().get(keyIndex).getValue();
        }

        getViewValues().add(realValue);
    }

}
