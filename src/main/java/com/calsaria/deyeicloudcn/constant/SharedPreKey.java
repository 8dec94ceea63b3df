/*
 * Key names for values kept in shared preferences. LAN is the key that AbstractActivity reads the
 * language index from, with 0 as the default.
 */
package com.calsaria.deyeicloudcn.constant;

public class SharedPreKey
{

    public static String DEYE_TOKEN = "DEYE_TOKEN";

    public static String IGEN_TOKEN = "IGEN_TOKEN";

    public static String BASE_URL = "base_url";

    public static String CHECK_API = "check_api";

    public static String TOKEN_NO_TYPE = "TOKEN_NO_TYPE";

    public static String LAN = "language";

    public static String LAN_DEFAULT = "language_default";
}
