/*
 * CALLBACK_SCHEME joins the qwalletpay prefix, also kept alone as QQ_PAY_SCHEME_DATA_PRE, with
 * QQ_CAR_APP_ID.
 */
package com.didi.payment.thirdpay.channel.qq;

public class QQPayConstant {
    public static final String QQ_CAR_APP_ID = "YOUR_QQ_APP_ID";

    public static final String CALLBACK_SCHEME = "qwalletpay" + QQ_CAR_APP_ID;

    public static final String QQ_PAY_SCHEME_DATA_PRE = "qwalletpay";
}
