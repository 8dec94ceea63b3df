/*
 * Provides null-or-empty checks for arrays, strings, lists and Android sparse arrays. It also
 * splits a string into fixed-width pieces and joins a range of array entries back together.
 * HexConversionUtil relies on the checks and on split.
 */
package com.draradex.localmodelibraryble.util;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.List;

public class TextUtil {
    public static boolean isEmpty(Object[] target) {
        return target == null || target.length == 0;
    }

    public static boolean isEmpty(byte[] target) {
        return target == null || target.length == 0;
    }

    public static boolean isEmpty(String target) {
        return target == null || target.isEmpty();
    }

    public static boolean isEmpty(List<?> target) {
        return target == null || target.isEmpty();
    }

    public static boolean isEmpty(SparseArray<String> target) {
        return target == null || target.size() == 0;
    }

    public static boolean isEmpty(SparseIntArray target) {
        return target == null || target.size() == 0;
    }

    /**
     * Returns null unless the length is a nonzero multiple of unitLen. Commas are inserted between
     * units and the result is split on them. The "+ count" offset skips commas already inserted,
     * so "ABCDEF" with width 2 becomes "AB,CD,EF" and then three pieces.
     */
    public static String[] split(String target, int unitLen) {
        if (isEmpty(target) || unitLen == 0 || target.length() % unitLen > 0) {
            return null;
        }
        int insertCount = target.length() / unitLen - 1;
        StringBuilder sb = new StringBuilder(target);
        for (int count = 0; count < insertCount; count++) {
            sb.insert((count + 1) * unitLen + count, ",");
        }
        return sb.toString().split(",");
    }

    /**
     * Joins entries start through end inclusive, so ["AB","CD","EF"] with 1 and 2 gives "CDEF". An
     * empty source, or a start after the end, gives null.
     */
    public static String getContent(String[] source, int start, int end) {
        if (isEmpty(source) || start > end) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int count = start; count <= end; count++) {
            sb.append(source[count]);
        }
        return sb.toString();
    }

}
