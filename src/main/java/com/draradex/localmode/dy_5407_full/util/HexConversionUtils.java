package com.draradex.localmode.dy_5407_full.util;

/**
 * The register value conversions of local mode 5417, under this package's name.
 */
public final class HexConversionUtils extends com.draradex.localmode.deye_5417_full.util.HexConversionUtils {

    private HexConversionUtils() {
    }
}
