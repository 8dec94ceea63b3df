/*
 * The process-wide log of the running configuration, a singleton. The add, clear and read methods
 * are synchronized, so the io thread doing the UDP send and the main thread can share the list.
 * Reads get a copy, which callers can iterate without the lock.
 */
package com.draradex.configlib.help;

import java.util.ArrayList;
import java.util.List;

/**
 * The log of the configuration in progress; the configuring screens show it in debug builds.
 */
public class DebugLogHelper {
    private static final DebugLogHelper INSTANCE = new DebugLogHelper();
    private final List<String> debugLog = new ArrayList<>();
    private boolean isDebug;

    public static DebugLogHelper getInstance() {
        return INSTANCE;
    }

    public void setIsDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Entries are kept in insertion order until clearDebugLog runs.
     */
    public synchronized void insertReplyLogItem(String item) {
        debugLog.add(item);
    }

    public synchronized void clearDebugLog() {
        debugLog.clear();
    }

    /**
     * Returns a copy, so later inserts do not change a list that a screen is already displaying.
     */
    public synchronized List<String> getDebugLog() {
        return new ArrayList<>(debugLog);
    }
}
