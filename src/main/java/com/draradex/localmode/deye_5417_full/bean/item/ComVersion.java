/*
 * Shows the values of the first two registers joined by a hyphen, such as "0102" and "0304" giving
 * "0102-0304"; the item needs at least two registers.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import java.io.Serializable;

/**
 * 通讯版本
 */

public class ComVersion extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingNormalTextValues() {
        String firstVal = getRegisters().get(0).getValue();
        String lastVal = getRegisters().get(1).getValue();
        String value = firstVal + "-" + lastVal;
        getViewValues().add(value);
    }
}
