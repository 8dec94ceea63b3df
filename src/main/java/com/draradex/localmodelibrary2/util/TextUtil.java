package com.draradex.localmodelibrary2.util;

/**
 * The local-mode library's name for {@link com.draradex.localmodelibraryble.util.TextUtil}: every
 * helper is inherited from it.
 */
public class TextUtil extends com.draradex.localmodelibraryble.util.TextUtil {
}
