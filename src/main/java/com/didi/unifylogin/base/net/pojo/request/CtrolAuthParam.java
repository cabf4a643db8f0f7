/*
 * Request param for third-party authorization: BaseParam's fields plus a device identifier, the
 * third party's id token and auth channel, a method and a ticket. Chainable setters let a caller
 * build it in one expression. Gson writes idToken and authChannel under the names id_token and
 * auth_channel.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.unifylogin.base.device.DeviceInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 第三方授权请求参数
 */
public class CtrolAuthParam extends BaseParam implements Serializable {

    /**
     * 设备指纹
     */
    private String ddfp = DeviceInfo.getImei();

    /**
     * 绑定第三方的ID_token
     */
    @SerializedName("id_token")
    private String idToken;

    /**
     * 第三方登录的AUTH_CHANNEL
     */
    @SerializedName("auth_channel")
    private String authChannel;

    private String operator;

    /**
     * 绑定第三方的方法
     */
    private String method;

    private String ticket;

    /**
     * ddfp comes from its field initializer, which runs after super(context, scene) returns, so
     * BaseParam's constructor never sees it set.
     */
    public CtrolAuthParam(Context context, int scene) {
        super(context, scene);
    }

    /**
     * Each setter returns this so calls chain, e.g. new CtrolAuthParam(ctx,
     * scene).setIdToken(token).setAuthChannel(channel).setMethod(m).
     */
    public CtrolAuthParam setIdToken(String idToken) {
        this.idToken = idToken;
        return this;
    }

    public CtrolAuthParam setAuthChannel(String authChannel) {
        this.authChannel = authChannel;
        return this;
    }

    public CtrolAuthParam setMethod(String method) {
        this.method = method;
        return this;
    }

    public CtrolAuthParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }


    public String getAuthChannel() {
        return authChannel;
    }
}
