/*
 * Process-wide singleton holding a service IP and port, which start from the public defaults.
 * clearIpAndPort resets them to empty and -1, and the getters normalize: a null or empty IP reads
 * as "", and any negative port reads as -1.
 */
package com.draradex.localmode.deye_5417_full.task;

import android.text.TextUtils;

public class TestService {
    private static TestService instance = new TestService();
    public static String DEFAULT_IP = "192.168.50.163";
    public static int DEFAULT_PORT = 9999;
    private String ip = DEFAULT_IP;
    private int port = DEFAULT_PORT;

    private TestService() {
    }

    public static TestService getInstance() {
        return instance;
    }

    public void setServiceIpAndPort(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public void clearIpAndPort() {
        this.ip = "";
        this.port = -1;
    }

    public String getServiceIp() {
        return TextUtils.isEmpty(this.ip) ? "" : this.ip;
    }

    public int getServicePort() {
        return this.port >= 0 ? this.port : -1;
    }
}
