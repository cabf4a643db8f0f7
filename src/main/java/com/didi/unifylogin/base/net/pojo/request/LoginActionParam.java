package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

/**
 * Asks, right after a login, which steps the account still owes (a password, an email, a name).
 */
public class LoginActionParam extends BaseParam implements Serializable {

    private String ticket;
    private String uid;

    public LoginActionParam(Context context, int scene) {
        super(context, scene);
    }

    public LoginActionParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public LoginActionParam setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
