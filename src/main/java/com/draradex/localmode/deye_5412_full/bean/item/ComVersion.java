/*
 * Shows a version as the first two registers' raw values joined by a hyphen, e.g. "0102" and
 * "0304" give "0102-0304".
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import java.io.Serializable;

/**
 * 版本号
 */
public class ComVersion extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingNormalTextValues() {
        String value = getRegisters().get(0).getValue();
        value += "-";
        value += getRegisters().get(1).getValue();

        getViewValues().add(value);
    }
}
