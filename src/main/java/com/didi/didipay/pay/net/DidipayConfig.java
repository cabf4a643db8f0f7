/*
 * Holds the pay SDK's string constants: request base addresses, the orders root path, tracking app
 * ids, and the SDK name and version. The HTTP managers build service and tracking URLs from
 * HTTP_ONLINE.
 */
package com.didi.didipay.pay.net;

public class DidipayConfig {


    public static final String HTTP_OFFLINE_HEAD = "";
    public static final String HTTP_OFFLINE = "/ddpay-api/orders";

    public static final String HTTP_ONLINE_HEAD = "https://payment-gateway.example";
    /**
     * Spelled out in full rather than built from HTTP_ONLINE_HEAD and HTTP_ROOT_PATH, so changing
     * either of those leaves this value unchanged.
     */
    public static final String HTTP_ONLINE = "https://payment-gateway.example" + "/ddpay-api/orders";

    public static final String HTTP_ROOT_PATH = "/ddpay-api/orders";

    public static final String RAVEN_APP_ID = "YOUR_RAVEN_APP_ID";
    public static final String MAIT_APP_ID = "YOUR_MAIT_APP_ID";

    public static final String SDK_VERSION = "0.8.0";
    public static final String SDK_NAME = "com.didi.didipay";

}
