/*
 * Maps a numeric scan-and-connect status and a wifiType to what one connection screen shows: a
 * status string, a next-step string and an icon resource. The three methods use largely the same
 * status groups (0/1/4/21, 3/20, 5/6/7/9, 8/10), so a change to a group in one usually needs the
 * same change in the others. wifiType 2 selects one string or icon set, and every other wifiType
 * value selects the ble variant.
 */
package com.draradex.apblecomponent.helper;

import android.content.Context;

import com.draradex.apblecomponent.R;

/**
 * 连接设备辅助工具类
 */
public class ConnectDeviceHelper {
    /**
     * Returns the localized status text. Statuses outside the listed cases, such as 2, fall
     * through to the "--" placeholder. Example: status 9 with wifiType 1 gives
     * apble_connect_device_ble_status3.
     */
    public static String parseScanConnectStatusStr(Context context, int status, int wifiType){
        switch (status){
            case 0:
            case 1:
            case 4:
            case 21:
                if(wifiType == 2) {
                    return context.getResources().getString(R.string.apble_connect_device_status1);
                }else{
                    return context.getResources().getString(R.string.apble_connect_device_ble_status1);
                }
            case 3:
            case 20:
                if(wifiType == 2) {
                    return context.getResources().getString(R.string.apble_connect_device_status2);
                }else{
                    return context.getResources().getString(R.string.apble_connect_device_ble_status2);
                }
            case 5:
            case 6:
            case 7:
            case 9:
                if(wifiType == 2) {
                    return context.getResources().getString(R.string.apble_connect_device_status4);
                }else{
                    return context.getResources().getString(R.string.apble_connect_device_ble_status3);
                }
            case 8:
            case 10:
                if(wifiType == 2) {
                    return context.getResources().getString(R.string.apble_connect_device_status5);
                }else{
                    return context.getResources().getString(R.string.apble_connect_device_ble_status4);
                }
        }
        return "--";
    }

    /**
     * Uses the same grouping as parseScanConnectStatusStr, but returns the next-step hint shown
     * with that status.
     */
    public static String parseScanConnectNextStr(Context context, int status, int wifiType){
        switch (status){
            case 0:
            case 1:
            case 4:
            case 21:
                if(wifiType == 2) {
                    return context.getResources().getString(R.string.apble_connect_device_next1);
                }else{
                    return context.getResources().getString(R.string.apble_connect_device_ble_next1);
                }
            case 3:
            case 20:
                if(wifiType == 2) {
                    return context.getResources().getString(R.string.apble_connect_device_next2);
                }else{
                    return context.getResources().getString(R.string.apble_connect_device_ble_next2);
                }
            case 5:
            case 6:
            case 7:
            case 9:
                // Statuses 5, 6, 7 and 9 have no next-step hint for either wifiType. This empty
                // string is distinct from the "--" returned for unknown statuses.
                return "";
            case 8:
            case 10:
                if(wifiType == 2) {
                    return context.getResources().getString(R.string.apble_connect_device_next3);
                }else{
                    return context.getResources().getString(R.string.apble_connect_device_ble_next3);
                }
        }
        return "--";
    }

    /**
     * Returns a mipmap id rather than text. isBlack picks the dark variant where one exists, and 0
     * is returned for unlisted statuses such as 9, even though the string methods do handle 9.
     */
    public static int parseScanConnectStatusImageRes(int status, int wifiType, boolean isBlack){
        switch (status){
            case 0:
            case 1:
            case 4:
            case 21:
                // With wifiType 2 these statuses show the closed icon regardless of isBlack.
                return wifiType == 2? R.mipmap.apble_ic_ble_closed:
                        isBlack?R.mipmap.apble_ic_connect_ble_dark:R.mipmap.apble_ic_connect_ble;
            // Status 2 appears only in this method, while the two string methods map it to "--".
            // The connect icon chosen here does not depend on wifiType.
            case 2:
            case 5:
            case 6:
            case 7:
                return isBlack?R.mipmap.apble_ic_connect_ble_dark:R.mipmap.apble_ic_connect_ble;
            case 3:
            case 20:
                // Neither location icon has a dark variant, so isBlack is ignored here.
                return wifiType == 2? R.mipmap.apble_ic_ble_location:
                        R.mipmap.apble_ic_connect_location;
            case 8:
            case 10:
                return isBlack?R.mipmap.apble_ic_connect_fail_dark:R.mipmap.apble_ic_connect_fail;
        }
        return 0;
    }

}
