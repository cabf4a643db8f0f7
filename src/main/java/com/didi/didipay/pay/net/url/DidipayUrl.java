/*
 * Holds the server request paths used for order query and unified payment, discount lookup, server
 * public-key query, biometric signing, identity authentication and pay-password requests, as plain
 * string constants with no behaviour of their own.
 */
package com.didi.didipay.pay.net.url;

/**
 * 网络请求地址
 */

public class DidipayUrl {
    /**
     * The first four paths cover order query, unified payment and the best or full discount
     * lookups; like the pay-password paths below, they have no leading slash, while most USER_API
     * paths start with one.
     */
    public static final String USER_QUERY = "user/query/v2";
    public static final String USER_UNIFIEDPAY = "user/unifiedpay/v2";
    public static final String USER_QUERY_OPTIMAL_DISCOUNT = "user/query_optimal_discount/v2";
    public static final String USER_QUERY_ALL_DISCOUNTS = "user/query_all_discounts/v2";

    //查询服务器公钥
    public static final String USER_API_QUERY_PUBKEY = "/user/api/data/l3/server_pub_key/query";

    /**
     * Path for signing an agreement with a pay channel chosen by the caller.
     */
    public static final String USER_API_AGREEMENT_SIGN_WITH_ASSIGNED_PAY_CHANNEL = "/user/api/agreement/sign_with_assigned_pay_channel";

    //生物指纹收单接口
    public static final String USER_API_USER_AUTHENTICATE_SIGN_BIOMETRIC_PAY = "/user/api/user/authenticate/sign_biometric_pay";
    //收单结果通知
    public static final String USER_API_USER_AUTH_RESULT_NOTIFY = "/user/api/user/auth/result/notify";
    /**
     * Server public-key query path; it differs from USER_API_QUERY_PUBKEY only in lacking the l3
     * segment.
     */
    public static final String USER_API_USER_QUERY_PUB_KEY = "/user/api/data/server_pub_key/query";

    //身份认证申请接口
    public static final String USER_API_USER_AUTHENTICATE_APPLY = "/user/api/user/authenticate/apply";

    /**
     * 查询PIN密钥随机ID
     */
    public static final String USER_API_GET_RANDOM_ID = "/user/api/data/get_random_id_with_token";

    /**
     * 查询用户是否已经设置过支付密码
     */
    public static final String USER_API_PAY_PASSWORD_CTRL = "user/api/pay/password/ctrl";
    /**
     * 获取支付密码加密公钥
     */
    public static final String USER_API_PAY_PASSWORD_GET_ENC_KEY = "user/api/pay/password/get_enc_key";
    /**
     * 验证支付密码
     */
    public static final String USER_API_PAY_PASSWORD_VERIFY = "user/api/pay/password/verify";
}
