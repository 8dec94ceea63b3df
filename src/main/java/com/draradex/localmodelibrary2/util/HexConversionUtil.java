package com.draradex.localmodelibrary2.util;

/**
 * The local-mode library's name for {@link com.draradex.localmodelibraryble.util.HexConversionUtil}:
 * every conversion is inherited from it, but for an int's 32 bits as an unsigned value.
 */
public class HexConversionUtil extends com.draradex.localmodelibraryble.util.HexConversionUtil {

    /**
     * The int's 32 bits as an unsigned value (a SN from StringUtils.parseUnsignedInt), so that
     * 3141592653 gives "BB40E64D" and not the sign-extended long's 16 digits.
     */
    public static String decToHex_U32(int dec) {
        return decToHex_U32(Integer.toUnsignedLong(dec));
    }
}
