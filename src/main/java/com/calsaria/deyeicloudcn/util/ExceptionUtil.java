package com.calsaria.deyeicloudcn.util;

import com.orhanobut.logger.Logger;

/**
 * Where the app's caught errors go: the log.
 */
public class ExceptionUtil {

    public static void handleException(Throwable e) {
        Logger.e(e, "handleException");
    }
}
