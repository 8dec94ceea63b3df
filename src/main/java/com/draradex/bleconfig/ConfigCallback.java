/*
 * Interface for reporting a configuration run: start and stop, steps, found modules, errors and
 * the Wi-Fi connection outcome.
 */
package com.draradex.bleconfig;

import android.net.wifi.WifiInfo;

public interface ConfigCallback {
    void onStart();

    void onStep(ConfigStep step);

    void onModuleFound(SmartLinkedModule module);

    void onError(ConfigError error);

    void onStateChanged(boolean start);

    void onConnectResult(boolean state, String text, WifiInfo wifiInfo);

    void onStop();
}
