/*
 * Request for "bh.u.p.loginByTicket", typed with LoginData; Gson sends phone under the JSON key
 * "mobile", and phone starts as "" rather than null.
 */
package com.quavinex.blackhorse.data.login;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * @description 登录请求
 */

@KopApi(api = "bh.u.p.loginByTicket",
        product = "ebike",
        version = "1.0.0")
public class LoginReq implements Request<LoginData> {
    @SerializedName("ticket")
    public String ticket;
    @SerializedName("mobile")
    public String phone = "";
}
