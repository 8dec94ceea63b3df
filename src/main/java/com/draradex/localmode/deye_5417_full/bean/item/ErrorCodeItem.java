/*
 * Lists one warning code for each set bit of a 16-bit register reading.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * 故障码
 */
public class ErrorCodeItem extends BaseItemEntity implements Serializable {

    private static final String TAG = "W";
    @Override
    protected void parsingMultipleChoiceValues() {
        String hex = this.getAllRegisterValues();
        String binary = HexConversionUtils.hexToBinary_16(hex, false);
        // Cleared first, so a repeated parse replaces the earlier codes instead of appending to
        // them.
        getViewValues().clear();
        for (int i = 0; i < 16; i++) {
            boolean bitValue = HexConversionUtils.getBitValue(binary, i);
            if (bitValue) {
                // Bit i becomes W(i+1) padded to two digits: bit 0 gives W01, bit 8 gives W09, bit
                // 9 gives W10 and bit 15 gives W16.
                String code = TAG + (i < 9 ? ("0" + (i + 1)) : (i + 1));
                getViewValues().add(code);
            }
        }
    }
}
