/*
 * Builds the list of active fault codes from the item's status registers. Each register's value is
 * expanded to bits and, by its address, passed to a helper that turns the listed set bits into
 * F-codes. Codes go into the view values in register order and, within a register, in ascending
 * bit order. Registers with other addresses contribute nothing.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 022B: bit6 - F07, bit9 - F10, bit12 - F13
 * 022C: bit1 - F18, bit3 - F20, bit5 - F22, bit6 - F23, bit7 - F24, bit9 - F26, bit12 - F29
 * 022D: bit2 - F35, bit8 - F41, bit9 - F42, bit13 - F46, bit14 - F47, bit15 - F48
 * 022E: bit0 - F49, bit7 - F56, bit9 - F58, bit14 - F63, bit15 - F64
 * <p>
 * multipleChoice
 */
public class FaultCodeItem extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingMultipleChoiceValues() {
        for (RegisterEntity register : getRegisters()) {
            String value = register.getValue();
            // Each register is converted on its own, so one register's value never affects
            // another's codes.
            String allBinary = HexConversionUtils.hexToBinary_16(value, false);
            // Addresses are matched as exact, case-sensitive strings, so "022b" matches no case.
            // Across the four registers the code number is 16 × (address − 022B) + bit + 1, e.g.
            // 022D bit 9 gives 32 + 9 + 1 = F42; only the bits named in the helpers are checked.
            switch (register.getAddress()) {
                case "022B":
                    getViewValues().addAll(getCodes_022B(allBinary));
                    break;
                case "022C":
                    getViewValues().addAll(getCodes_022C(allBinary));
                    break;
                case "022D":
                    getViewValues().addAll(getCodes_022D(allBinary));

                    break;
                case "022E":
                    getViewValues().addAll(getCodes_022E(allBinary));

                    break;
            }
        }
    }

    /**
     * 022B: bit6 - F07, bit9 - F10, bit12 - F13
     */
    private List<String> getCodes_022B(String binary) {
        // Each check is independent, so one register can yield several codes, e.g. bits 6 and 12
        // set gives [F07, F13].
        List<String> codes = new ArrayList<>();
        boolean bitValue_6 = HexConversionUtils.getBitValue(binary, 6);
        if (bitValue_6) {
            codes.add("F07");
        }
        boolean bitValue_9 = HexConversionUtils.getBitValue(binary, 9);
        if (bitValue_9) {
            codes.add("F10");
        }
        boolean bitValue_12 = HexConversionUtils.getBitValue(binary, 12);
        if (bitValue_12) {
            codes.add("F13");
        }
        // Returns an empty list, not null, when none of the checked bits is set, so addAll can
        // take the result directly.
        return codes;
    }

    /**
     * 022C: bit1 - F18, bit3 - F20, bit5 - F22, bit6 - F23, bit7 - F24, bit9 - F26, bit12 - F29
     */
    private List<String> getCodes_022C(String binary) {
        // In this register each code number is the bit index plus 17, e.g. bit 5 gives F22.
        List<String> codes = new ArrayList<>();
        boolean bitValue_1 = HexConversionUtils.getBitValue(binary, 1);
        if (bitValue_1) {
            codes.add("F18");
        }

        boolean bitValue_3 = HexConversionUtils.getBitValue(binary, 3);
        if (bitValue_3) {
            codes.add("F20");
        }

        boolean bitValue_5 = HexConversionUtils.getBitValue(binary, 5);
        if (bitValue_5) {
            codes.add("F22");
        }

        boolean bitValue_6 = HexConversionUtils.getBitValue(binary, 6);
        if (bitValue_6) {
            codes.add("F23");
        }

        boolean bitValue_7 = HexConversionUtils.getBitValue(binary, 7);
        if (bitValue_7) {
            codes.add("F24");
        }

        boolean bitValue_9 = HexConversionUtils.getBitValue(binary, 9);
        if (bitValue_9) {
            codes.add("F26");
        }

        boolean bitValue_12 = HexConversionUtils.getBitValue(binary, 12);
        if (bitValue_12) {
            codes.add("F29");
        }
        return codes;
    }

    /**
     * 022D: bit2 - F35, bit8 - F41, bit9 - F42, bit13 - F46, bit14 - F47, bit15 - F48
     */
    private List<String> getCodes_022D(String binary) {
        // Here the offset is 33, so bit 2 gives F35 and the top bit 15 gives F48; unlisted bits
        // such as bit 3 are ignored.
        List<String> codes = new ArrayList<>();
        boolean bitValue_2 = HexConversionUtils.getBitValue(binary, 2);
        if (bitValue_2) {
            codes.add("F35");
        }

        boolean bitValue_8 = HexConversionUtils.getBitValue(binary, 8);
        if (bitValue_8) {
            codes.add("F41");
        }

        boolean bitValue_9 = HexConversionUtils.getBitValue(binary, 9);
        if (bitValue_9) {
            codes.add("F42");
        }

        boolean bitValue_13 = HexConversionUtils.getBitValue(binary, 13);
        if (bitValue_13) {
            codes.add("F46");
        }

        boolean bitValue_14 = HexConversionUtils.getBitValue(binary, 14);
        if (bitValue_14) {
            codes.add("F47");
        }

        boolean bitValue_15 = HexConversionUtils.getBitValue(binary, 15);
        if (bitValue_15) {
            codes.add("F48");
        }
        return codes;
    }


    /**
     * 022E: bit0 - F49, bit7 - F56, bit9 - F58, bit14 - F63, bit15 - F64
     */
    private List<String> getCodes_022E(String binary) {
        // E.g. a register with bits 0 and 15 set yields [F49, F64]; bits not listed, such as bit
        // 1, add nothing.
        List<String> codes = new ArrayList<>();
        boolean bitValue_0 = HexConversionUtils.getBitValue(binary, 0);
        if (bitValue_0) {
            codes.add("F49");
        }

        boolean bitValue_7 = HexConversionUtils.getBitValue(binary, 7);
        if (bitValue_7) {
            codes.add("F56");
        }


        boolean bitValue_9 = HexConversionUtils.getBitValue(binary, 9);
        if (bitValue_9) {
            codes.add("F58");
        }


        boolean bitValue_14 = HexConversionUtils.getBitValue(binary, 14);
        if (bitValue_14) {
            codes.add("F63");
        }


        boolean bitValue_15 = HexConversionUtils.getBitValue(binary, 15);
        if (bitValue_15) {
            codes.add("F64");
        }
        return codes;
    }

}
