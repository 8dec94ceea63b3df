package com.draradex.commonutil.javautil;

public class StringUtils {

    /**
     * True for a non-empty string of decimal digits only.
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The decimal int in str, or defValue when str is not one.
     */
    public static int getIntValue(String str, int defValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Decimal text of an unsigned 32-bit value (0 to 4294967295), as the int with the same 32 bits.
     */
    public static int parseUnsignedInt(String str) {
        return Integer.parseUnsignedInt(str);
    }
}
