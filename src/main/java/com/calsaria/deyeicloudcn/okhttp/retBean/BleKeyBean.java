/*
 * Serializable holder for the single Bluetooth key string in a response.
 */
package com.calsaria.deyeicloudcn.okhttp.retBean;

import java.io.Serializable;

/**
 * @Description: 获取蓝牙key返回结果
 */
public class BleKeyBean implements Serializable {
    public String ble_key;
}
