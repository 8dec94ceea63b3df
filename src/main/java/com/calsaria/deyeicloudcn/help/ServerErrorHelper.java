package com.calsaria.deyeicloudcn.help;

import android.content.Context;
import android.text.TextUtils;

import com.calsaria.deyeicloudcn.R;

/**
 * The error codes that the server sends in the body of a refused request (HTTP 412).
 */
public class ServerErrorHelper {

    /**
     * The message shown for a server error code: the general failure text with the code after it.
     */
    public static String parseServerErrorCode(Context context, String serverErrorCode) {
        String error = context.getString(R.string.abshttpresponselistener_1);
        if (TextUtils.isEmpty(serverErrorCode)) {
            return error;
        }
        return error + " (" + serverErrorCode + ")";
    }

    /**
     * False when the caller named this code among those it shows no toast for.
     */
    public static boolean checkIsShowToastByCode(String serverErrorCode, String[] noNeedToastCodes) {
        if (noNeedToastCodes == null || TextUtils.isEmpty(serverErrorCode)) {
            return true;
        }
        for (String code : noNeedToastCodes) {
            if (serverErrorCode.equals(code)) {
                return false;
            }
        }
        return true;
    }
}
