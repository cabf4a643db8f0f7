/*
 * Adds the login ticket, set through a chaining setter, to BaseParam's common fields.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

/**
 * Asks for the user's status in each business line.
 */
public class GetAllBizStatusParam extends BaseParam implements Serializable {

    /**
     * Stays null until setTicket runs.
     */
    private String ticket;

    public GetAllBizStatusParam(Context context, int scene) {
        super(context, scene);
    }

    public GetAllBizStatusParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
