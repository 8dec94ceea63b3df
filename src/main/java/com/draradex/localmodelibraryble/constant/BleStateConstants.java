package com.draradex.localmodelibraryble.constant;

import android.content.Context;

import com.draradex.localmodelibraryble.R;

/**
 * The texts of the connect failure codes that BleHelper and BleScanConnectHelper report.
 */
public class BleStateConstants {
    public static final int MTU_TOO_SMALL = 2;
    public static final int NOTIFY_FAILED = 3;
    public static final int CONNECT_STOPPED = 5;
    public static final int UUID_NOT_MATCHED = 2040;
    public static final int DEVICE_INVALID = 2041;

    /**
     * An empty text for a code without one (the caller then shows nothing).
     */
    public static String getErrorMsg(Context context, int errorCode) {
        switch (errorCode) {
            case MTU_TOO_SMALL:
                return context.getString(R.string.ble_state_mtu_too_small);
            case NOTIFY_FAILED:
                return context.getString(R.string.ble_state_notify_failed);
            case CONNECT_STOPPED:
                return "";
            case UUID_NOT_MATCHED:
                return context.getString(R.string.ble_state_uuid_not_matched);
            case DEVICE_INVALID:
                return context.getString(R.string.ble_state_device_invalid);
            default:
                return context.getString(R.string.ble_state_connect_failed, errorCode);
        }
    }
}
