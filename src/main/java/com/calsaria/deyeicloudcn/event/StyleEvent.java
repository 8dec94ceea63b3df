/*
 * Carries one flag, isDark, which the constructor sets.
 */
package com.calsaria.deyeicloudcn.event;

public class StyleEvent {

    public boolean isDark;

    public StyleEvent(boolean dark) {
        isDark = dark;
    }
}
