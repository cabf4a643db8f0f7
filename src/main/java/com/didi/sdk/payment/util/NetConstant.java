/*
 * Keeps the gateway base URL in the mutable static ONLINE_URL, and initUrl sets it to the China
 * constant, the same value it starts with. Terminal IDs are held as private constants.
 */
package com.didi.sdk.payment.util;

/**
 * 请求参数Util
 */
@Deprecated
public class NetConstant {

    /**
     * 正式环境url
     */
    private static final String CHINA_ONLINE_URL = "https://gateway.example";
    private static final String GLOBAL_ONLINE_URL = "https://gateway.example";
    public static String ONLINE_URL = CHINA_ONLINE_URL;

    /**
     * 设置terminalId
     */
    private static final int TERMINAL_ID_CHINA = 1;
    private static final int TERMINAL_ID_GLOBAL = 7;

    /**
     * 初始化url
     */
    public static void initUrl() {
        ONLINE_URL = CHINA_ONLINE_URL;
    }
}
