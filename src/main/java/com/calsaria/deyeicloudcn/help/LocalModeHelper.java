/*
 * Opens the local-mode screen for a device type code over Wi-Fi or Bluetooth LE and passes the
 * device serial as an Intent extra. Both entry points check their inputs in the same order. A null
 * activity or empty serial returns silently, while an empty or unlisted type shows a not-supported
 * toast. That toast path first disconnects every BLE device through BleHelper. Both switches list
 * the same five type codes, and four of them open the same activity on both paths, differing only
 * in the communicateChannel extra.
 */
package com.calsaria.deyeicloudcn.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calsaria.deyeicloudcn.R;
import com.draradex.commonutil.viewutil.ToastUtil;
import com.draradex.localmodelibraryble.helper.BleHelper;

public class LocalModeHelper {

    /**
     * Returns before any message when the activity is null or the serial is empty, so no BLE
     * disconnect happens in those cases.
     */
    public static void gotoLocalMode4Wifi(Activity activity, String deviceType, String deviceSN) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceSN)) {
            return;
        }
        if (TextUtils.isEmpty(deviceType)) {
            showNotSupportLocalModeDialog(activity, deviceType);
            return;
        }
        switch (deviceType) {
            // 5406 has its own Wi-Fi activity and gets no communicateChannel extra.
            case "5406": {
                Intent intent = new Intent(activity, com.draradex.localmode.deye_5406_wifi.view.MainActivity.class);
                intent.putExtra("deviceSN", deviceSN);
                activity.startActivity(intent);
                break;
            }
            case "5407": {
                // The serial is put under the key "device" here, unlike "deviceSN" in the other
                // cases. Keep this key in step with the receiving screen.
                Intent intent = new Intent(activity, com.draradex.localmode.dy_5407_full.view.MainActivity.class);
                intent.putExtra("device", deviceSN);
                intent.putExtra("communicateChannel", "wifi");
                activity.startActivity(intent);
                break;
            }
            case "5412": {
                Intent intent = new Intent(activity, com.draradex.localmode.deye_5412_full.view.MainActivity.class);
                intent.putExtra("deviceSN", deviceSN);
                intent.putExtra("communicateChannel", "wifi");
                activity.startActivity(intent);
                break;
            }
            case "5411": {
                Intent intent = new Intent(activity, com.draradex.localmode.deye_5411_full.view.MainActivity.class);
                intent.putExtra("deviceSN", deviceSN);
                intent.putExtra("communicateChannel", "wifi");
                activity.startActivity(intent);
                break;
            }
            case "5417": {
                Intent intent = new Intent(activity, com.draradex.localmode.deye_5417_full.view.MainActivity.class);
                intent.putExtra("deviceSN", deviceSN);
                intent.putExtra("communicateChannel", "wifi");
                activity.startActivity(intent);
                break;
            }
            // Any unlisted type code gets the not-supported message.
            default:
                showNotSupportLocalModeDialog(activity, deviceType);
                break;
        }
    }

    /**
     * Mirrors gotoLocalMode4Wifi with the channel "ble", so a new type code must be added to both
     * switches.
     */
    public static void gotoLocalMode4Ble(Activity activity, String deviceType, String deviceSN) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceSN)) {
            return;
        }
        if (TextUtils.isEmpty(deviceType)) {
            showNotSupportLocalModeDialog(activity, deviceType);
            return;
        }
        switch (deviceType) {
            case "5406": {
                // 5406 uses a BLE-specific activity that differs from its Wi-Fi one.
                Intent intent = new Intent(activity, com.draradex.localmode.deye_5406_ble.view.MainActivity.class);
                intent.putExtra("deviceSN", deviceSN);
                activity.startActivity(intent);
                break;
            }
            case "5407": {
                Intent intent = new Intent(activity, com.draradex.localmode.dy_5407_full.view.MainActivity.class);
                // Uses the same "device" key as the Wi-Fi 5407 case.
                intent.putExtra("device", deviceSN);
                intent.putExtra("communicateChannel", "ble");
                activity.startActivity(intent);
                break;
            }
            case "5412": {
                Intent intent = new Intent(activity, com.draradex.localmode.deye_5412_full.view.MainActivity.class);
                intent.putExtra("deviceSN", deviceSN);
                intent.putExtra("communicateChannel", "ble");
                activity.startActivity(intent);
                break;
            }
            case "5411": {
                Intent intent = new Intent(activity, com.draradex.localmode.deye_5411_full.view.MainActivity.class);
                intent.putExtra("deviceSN", deviceSN);
                intent.putExtra("communicateChannel", "ble");
                activity.startActivity(intent);
                break;
            }
            case "5417": {
                Intent intent = new Intent(activity, com.draradex.localmode.deye_5417_full.view.MainActivity.class);
                intent.putExtra("deviceSN", deviceSN);
                intent.putExtra("communicateChannel", "ble");
                activity.startActivity(intent);
                break;
            }
            default:
                showNotSupportLocalModeDialog(activity, deviceType);
                break;
        }
    }

    /**
     * Overload that passes an empty type string.
     */
    public static void showNotSupportLocalModeDialog(Context context) {
        showNotSupportLocalModeDialog(context, "");
    }

    /**
     * Calls BleHelper's disconnectAllDevice before showing the not-supported message as a long
     * toast. context must be non-null because its resources are read.
     */
    public static void showNotSupportLocalModeDialog(Context context, String deviceType) {
        BleHelper.getInstance().disconnectAllDevice();
        final String message = context.getResources().getString(R.string.local_mode_not_support_dialog_message);

        ToastUtil.showLong(context, message);
    }

}
