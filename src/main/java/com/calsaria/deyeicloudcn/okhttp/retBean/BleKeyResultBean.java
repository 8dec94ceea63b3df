/*
 * Serializable envelope of the Bluetooth key response, with the key payload in data plus a message
 * and a code.
 */
package com.calsaria.deyeicloudcn.okhttp.retBean;

import java.io.Serializable;

/**
 * @Description: 获取蓝牙key返回结果
 */
public class BleKeyResultBean implements Serializable {

    public BleKeyBean data;
    public String message;
    public int code;

}
