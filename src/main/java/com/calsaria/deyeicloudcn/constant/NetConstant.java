/*
 * Fixed network settings: service addresses, paging sizes, API identifiers, sort keys, timeouts,
 * and the string codes sent for captcha purpose, captcha delivery and login type.
 */
package com.calsaria.deyeicloudcn.constant;

/**
 * Every timeout in this class is in milliseconds, written as seconds × 1000.
 */
public class NetConstant
{
    /**
     * 产品类型标志：true 是; false：不是
     */
    public static final boolean IS_SOLARMAN = true;

    /**
     * 获取公网IP的地址
     **/
    public final static String URL_GET_REAL_IP = "https://jsonip.com";

    /**
     * 微信支付
     */
    public static final String WEI_XIN_PAY_REFERER_TEST = "https://paytest.1an.com";

    public static final String WEI_XIN_PAY_REFERER_FORMAL = "https://pay.1an.com";

    public static final String WEI_XIN_PAY_REFERER_FORMAL_INSURANCE = "https://secure.95590.cn";

    /**
     * 列表默认每页的大小
     **/
    public static final int DEFAULT_LIST_PAGE_SIZE = 20;

    /**
     * 地址列表默认每页的大小
     **/
    public static final int DEFAULT_ADDR_LIST_PAGE_MAX_SIZE = 20;

    /**
     * The largest page size, 5000, is 250 times the default page size of 20.
     */
    public static final int DEFAULT_LIST_PAGE_MAX_SIZE = 5000;

    public static final String API_CUST = "";

    public static final String API_CLIENT = "test";

    public static final String API_VERSION = "v00001";

    /**
     * Sort-order strings are sent exactly as written, in upper case.
     */
    public final static String ASC = "ASC";

    public final static String DESC = "DESC";

    /**
     * Connect timeout is 15 × 1000 = 15 000 ms, and the socket timeout on the next line is three
     * times that, 45 000 ms.
     */
    public static final int DEFAULT_HTTP_CONNECTION_TIMEOUT = (15 * 1000);

    public static final int DEFAULT_HTTP_SOCKET_TIMEOUT = (45 * 1000);

    /**
     * Http 延迟时间 ，Inverter 相关请求需要延迟访问
     **/
    public static final int DEFAULT_RETRY_INVERTER = (1000);

    /**
     * ImageLoader http 延时连接
     */
    public static final int DEFAULT_IMAGELOADER_CONNECTION_TIMEOUT = 15 * 1000; // milliseconds

    /**
     * Image loading uses the same 15 000 ms for both connect and socket.
     */
    public static final int DEFAULT_IMAGELOADER_SOCKET_TIMEOUT = 15 * 1000; // milliseconds

    /**
     * TCP 连接超时 MS
     */
    public static final int DEFAULT_TCP_CONNECT_TIMEOUT = (10 * 1000);

    /**
     * TCP socket超时 MS
     */
    public static final int DEFAULT_TCP_SOCKET_TIMEOUT = (10 * 1000);

    
    /**
     * UDP socket超时 MS
     */
    public static final int DEFAULT_UDP_SOCKET_ITEMOUT = (5 * 1000);


    /**
     * new version  need  update tips is show or hide   true:show,false:hide
     */
    public static final boolean IS_NEED_UPDATE_NOTICE = true;

    /**
     * 验证码用途-注册
     **/
    public static final String API_CAPTCHA_PURPOSE_REG = "reg";

    /**
     * 验证码用途-重置密码
     **/
    public static final String API_CAPTCHA_PURPOSE_RESET = "reset_pwd";

    /**
     * 验证码用途-绑定
     **/
    public static final String API_CAPTCHA_PURPOSE_BIND = "bind";

    /**
     * 验证发送类型：手机
     **/
    public static final String API_CAPTCHA_TYPE_PHONE = "sms";

    /**
     * 验证发送类型：邮箱
     */
    public static final String API_CAPTCHA_TYPE_EMAIL = "mail";

    /**
     * 登录验证码
     */
    public static final String API_LOGIN_CAPTCHA = "captcha";

    /**
     * 密码登录
     */
    public static final String API_LOGIN_PASSWORD = "password";
}
