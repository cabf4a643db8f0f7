/*
 * Integer result codes, from 200 for success through the password, busy, timeout, key, token,
 * order and limit conditions named below.
 */
package com.didi.didipay.pay.util;

public class DidipayErrorCode {

    public static final int SUCCESS = 200;
    /**
     * Negative values form two groups: the -10000 range for key errors and the -20000 range for
     * decryption errors.
     */
    public static final int RANDOM_KEY_ERROR = -10000;
    public static final int CHECK_KEY_ERROR = -10001;
    public static final int ERROR_PWD = 800;
    public static final int ERROR_SYSTEM_BUSY_1 = 555;
    /**
     * Three separate codes carry the system-busy name, so a busy check has to match any of them.
     */
    public static final int ERROR_SYSTEM_BUSY_2 = 701;
    public static final int ERROR_SYSTEM_BUSY_3 = 10003;
    /**
     * The two timeout constants are named as they stand, ERROR_TIMEOUT_1 and ERROR_TIMEOU_2.
     */
    public static final int ERROR_TIMEOUT_1 = 140202;
    public static final int ERROR_TIMEOU_2 = 190005;
    public static final int DECRYPT_ERROR = -20000;
    public static final int DECRYPT_JSON_ERROR = -20001;
    public static final int REFRESH_SERVER_PUBKEY = 100021;
    public static final int REFRESH_PUBKEY = 71002;
    public static final int ERROR_TOKEN_EXPIRED = 14002;
    public static final int ERROR_KEY_EXPIRED = 70009;
    public static final int ERROR_PWD_CAPS = 70007;


    /**
     * Order-state codes, kept apart from the request-level errors above.
     */
    public static final int ORDER_PAID = 201;
    public static final int ORDER_PAY_FAILED = 700;

    public static final int NEED_FACE_AUTH = 916;
    public static final int OVER_PAY_AMOUNT_LIMIT = 917;
    public static final int ERROR_PWD_FAILURE = 20002;
    public static final int MONEY_NOT_ENOUGH = 607;
    public static final int PAY_FAILED_NEED_REFRESH = 444;

    //下单查询无结果
    public static final int BIZ_QUERY_NO_RESULT = 511;
    //单笔额度超限
    public static final int TRX_AMOUNT_SINGLE_EXCEED = 503;
    //日累计额度超限
    public static final int TRX_AMOUNT_DAY_EXCEED = 504;
    //月累计额度超限
    public static final int TRX_AMOUNT_MONTH_EXCEED = 505;
    //日累计次数超限
    public static final int TRX_COUNT_DAY_EXCEED = 507;
    //月累计次数超限
    public static final int TRX_COUNT_MONTH_EXCEED = 508;
    //年累计次数超限
    public static final int TRX_COUNT_YEAR_EXCEED = 509;
}
