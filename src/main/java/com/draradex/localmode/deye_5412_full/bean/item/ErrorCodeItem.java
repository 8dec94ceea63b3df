/*
 * Lists warning codes W01 to W16, one for each set bit of the item's register.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;

/**
 * W01--W16
 */
public class ErrorCodeItem extends BaseItemEntity implements Serializable {
    private static final String TAG = "W";

    @Override
    protected void parsingMultipleChoiceValues() {
        String allRegisterValues = getAllRegisterValues();
        String allBinary = HexConversionUtils.hexToBinary_16(allRegisterValues, false);
        // Clearing first stops a repeated parse from adding the codes twice.
        getViewValues().clear();
        for (int i = 0; i < 16; i++){
            if (HexConversionUtils.getBitValue(allBinary, i)){
                // Bit i gives code number i+1, zero-padded to two digits: bit 8 gives W09, bit 9
                // gives W10.
                String code = TAG + (i <9?"0"+(i+1):(i+1));
                getViewValues().add(code);
            }

        }
    }
}
