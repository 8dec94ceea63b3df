package com.calsaria.deyeicloudcn.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

import com.calsaria.deyeicloudcn.MainApplication;

public class AppUtil {

    public static void finish_(Activity activity) {
        activity.finish();
    }

    /**
     * Turns the torch of the first camera that has a flash on or off; does nothing without one.
     */
    public static void changeFlashLight(Context context, boolean on) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    cameraManager.setTorchMode(cameraId, on);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            Log.e("AppUtil", "changeFlashLight: " + e.getMessage());
        }
    }

    /**
     * Whether this is a debuggable (test) build of the app.
     */
    public static boolean checkIsTest() {
        return (MainApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
