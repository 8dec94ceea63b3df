package com.draradex.basecomponent.constant;

/**
 * The base component's name for the app's preference keys
 * ({@link com.calsaria.deyeicloudcn.constant.SharedPreKey}), so LAN and LAN_DEFAULT read and write
 * the same entries on both sides.
 */
public class SharedPreKey extends com.calsaria.deyeicloudcn.constant.SharedPreKey {
}
