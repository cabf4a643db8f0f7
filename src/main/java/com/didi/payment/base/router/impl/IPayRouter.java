package com.didi.payment.base.router.impl;

import android.content.Context;

import java.util.Map;

/**
 * 二维码路由表跳转
 */
public  interface IPayRouter {

    /**
     * 跳转类型字段
     */
    String KEY_URL_TYPE = "URL_TYPE";

    /**
     * web activity 跳转标记
     */
    String KEY_INTENT_FLAG = "INTENT_FLAG";

    /**
     * 跳转类型描述 ： 券列表页
     */
    String TYPE_COUPON = "COUPON";


    /**
     * 跳转类型描述 ： 企业支付 changeCardlist
     */
    String TYPE_ENTERPRISE = "ENTERPRISE";

    /**
     * 跳转类型描述 ： 渠道分期付
     */
    String TYPE_CMB = "CMB";

    /**
     * 请求码字段
     */
    String KEY_REQ_CODE = "REQ_CODE";

    /**
     * pay url route.
     */
    void route(Context context, final String url, Map<String, Object> params, RouteCallback callback);

    /**
     * destroy the router
     */
    void destroy();

    /**
     * 获取当前路由的 URL
     *
     * @return URL
     */
    String getUrl();


}
