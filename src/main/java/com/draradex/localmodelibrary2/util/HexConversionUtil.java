package com.draradex.localmodelibrary2.util;

/**
 * The local-mode library's name for {@link com.draradex.localmodelibraryble.util.HexConversionUtil}:
 * every conversion is inherited from it.
 */
public class HexConversionUtil extends com.draradex.localmodelibraryble.util.HexConversionUtil {
}
