/*
 * String keys for passing data, battery and system entities, plus a request code and its matching
 * result code.
 */
package com.draradex.localmode.deye_5417_full;

public class Constant {

    public static final String KEY_DATA = "key_data";
    public static final String KEY_BATTERY_ENTITY = "key_battery_entity";
    public static final String KEY_SYSTEM_ENTITY = "key_system_entity";

    public static final int CODE_REQ = 1001;

    public static final int CODE_RESULT = 1002;

}
