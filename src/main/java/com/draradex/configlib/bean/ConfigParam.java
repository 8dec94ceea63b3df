/*
 * The parameters one configuration runs with, held in a single instance by ParamInstance.
 * setLogger is called from the form on Next, and setConfigInfo and setSystemInfo are called by the
 * app. setLogger and setConfigInfo both write configMode, so whichever runs last decides its
 * value. Each setter overwrites only its own fields and leaves the rest as they were.
 */
package com.draradex.configlib.bean;

/**
 * What one logger configuration runs with: the logger, how it is configured (from the app's
 * setConfigInfo) and the system it belongs to.
 */
public class ConfigParam {
    private String loggerSn;
    private String loggerSSID;
    private String configType;
    /**
     * Written by both setLogger and setConfigInfo; the later call wins, for example the route's
     * configMode (default 0) replaces an earlier setConfigInfo value.
     */
    private int configMode;
    private String channelBandAndSsidMode;
    private int localVerifyTimeout;
    private boolean needNetVerify;
    private boolean useWebConfig;
    private boolean useSingleProcess;
    private boolean useNewProcess;
    private boolean needCheckWifiFrequency;
    private boolean useAtBleCommand;
    private String systemName;
    private String platformCode;

    /**
     * Null until setLogger has run for the current configuration.
     */
    public String getLoggerSn() {
        return loggerSn;
    }

    public String getLoggerSSID() {
        return loggerSSID;
    }

    public void setLogger(String loggerSn, String loggerSSID, String configType, int configMode) {
        this.loggerSn = loggerSn;
        this.loggerSSID = loggerSSID;
        this.configType = configType;
        this.configMode = configMode;
    }

    public void setConfigInfo(int configMode, String channelBandAndSsidMode, int localVerifyTimeout, boolean needNetVerify,
                              boolean useWebConfig, boolean useSingleProcess, boolean useNewProcess,
                              boolean needCheckWifiFrequency, boolean useAtBleCommand) {
        this.configMode = configMode;
        this.channelBandAndSsidMode = channelBandAndSsidMode;
        this.localVerifyTimeout = localVerifyTimeout;
        this.needNetVerify = needNetVerify;
        this.useWebConfig = useWebConfig;
        this.useSingleProcess = useSingleProcess;
        this.useNewProcess = useNewProcess;
        this.needCheckWifiFrequency = needCheckWifiFrequency;
        this.useAtBleCommand = useAtBleCommand;
    }

    public void setSystemInfo(String systemName, String platformCode) {
        this.systemName = systemName;
        this.platformCode = platformCode;
    }
}
