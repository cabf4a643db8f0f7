/*
 * Request for a ticket-based login, with Login as its result type.
 */
package com.didi.bike.ebike.data.login;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(a = "bh.u.p.loginByTicket", b = "1.0.0", c = "ebike")
public class LoginReq implements Request<Login> {
    @SerializedName("ticket")
    public String ticket;

    /**
     * The Java field phone is sent under the JSON key mobile.
     */
    @SerializedName("mobile")
    public String phone;
}
