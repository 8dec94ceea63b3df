/*
 * Cleans scanned text into a data-logger serial number, optionally splits out a password, and
 * strips one leading zero from a serial.
 */
package com.calsaria.deyeicloudcn.help;

public class CollectorHelper {
    /**
     * 去掉中文,去掉空格
     *
     * @param result raw scan data
     * @return format sn
     */
    public static String getDataLoggerSnFromScanResult(String result) {
        if(result == null)
            return "";
        return result.replaceAll("[\\u4e00-\\u9fa5]", "").replaceAll(" ", "");
    }

    /**
     * Uses the first format that matches: comma-separated, then labelled. For example "AB12,pw"
     * gives ["AB12","pw"], and text that matches nothing stays whole with an empty password.
     * result must be non-null, and extra comma parts are ignored.
     */
    public static String[] getDataLoggerAndPwdSnFromScanResult(String result){
        String snAndPwd[] = {result,""};
        if(result.contains(",")) {
            String array[] = result.split(",");
            snAndPwd[0] = array[0];
            if(array.length > 1)
                snAndPwd[1] = array[1];
        } else if(result.contains("PWD:") && result.contains("Logger SN:")) {
            // Must come before the plain "SN:" branch, because there "Logger SN:AB PWD:1" would
            // become "LoggerAB" once spaces are stripped.
            String array[] = result.replaceAll("Logger SN:","").split("PWD:");
            snAndPwd[0] = array[0];
            if(array.length > 1)
                snAndPwd[1] = array[1];
        } else if(result.contains("SN:") && result.contains("PWD:")) {
            String array[] = result.replaceAll("SN:","").split("PWD:");
            snAndPwd[0] = array[0];
            if(array.length > 1)
                snAndPwd[1] = array[1];
        }
        snAndPwd[0] =  snAndPwd[0].replaceAll("[\\u4e00-\\u9fa5]", "").replaceAll(" ", "");
        return snAndPwd;
    }

    /**
     * 去掉SN首位的0
     *
     * @param sn 原sn
     * @return 正常SN
     */
    public static String formatDataLoggerSnRemoveFirst0(String sn) {
        // Removes only one zero: "00AB" becomes "0AB". Null and empty input are returned as they
        // are.
        if (sn != null && sn.length() > 0 && sn.charAt(0) == '0') {
            sn = sn.substring(1);
        }
        return sn;
    }
}
