package com.draradex.localmode.deye_5412_full;

/**
 * Holds values that the overview reads from the device for other screens to use.
 */
public class ConfigHelper {
    private static final ConfigHelper INSTANCE = new ConfigHelper();

    private int mVal24;

    private ConfigHelper() {
    }

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    public void setVal24(int val24) {
        mVal24 = val24;
    }
}
