package com.didi.ride.biz.data.cert;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Whether the user is banned, and why.
 */
public class RideBanInfo implements Serializable {

    @SerializedName("banStatus")
    public int banStatus;

    @SerializedName("banNotes")
    public String banNotes;
}
