/*
 * Shows a three-way status from the decimal value of the item's registers: below -10 picks option
 * 0, above 10 picks option 1, and anything from -10 to 10 inclusive picks option 2. For example,
 * 25 shows option 1 and -3 shows option 2.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import java.io.Serializable;

public class GridStatus extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingSingleChoiceValues() {
        double hexValue = getDecValue(getAllRegisterValues());

        int optionIndex;
        if (hexValue < -10) {
            optionIndex = 0;
        } else if (hexValue > 10) {
            optionIndex = 1;
        } else {
            optionIndex = 2;
        }

        OptionRangeEntity option = getOptionRanges().get(optionIndex);
        String viewValue = option.getValue();
        getViewValues().add(viewValue);
    }
}
