package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

/**
 * A request about the logged-in account that carries nothing but the login's ticket (the email
 * state, the activation email).
 */
public class SimpleParam extends BaseParam implements Serializable {

    private String ticket;

    public SimpleParam(Context context, int scene) {
        super(context, scene);
    }

    public SimpleParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    /** The same as setTicket: the login's token is its ticket. */
    public SimpleParam setToken(String token) {
        return setTicket(token);
    }
}
