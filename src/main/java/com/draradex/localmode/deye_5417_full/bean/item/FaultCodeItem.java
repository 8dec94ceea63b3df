/*
 * Turns each register of the item into display codes chosen by the register's address. Four
 * bitfield registers expand into F codes and four others are shown as their raw hex value. Results
 * are appended to the view values in register order.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 故障码
 */
public class FaultCodeItem extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingMultipleChoiceValues() {
        List<RegisterEntity> registerEntities = getRegisters();

        for (RegisterEntity registerEntity : registerEntities) {
            String hex = registerEntity.getValue();
            String binary = HexConversionUtils.hexToBinary_16(hex, false);

            String address = registerEntity.getAddress();
            // Matching is exact and case-sensitive, and only 017F also accepts a lowercase
            // spelling. Addresses not listed add nothing, and a null address makes the string
            // switch throw NullPointerException.
            switch (address) {
                case "0180":
                    getViewValues().add(registerEntity.getValue());
                    break;
                case "0427":
                    getViewValues().addAll(getCodes_0427(binary));
                    break;
                case "0428":
                    getViewValues().addAll(getCodes_0428(binary));
                    break;
                case "0429":
                    getViewValues().addAll(getCodes_0429(binary));
                    break;
                case "042A":
                    getViewValues().addAll(getCodes_042A(binary));
                    break;
                case "0181":
                    getViewValues().add(registerEntity.getValue());
                    break;
                case "0182":
                    getViewValues().add(registerEntity.getValue());
                    break;
                case "017F":
                case "017f":
                    getViewValues().add(registerEntity.getValue());
                    break;
            }
        }
    }

    /**
     * Bit i becomes F followed by num + i in at least two digits, so one register covers sixteen
     * consecutive codes.
     */
    private List<String> getCodes(String binary, int num) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i <= 15; i++) {
            boolean bitValue = HexConversionUtils.getBitValue(binary, i);
            if (bitValue) {
                String format = String.format("F%02d", num + i);
                codes.add(format);
            }
        }

        return codes;
    }

    /**
     * Offsets 1, 17, 33 and 49 give each register its own block of codes: bit 0 of 0427 is F01,
     * bit 3 of 0428 is F20 and bit 15 of 042A is F64.
     */
    private List<String> getCodes_0427(String binary) {
        return getCodes(binary, 1);
    }

    private List<String> getCodes_0428(String binary) {
        return getCodes(binary, 17);
    }

    private List<String> getCodes_0429(String binary) {
        return getCodes(binary, 33);
    }

    private List<String> getCodes_042A(String binary) {
        return getCodes(binary, 49);
    }
}
