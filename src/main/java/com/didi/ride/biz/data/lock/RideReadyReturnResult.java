package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The popups of a return check: the one after locking and the one of the check itself.
 */
public class RideReadyReturnResult implements Serializable {

    @SerializedName("lockResult")
    public RideReadyReturnModel lockResult;

    @SerializedName("checkResult")
    public RideReadyReturnModel checkResult;

    /**
     * Set on the client when the location is to be checked again before returning.
     */
    public boolean isCheckLocationAgain;
}
