/*
 * Serializable holder for a found module's mac, ip and id strings, with public fields and plain
 * getters and setters. Nothing is validated, so any field may be null.
 */
package com.draradex.bleconfig;

import java.io.Serializable;

public class SmartLinkedModule implements Serializable {
    /**
     * Fixed ID so stored copies still deserialize as long as the fields stay compatible.
     */
    public static final long serialVersionUID = 833195854008521358L;

    public String mac;
    public String ip;
    public String id;

    public SmartLinkedModule() {
    }

    public SmartLinkedModule(String mac, String ip, String id) {
        this.mac = mac;
        this.ip = ip;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        // Null fields print inside the quotes as the text null, e.g. mac='null'.
        return "SmartLinkedModule{" +
                "mac='" + mac + '\'' +
                ", ip='" + ip + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
