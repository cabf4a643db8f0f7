package com.didi.ride.biz.data.resp;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Whether automatic payment is on.
 */
public class RideAutoPay implements Serializable {

    @SerializedName("open")
    public boolean open;
}
