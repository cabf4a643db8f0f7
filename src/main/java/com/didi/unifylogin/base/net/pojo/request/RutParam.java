package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

/**
 * Asks for a ticket of the given level in exchange for the login ticket.
 */
public class RutParam extends BaseParam implements Serializable {

    private String ticket;
    private String level;

    public RutParam(Context context, int scene) {
        super(context, scene);
    }

    public RutParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public RutParam setLevel(String level) {
        this.level = level;
        return this;
    }
}
