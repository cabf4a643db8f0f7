/*
 * Request body for signing a ticket out with a reason, built on BaseParam with two chained
 * setters; a setter left uncalled leaves its field null.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Logs the ticket out on the server, with why.
 */
public class SignOffParam extends BaseParam implements Serializable {

    private String ticket;
    /**
     * Nothing in this class checks or limits the reason text.
     */
    @SerializedName("sign_out_reason")
    private String signOutReason;

    public SignOffParam(Context context, int scene) {
        super(context, scene);
    }

    public SignOffParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SignOffParam setSignOutReason(String signOutReason) {
        this.signOutReason = signOutReason;
        return this;
    }
}
