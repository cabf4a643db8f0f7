/*
 * Deprecated Gson response that carries the Alipay login parameters inside the common pay response
 * fields.
 */
package com.didi.sdk.pay.alipay.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 支付宝登录信息对象
 */
@Deprecated
public class AlipayLoginInfo extends PayBaseResponse {


    public class AlipayLoginData {

        public String params;
    }

    /**
     * Null when the response JSON has no "data" object.
     */
    @SerializedName("data")
    public AlipayLoginData data;

}
