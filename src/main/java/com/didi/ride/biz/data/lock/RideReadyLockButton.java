package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A button of the ready-lock (return) popup; action tells what a click does.
 */
public class RideReadyLockButton implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("action")
    public int action;

    @SerializedName("highlight")
    public boolean highlight;

    /**
     * Parsed from the jump scheme of the content, not sent by the server.
     */
    public int subAction;
}
