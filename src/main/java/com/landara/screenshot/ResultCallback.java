/*
 * Callback interface that receives a React Native WritableMap through invoke.
 */
package com.landara.screenshot;

import com.facebook.react.bridge.WritableMap;

public interface ResultCallback {
    void invoke(WritableMap writableMap);
}
