/*
 * Null-tolerant getters for ReadableMap values: each returns the caller's default when the map is
 * null, the key is absent, or reading the value throws, printing the stack trace in that last
 * case.
 */
package com.calsaria.deyeicloudcn.module.systemLayout;

import com.facebook.react.bridge.ReadableMap;

public class MapParseUtil {

    public static Integer getIntValue(ReadableMap dataMap, String key, Integer defaultValue) {
        // The Integer, Double and Long getters also treat an explicit JS null as absent; the
        // String and Boolean getters skip that check and rely on the read itself.
        if (null == dataMap || !dataMap.hasKey(key) || dataMap.isNull(key)) {
            return defaultValue;
        }
        try {
            return dataMap.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getStringValue(ReadableMap dataMap, String key, String defaultValue) {
        if (null == dataMap || !dataMap.hasKey(key)) {
            return defaultValue;
        }
        try {
            return dataMap.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static Double getDoubleValue(ReadableMap dataMap, String key, Double defaultValue) {
        if (null == dataMap || !dataMap.hasKey(key) || dataMap.isNull(key)) {
            return defaultValue;
        }
        try {
            return dataMap.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    public static Long getLongValue(ReadableMap dataMap, String key, Long defaultValue) {
        if (null == dataMap || !dataMap.hasKey(key) || dataMap.isNull(key)) {
            return defaultValue;
        }
        try {
            // JS numbers arrive as doubles, so the value is truncated toward zero: 12.9 becomes
            // 12, and integers above 2^53 may already have lost precision.
            return Double.valueOf(dataMap.getDouble(key)).longValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean getBooleanValue(ReadableMap dataMap, String key, boolean defaultValue) {
        if (null == dataMap || !dataMap.hasKey(key)) {
            return defaultValue;
        }
        try {
            return dataMap.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

}
