/*
 * Keeps one process-wide server address, starting from the static defaults, which callers can
 * replace or clear. After clearIpAndPort, the getters return an empty IP and port -1.
 */
package com.draradex.localmode.deye_5412_full.task;

import android.text.TextUtils;

public class TestService {

    /**
     * These are copied into the single instance when the class loads, so changing them later does
     * not affect it.
     */
    public static String DEFAULT_IP = "192.168.50.163";
    public static int DEFAULT_PORT = 9999;

    private static TestService instance = new TestService();

    private TestService() {
    }

    public static TestService getInstance(){
        return instance;
    }

    private String ip = DEFAULT_IP;
    private int port = DEFAULT_PORT;

    public void setServiceIpAndPort(String serviceIp, int servicePort){
        this.ip = serviceIp;
        this.port = servicePort;
    }

    public void clearIpAndPort(){
        this.ip = "";
        this.port = -1;
    }

    public String getServiceIp(){
        if(!TextUtils.isEmpty(ip)){
            return ip;
        } else {
            return "";
        }
    }

    public int getServicePort(){
        // Any negative port is reported as -1.
        if(port >= 0){
            return port;
        } else {
            return -1;
        }
    }
}
