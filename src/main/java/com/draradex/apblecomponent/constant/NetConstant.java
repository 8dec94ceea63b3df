/*
 * Default timeouts in milliseconds for TCP, HTTP and UDP sockets, each written as seconds times
 * 1000.
 */
package com.draradex.apblecomponent.constant;

public class NetConstant {

    public static final int DEFAULT_TCP_CONNECT_TIMEOUT = 10 * 1000;  // 10 seconds
    public static final int DEFAULT_TCP_SOCKET_TIMEOUT = 10 * 1000;   // 10 seconds
    public static final int DEFAULT_HTTP_CONNECTION_TIMEOUT = 15 * 1000; // 15 seconds
    public static final int DEFAULT_HTTP_SOCKET_TIMEOUT = 45 * 1000; // 45 seconds
    /**
     * 1000 * 5 = 5000 ms, or five seconds.
     */
    public static final int DEFAULT_UDP_SOCKET_ITEMOUT = 1000 * 5;
}
