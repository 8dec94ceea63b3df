/*
 * Formats a React Native ReadableMap as JSON-like text, so that printReadableMap can write it to
 * the debug log under the ReadableMapLogger tag.
 */
package com.calsaria.deyeicloudcn.module.systemLayout;

import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

public class LogUtil {
    private static final String TAG = "ReadableMapLogger";
    private static final int MAX_LENGTH = 3900;


    public static void printReadableMap(ReadableMap map) {
        String logString = readableMapToString(map);
        Log.d(TAG, logString);
    }

    /**
     * Walks keys in iterator order; nested maps recurse, and arrays print only as an [Array]
     * placeholder. Numbers always go through getDouble, so an integer 3 prints as 3.0. Strings are
     * wrapped in quotes without escaping, so the output is not guaranteed to be valid JSON.
     */
    public static String readableMapToString(ReadableMap map) {
        if (map == null) {
            return "ReadableMap is null";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("{");

        ReadableMapKeySetIterator iterator = map.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = map.getType(key);

            builder.append("\"").append(key).append("\": ");

            switch (type) {
                case String:
                    builder.append("\"").append(map.getString(key)).append("\"");
                    break;
                case Number:
                    builder.append(map.getDouble(key));
                    break;
                case Boolean:
                    builder.append(map.getBoolean(key));
                    break;
                case Map:
                    builder.append(readableMapToString(map.getMap(key)));
                    break;
                case Array:
                    builder.append("[Array]");
                    break;
                case Null:
                    builder.append("null");
                    break;
                default:
                    builder.append("[Unknown Type]");
            }

            // The separator is added only when another key follows, so there is no trailing comma;
            // an empty map gives "{}".
            if (iterator.hasNextKey()) {
                builder.append(", ");
            }
        }

        builder.append("}");
        return builder.toString();
    }

    public static void debugLarge(String logTag, String message) {
    }
}
