/*
 * Integer result codes for payment calls, plus a separate group of states used when polling a
 * payment's status.
 */
package com.didi.sdk.payment.net.entity;

@Deprecated
public class ResultCode {

    public static final int SUCCESS = 0;   //成功

    public static final int PAY_FAILED_NO_PASSWORD = 502; //支付密码有误

    public static final int PAY_SUCCES_DIRECT = 3002;  //直连支付

    public static final int PAY_FAILED_CHANNEL = 503;  //支付通道被关闭

    public static final int PAY_FAILED_SELF = 3001;    //全关联支付失败

    public static final int PAY_FAILED_HACKING = 6000;    //防hacking返回提示的文案

    public static final int PAY_FAILED_TOO_MUCH = 3009;    //达到上限

    public static final int PAY_FAILED_UPPER_LIMIT = 3012;    //单笔最大值超过了金额

    public static final int PAY_FAILED_ENTERPRISE = 501;    //企业支付失败

    /**
     * Negative, so it cannot collide with any payment code above.
     */
    public static final int QUERY_FAILED = -1;  //查询未支付,轮询超过了限定的时间,或者已结束

    /**
     * Shares the value 0 with SUCCESS, so a bare 0 cannot say which group it belongs to; the
     * caller's context must decide.
     */
    public static final int QUERYING = 0;  //查询未支付

    public static final int QUERY_SUCCESS = 1;  //查询成功不用轮询了
}
