/*
 * Holds the process-wide ConfigParam that every configuration screen reads. The app's
 * setConfigInfo and setSystemInfo calls and the form's setLogger call all write into this one
 * object.
 */
package com.draradex.configlib.help;

import com.draradex.configlib.bean.ConfigParam;

/**
 * The parameters of the configuration in progress, filled by the app before it routes to the
 * configuration screens.
 */
public class ParamInstance {
    private static final ParamInstance INSTANCE = new ParamInstance();
    /**
     * Final, so the same ConfigParam lives for the whole process; a new configuration overwrites
     * its values rather than replacing the object.
     */
    private final ConfigParam configParam = new ConfigParam();

    public static ParamInstance getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live shared object, so changes made through it are seen by every screen.
     */
    public ConfigParam getConfigParam() {
        return configParam;
    }

    public void setSystemInfo(String systemName, String platformCode) {
        configParam.setSystemInfo(systemName, platformCode);
    }

    public void setConfigInfo(int configMode, String channelBandAndSsidMode, int localVerifyTimeout, boolean needNetVerify,
                              boolean useWebConfig, boolean useSingleProcess, boolean useNewProcess,
                              boolean needCheckWifiFrequency, boolean useAtBleCommand) {
        configParam.setConfigInfo(configMode, channelBandAndSsidMode, localVerifyTimeout, needNetVerify, useWebConfig,
                useSingleProcess, useNewProcess, needCheckWifiFrequency, useAtBleCommand);
    }
}
