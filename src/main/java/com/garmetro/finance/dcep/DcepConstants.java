/*
 * Holds shared constants for the payment module: string keys, numeric payment status codes,
 * polling settings, a start and end value of a numeric range, and the names of two payment
 * methods.
 */
package com.garmetro.finance.dcep;

public class DcepConstants {

    public static final String SDK_VERSION = "1.0.4";
    // 数据拉取接口版本号
    public static final String DATA_INTERFACE_VERSION = "1.0.2";

    public static final String SECURITY_INFO = "security_info";
    public static final String WALLET_TOKEN = "wallet_token";

    public static final String BANK_CODE = "bank_code";
    public static final String DCEP_LOGO = "dcep_logo";
    public static final String DCEP_LAST_PAY_WALLET_ID = "dcep_last_pay_wallet_id";
    /**
     * Status codes are not in flow order: 0 is waiting, 3 is in payment, 1 is success and 2 is
     * failure.
     */
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAILED = 2;
    public static final int WAITING_FOR_PAY = 0;
    public static final int IN_THE_PAYMENT = 3;
    /**
     * Not final, so both polling values can be reassigned at runtime and every later reader sees
     * the new value.
     */
    public static int maxPollingTimes = 10;
    public static int pollingInterval = 1000;
    public static final int POLLING = 2097152;//1024*1024*2
    public static final int RETRY_START = 4000;
    public static final int RETRY_END = 4299;

    public static final boolean DCEP_VERIFY_CODE_PAY = false;
    //接入方标识
    public static final String RAVEN_APP_ID = "YOUR_RAVEN_APP_ID";

    //支付方式
    public static final String PAY_METHOD_TYPE = "pay_method_type";
    public static final String PAY_METHOD_APP = "app";
    public static final String PAY_METHOD_WALLET = "wallet";
}
